/*
 * Robolectric tests for RecentAppsActivity that fake its inputs through shadows and then inspect
 * its grid. The inputs are installed packages (install), recent tasks (recentTasks), running
 * processes (running) and saved apps in the default SharedPreferences under the keys "app Pack n"
 * and "app Class n", numbered from 1 (save). Each test sets these up before start(), so the screen
 * built at creation sees them. touch() plays a press on one grid item, with the main looper
 * advanced in between, and a long hold becomes a long press. label() and tile() read back what
 * each item shows.
 */
package com.braronix.tv.recentapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric gives each test a fresh application and resets the shadows, so packages, tasks,
 * processes and preferences never carry over from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentAppsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used only through its shadow: to feed recent tasks and processes in, and to read back which
     * package the activity asked to kill.
     */
    private final ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * The same store the activity reads its saved apps from and writes its list to on pause;
     * save() fills it before start.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Recent tasks come first, in the order given, and saved apps not already listed follow. A
     * package with a running process gets the warning badge and every other one gets the check-box
     * badge. Here a and b are recent and c is saved in slot 1, so the grid is a, b, c, and only a
     * is running.
     */
    @Test
    public void gridListsLaunchableRecentTasksThenSavedAppsWithBadges() {
        install("com.example.a", true);
        install("com.example.b", true);
        install("com.example.c", true);
        recentTasks("com.example.a", "com.example.b");
        running("com.example.a");
        save(1, "com.example.c");

        GridView grid = start().get().findViewById(ViewIds.gridViewId);

        assertEquals(3, grid.getCount());
        assertEquals("Label com.example.a", label(grid, 0));
        assertEquals("Label com.example.b", label(grid, 1));
        assertEquals("Label com.example.c", label(grid, 2));
        assertTrue(tile(grid, 0).contains("drawable/ic_warning_black_24dp"));
        assertTrue(tile(grid, 1).contains("drawable/ic_check_box_black_24dp"));
        assertTrue(tile(grid, 2).contains("drawable/ic_check_box_black_24dp"));
    }

    @Test
    public void tapOpensTheAppAndClosesTheScreen() {
        install("com.example.a", true);
        install("com.example.b", true);
        recentTasks("com.example.a", "com.example.b");
        RecentAppsActivity activity = start().get();

        // A hold of 0 ms keeps this a tap, not a long press; touch() then idles for a second so
        // the click handling runs.
        touch(activity.findViewById(ViewIds.gridViewId), 1, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.b", "com.example.b.Main"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressKillsARunningAppAndRebuildsTheScreen_otherwiseNothingHappens() {
        install("com.example.a", true);
        install("com.example.b", true);
        recentTasks("com.example.a", "com.example.b");
        running("com.example.a");
        ActivityController<RecentAppsActivity> controller = start();
        RecentAppsActivity first = controller.get();

        touch(first.findViewById(ViewIds.gridViewId), 1, 2000);
        // The shadow records the package handed to killBackgroundProcesses, so null here means no
        // kill was requested.
        assertNull(shadowOf(activityManager).getBackgroundPackage());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        touch(first.findViewById(ViewIds.gridViewId), 0, 2000);
        assertEquals("com.example.a", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(first.isDestroyed());
        // The rebuild leaves a new instance, and controller.get() now returns that one rather than
        // the destroyed first.
        assertNotSame(first, controller.get());
        assertNull(shadowOf(first).getNextStartedActivity());
        // The count stays at 2 because the recent-task list fed to the shadow has not changed.
        assertEquals(2, ((GridView) controller.get().findViewById(ViewIds.gridViewId)).getCount());
    }

    @Test
    public void pauseSavesTheList() {
        install("com.example.a", true);
        install("com.example.b", true);
        recentTasks("com.example.a", "com.example.b");
        start().pause();
        assertEquals("com.example.a", preferences.getString("app Pack 1", null));
        assertEquals("com.example.a.Main", preferences.getString("app Class 1", null));
        assertEquals("com.example.b", preferences.getString("app Pack 2", null));
        assertEquals("com.example.b.Main", preferences.getString("app Class 2", null));
    }

    @Test
    public void onlyLaunchablePackagesAreListed() {
        install("com.example.a", true);
        install("com.example.nolauncher", false);
        recentTasks("com.example.nolauncher", "com.example.a", "com.example.gone");
        save(1, "com.example.nolauncher");
        save(2, "com.example.gone");

        GridView grid = start().get().findViewById(ViewIds.gridViewId);

        assertEquals(1, grid.getCount());
        assertEquals("Label com.example.a", label(grid, 0));
    }

    @Test
    public void savedAppAlreadyListedIsSkippedIgnoringCase() {
        install("com.example.a", true);
        install("com.example.A", true);
        recentTasks("com.example.a");
        save(1, "com.example.A");

        assertEquals(1, ((GridView) start().get().findViewById(ViewIds.gridViewId)).getCount());
    }

    @Test
    public void gridAndSavedListStopAtNine() {
        String[] packages = new String[12];
        for (int i = 0; i < packages.length; i++) {
            packages[i] = "com.example.app" + i;
            install(packages[i], true);
        }
        recentTasks(packages);
        ActivityController<RecentAppsActivity> controller = start();

        assertEquals(9, ((GridView) controller.get().findViewById(ViewIds.gridViewId)).getCount());
        controller.pause();
        assertEquals("com.example.app8", preferences.getString("app Pack 9", null));
        assertFalse(preferences.contains("app Pack 10"));
    }

    private ActivityController<RecentAppsActivity> start() {
        // setup() drives the activity through create, start and resume and makes it visible.
        ActivityController<RecentAppsActivity> controller =
                Robolectric.buildActivity(RecentAppsActivity.class).setup();
        // Runs whatever the activity posted to the main looper during startup, so it has finished
        // before the test reads the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Presses the grid item at position for holdMillis, then lets go. */
    private static void touch(GridView grid, int position, long holdMillis) {
        // The child index equals the adapter position only because the grid is unscrolled; the
        // tests touch only the first items.
        View item = grid.getChildAt(position);
        // The centre of the item, in the grid's own coordinates, which is what the grid's
        // dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // The down and up events share this down time, which ties them into one gesture.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by the hold time lets the platform's long-press timeout fire when
        // the hold is long (2000 ms) and not when it is 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A further second lets the work queued on release run before the test asserts, such as
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String label(GridView grid, int position) {
        // install() gives each app the label "Label " plus its package, so this returns that text
        // for the item's package.
        return ((TextView) grid.getChildAt(position).findViewById(ViewIds.labelViewId)).getText().toString();
    }

    /** What was drawn into the item's tile (blank tile, app icon, badge). */
    private static String tile(GridView grid, int position) {
        ImageView icon = grid.getChildAt(position).findViewById(ViewIds.iconViewId);
        // Robolectric's shadow bitmap keeps a description of what was drawn into it, including
        // drawable resource names, so tests match a badge by substring. The cast assumes the icon
        // holds a BitmapDrawable.
        return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getDescription();
    }

    private void save(int number, String pkg) {
        // commit() writes at once, so the values are in place before start() reads them. The class
        // pkg.Main matches the launcher activity that install() adds.
        preferences.edit().putString("app Pack " + number, pkg).putString("app Class " + number, pkg + ".Main").commit();
    }

    private void recentTasks(String... packages) {
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        for (String pkg : packages) {
            ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
            // Only the component of the base intent is set; the argument order becomes the
            // recent-task order.
            task.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
            tasks.add(task);
        }
        shadowOf(activityManager).setRecentTasks(tasks);
    }

    private void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : packages) {
            // Every process gets pid 1, and its name and package list are the package itself.
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg}));
        }
        shadowOf(activityManager).setProcesses(processes);
    }

    /** Installs a package; a launchable one gets a MAIN/LAUNCHER activity pkg.Main. */
    private void install(String pkg, boolean launchable) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // nonLocalizedLabel on the next line gives the label text directly, without string
        // resources.
        app.icon = android.R.drawable.sym_def_app_icon;
        app.nonLocalizedLabel = "Label " + pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        // A non-launchable package is still installed but has no MAIN/LAUNCHER filter, so a
        // launcher query for it finds no activity.
        if (launchable) {
            ComponentName component = new ComponentName(pkg, pkg + ".Main");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }
}
