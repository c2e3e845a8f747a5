/*
 * Starts the launcher activity on a 960x540 landscape screen and drives its home screen through
 * clicks, long presses, synthetic swipes and activity results. The tests cover choosing a category
 * from the dock slots, toggling edit mode, fling gestures, the one-time tutorial and hints, and
 * picking a custom app icon. The category state is read through TopBarController and the saved
 * sizes through DisplayConfig. Preferences persist across the several start() calls within one
 * test, which the hint test relies on.
 */
package com.braronix.tv.launcher.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.apps.FocusHints;
import com.braronix.tv.launcher.customcontrols.smart10Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import smart10.emartdigital.com.LauncherPro;

import thumbnails.loader.ThumbnailLoader;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeTest {

    /**
     * Idling after setup runs the work posted during start-up before the test inspects the views.
     */
    private static Home start() {
        Home home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Builds one event at y = 10 whose event time is downTime plus after; recycling returns it to
     * the pool once it has been dispatched.
     */
    private static void touch(View view, int action, long downTime, float x, long after) {
        MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Only a down event is sent. Advancing the clock 100 ms past the long-press timeout lets the
     * view's pending long press fire. No up event follows, so callers end the gesture themselves
     * when needed.
     */
    private static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 10, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }

    /** A swipe to the left over the view (from over the apps grid's second tile), ending in a fling. */
    private static void swipeLeft(View view) {
        // All four events share one down time. x falls from 250 to 100 over 30 ms, which is 150 px
        // at 5 px per ms, and the final up completes the fling.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, 250, 0);
        touch(view, MotionEvent.ACTION_MOVE, down, 200, 10);
        touch(view, MotionEvent.ACTION_MOVE, down, 150, 20);
        touch(view, MotionEvent.ACTION_UP, down, 100, 30);
    }

    /** The slots are labelled from the preferences; choosing one shows its category everywhere. */
    @Test
    public void choosingACategoryShowsItOnEveryPanel() {
        // Slot 2 is named IceBox and slot 9 gets an empty name, which hides it. commit() writes
        // synchronously, before the activity reads the preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("appcategory2", "IceBox").putString("appcategory9", "").commit();
        // Loading first makes the saved widths part of the configuration; 500 is the web panel
        // width expected once IceBox is chosen.
        DisplayConfig.load(RuntimeEnvironment.getApplication());
        DisplayConfig.saveWidths("IceBox", 500, 300);
        Home home = start();
        smart10Button slot2 = (smart10Button) home.findViewById(ViewIds.dockSlot2);
        assertEquals("ALL APPS", TopBarController.getCurrentCategory());
        assertEquals(View.GONE, home.findViewById(ViewIds.dockSlot9).getVisibility());

        slot2.performClick();

        assertEquals("IceBox", TopBarController.getCurrentCategory());
        assertTrue(slot2.isSelected());
        assertFalse(((smart10Button) home.findViewById(ViewIds.dockSlot1)).isSelected());
        assertEquals("IceBox", home.appsGrid.category);
        // The chosen category reaches both the web view URL and the ad asset path in lower case.
        assertTrue(shadowOf(home.webView).getLastLoadedUrl().endsWith("&categoryname=icebox"));
        assertEquals("file:///android_asset/smartads/icebox/smartadsblank.html",
                shadowOf(home.adView).getLastLoadedUrl());
        assertEquals(500, home.webPanel.getLayoutParams().width);
    }

    /** A long press toggles edit mode on the grid, the links and the widgets. */
    @Test
    public void longPressTogglesEditMode() {
        Home home = start();
        longPress(home.appsGrid);
        assertTrue(home.isEditMode());
        assertTrue(home.appsGrid.isEditMode());
        assertTrue(home.links.isEditMode());
        assertTrue(home.widgets.isEditing());
        // An up event ends the long-press gesture on the grid so the next touches start fresh.
        touch(home.appsGrid, MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 10, 0);
        View widgetButton = home.findViewById(R.id.widget_slot1).findViewById(ViewIds.widget_button);
        int[] at = new int[2];
        widgetButton.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The tap goes through the decor view at the button's window position plus 5 px, so it
            // is routed by hit-testing as a finger's touch would be.
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, action, at[0] + 5, at[1] + 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());

        // A long click on a dock slot turns edit mode off again for the screen and the widgets.
        home.findViewById(ViewIds.dockSlot1).performLongClick();
        assertFalse(home.isEditMode());
        assertFalse(home.widgets.isEditing());
    }

    /** A fling over an app tile shows the next category and launches nothing; over a bar it is no
     *  category gesture. A long press over the widgets only starts editing. */
    @Test
    public void flingOverATileLaunchesNothingAndOverABarKeepsTheCategory() throws InterruptedException {
        Home home = start();
        // The swipe starts at x = 250, over the second tile, so the grid must first lay out at
        // least two children. Polling stops after 300 rounds of 10 ms.
        for (int i = 0; i < 300 && home.appsGrid.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        swipeLeft(home.appsGrid);
        shadowOf(Looper.getMainLooper()).idle();
        // From ALL APPS, the left fling moves to ENTERTAINMENT without starting any activity.
        assertEquals("ENTERTAINMENT", TopBarController.getCurrentCategory());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The same swipe over the links or over a dock slot leaves the category as it was.
        swipeLeft(home.links);
        swipeLeft(home.findViewById(ViewIds.dockSlot3));
        assertEquals("ENTERTAINMENT", TopBarController.getCurrentCategory());

        longPress(home.widgets);
        assertTrue(home.isEditMode());
        // A second long press over the widgets keeps edit mode on rather than toggling it off.
        longPress(home.widgets);
        assertTrue(home.isEditMode());
    }

    private static String shownHint() {
        // Returns null when no popup is showing. Otherwise it clicks the hint to dismiss it and
        // returns its first line, so each call moves on to the next hint. The hint text must
        // contain a newline.
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (hint == null || !hint.isShowing()) {
            return null;
        }
        String text = ((TextView) hint.getContentView()).getText().toString();
        hint.getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text.substring(0, text.indexOf('\n'));
    }

    /** The tutorial at the first start only; then each hint of the part shown, once. */
    @Test
    public void tutorialOnceThenEachHintOnce() {
        Home home = start();
        assertSame(home.appsGrid, FocusHints.focusTargets.get(0).view);
        // On the first start only the welcome tutorial shows.
        assertEquals("Welcome", shownHint());
        assertEquals(null, shownHint());

        // Preferences persist within the test, so a second start skips the tutorial and shows its
        // own hints, Themes then Smart links.
        home = start();
        assertEquals("Themes", shownHint());
        assertEquals("Smart links", shownHint());
        assertEquals(null, shownHint());

        // Entering edit mode shows that part's hints, which include Smart links again even though
        // it was already shown for the main screen.
        home.setEditMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Categories", shownHint());
        assertEquals("Apps", shownHint());
        assertEquals("Smart links", shownHint());

        // With every hint already seen, a further start shows none.
        start();
        assertEquals(null, shownHint());
    }

    /** The image picked for "CUSTOM ICON ..." is stored and becomes the selected app's thumbnail. */
    @Test
    public void pickedImageBecomesTheTouchedAppsIcon() throws Exception {
        Home home = start();
        // The grid is reloaded and polled up to 500 times at 20 ms until it holds items.
        home.appsGrid.setup(home, null, true);
        for (int i = 0; i < 500 && home.appsGrid.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // In edit mode an item click opens the app's popup menu instead of launching the app.
        home.setEditMode(true);
        int position = 0;
        // Skips entries that cannot be launched; the grid must hold at least one launchable app,
        // since the loop has no bound.
        while (!((AppInfo) home.appsGrid.getItemAtPosition(position)).isLaunchable(home)) {
            position++;
        }
        AppInfo app = (AppInfo) home.appsGrid.getItemAtPosition(position);
        // getChildAt(position) assumes the chosen item is among the laid-out children.
        home.appsGrid.performItemClick(home.appsGrid.getChildAt(position), position, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The first item of item 1's submenu is the custom-icon entry; calling the listener
        // directly selects it.
        MenuItem custom = menu.getMenu().getItem(1).getSubMenu().getItem(0);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(custom);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ViewIds.pickIconRequest, pick.requestCode);

        // A 40x30 PNG is served for this content URI, and the pick result hands that URI back to
        // the activity.
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        // The thumbnail key is looked up by the package name followed directly by the class name.
        // Loading it at 20 by 10 yields a bitmap 20 px wide, which shows the picked image was
        // stored.
        String key = DisplayConfig.getThumbnail(app.getPackageName().toString() + app.getClassName());
        assertEquals(20, ThumbnailLoader.loadBitmap(key, 20, 10).getWidth());
    }
}
