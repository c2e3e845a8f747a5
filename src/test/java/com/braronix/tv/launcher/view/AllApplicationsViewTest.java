/*
 * Robolectric tests for the app grid. Before each test, three launchable packages are installed
 * into the shadow package manager, each with category and hidden preferences. The launcher is then
 * started, and the test waits until the grid has an adapter. Tests pick a category by clicking
 * dock slots and switch edit mode on Home. They drive tile clicks, long clicks, popup menu choices
 * and drag events, then check the grid labels, started intents and preferences. The static helpers
 * install, drop, titles and choose are also used by SmartLinksViewTest, so a change to them
 * affects both classes.
 */
package com.braronix.tv.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.Home;
import com.braronix.tv.launcher.controller.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smart10.emartdigital.com.LauncherPro;
import smart10.emartdigital.com.R;

/**
 * Same 960x540 dp landscape screen as the other launcher tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AllApplicationsViewTest {
    private Home home;
    private AllApplicationsView grid;

    /**
     * The apps must be installed before the activity is built so that the launcher finds them in
     * its first package query.
     */
    @Before
    public void start() throws InterruptedException {
        // the lists are static: a new start must load them again
        AllApplicationsView.allApps = null;
        // Alpha is visible under GAMES, Beta is hidden under GAMES, and Skype has no stored
        // category.
        install("com.example.alpha", "Alpha", "GAMES", false);
        install("com.example.beta", "Beta", "GAMES", true);
        install("com.skype.raider", "Skype", null, false);
        home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        grid = home.findViewById(R.id.appsGrid);
        // Polls up to 300 times at 10 ms, about 3 s. The sleep gives time to work running outside
        // the main looper, and each idle runs whatever that work posted. There is no failure on
        // timeout; the first labels() assertion would fail instead.
        for (int i = 0; i < 300 && grid.adapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs the tasks posted after the adapter was set, so the grid count matches the adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid lists the category's apps and a click launches the app, or opens the link of an app not installed. */
    @Test
    public void gridShowsTheCategoryAndLaunchesOnClick() {
        // containsAll is used because the start category may also list other entries.
        assertTrue(labels().containsAll(Arrays.asList("Alpha", "Skype")));
        // Dock slot 5 shows the category Alpha and Beta were stored under; Beta is hidden, so only
        // Alpha is listed.
        home.findViewById(ViewIds.dockSlot5).performClick();
        assertEquals(Arrays.asList("Alpha"), labels());

        // A click on an installed app starts its launcher activity, the pkg + ".Main" component
        // made by install.
        clickTile(0);
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
                shadowOf(home).getNextStartedActivity().getComponent());

        // Dock slot 2 lists one catalog entry that is not installed; clicking it opens an
        // ACTION_VIEW store link instead of launching an app.
        home.findViewById(ViewIds.dockSlot2).performClick();
        assertEquals(Arrays.asList("YouTube"), labels());
        clickTile(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("https://play.google.com/"));
    }

    /** An app installed or removed while the launcher runs comes into or leaves the grid. */
    @Test
    public void gridFollowsAppsInstalledAndRemovedWhileRunning() throws InterruptedException {
        home.findViewById(ViewIds.dockSlot5).performClick();
        // Installing alone does not update the grid; the broadcast sent afterwards is what makes
        // the launcher reload.
        install("com.example.gamma", "Gamma", "GAMES", false);
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
        // The update finishes asynchronously, so the labels are polled rather than checked once.
        awaitLabels(Arrays.asList("Alpha", "Gamma"));
        // Both the activity and the package are removed, so neither a launcher-intent query nor a
        // package lookup still finds Alpha.
        shadowOf(home.getPackageManager()).removeActivity(new ComponentName("com.example.alpha", "com.example.alpha.Main"));
        shadowOf(home.getPackageManager()).removePackage("com.example.alpha");
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        awaitLabels(Arrays.asList("Gamma"));
    }

    /**
     * Waits up to 300 x 10 ms for the labels to match; labels() idles the main looper on each
     * round. The final assertEquals reports the difference if they never match.
     */
    private void awaitLabels(List<String> expected) throws InterruptedException {
        for (int i = 0; i < 300 && !labels().equals(expected); i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, labels());
    }

    /** Hidden apps are listed only in edit mode; catalog apps only in their own category and while not installed. */
    @Test
    public void filterKeepsHiddenAppsForEditModeAndOffersOnlyMissingCatalogApps() {
        // Neither the hidden app nor the catalog entry is in the start category.
        assertTrue(!labels().contains("Beta") && !labels().contains("YouTube"));
        home.findViewById(ViewIds.dockSlot5).performClick();
        // Switching edit mode on Home refilters the grid at once, and the hidden Beta is listed
        // after Alpha.
        home.setEditMode(true);
        assertEquals(Arrays.asList("Alpha", "Beta"), labels());
        home.setEditMode(false);
        assertEquals(Arrays.asList("Alpha"), labels());
        // Skype has no stored category, yet dock slot 3 lists it and dock slot 5 does not.
        home.findViewById(ViewIds.dockSlot3).performClick();
        assertEquals(Arrays.asList("Skype"), labels());
    }

    /** The edit mode popup moves, hides, unhides, uninstalls and sets the icon; a catalog entry can only be removed. */
    @Test
    public void editModePopupActsOnTheClickedApp() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        home.findViewById(ViewIds.dockSlot5).performClick();
        home.setEditMode(true);

        clickTile(0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // These are only the top-level titles; "CUSTOM ICON ...", "DEFAULT ICON" and "MUSIC",
        // chosen later, are found by choose in the submenus.
        assertEquals(Arrays.asList("APP CATEGORY ...", "APP ICON ...", "UNINSTALL", "HIDE"), titles(popup.getMenu()));
        // HIDE writes "<package>HideApp" as true; in edit mode Alpha stays listed at tile 0, so
        // the next clicks still reach it.
        choose(popup, "HIDE");
        assertTrue(prefs.getBoolean("com.example.alphaHideApp", false));
        clickTile(0);
        // UNINSTALL only starts the system ACTION_DELETE activity for "package:<package>"; the
        // grid is left unchanged.
        choose(ShadowPopupMenu.getLatestPopupMenu(), "UNINSTALL");
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.alpha", uninstall.getDataString());
        clickTile(0);
        choose(ShadowPopupMenu.getLatestPopupMenu(), "CUSTOM ICON ...");
        // The icon picker is started for a result with the request code that Home checks.
        assertEquals(ViewIds.pickIconRequest, shadowOf(home).getNextStartedActivityForResult().requestCode);
        // The thumbnail key is the package name followed directly by the activity class name, with
        // no separator. Setting "picked" gives DEFAULT ICON something to clear.
        DisplayConfig.setThumbnail("com.example.alphacom.example.alpha.Main", "picked");
        clickTile(0);
        choose(ShadowPopupMenu.getLatestPopupMenu(), "DEFAULT ICON");
        assertEquals(null, DisplayConfig.getThumbnail("com.example.alphacom.example.alpha.Main"));
        // Tile 1 is the hidden Beta; UNHIDE stores its flag as false.
        clickTile(1);
        choose(ShadowPopupMenu.getLatestPopupMenu(), "UNHIDE");
        assertEquals(false, prefs.getBoolean("com.example.betaHideApp", true));
        clickTile(0);
        // Moving Alpha to MUSIC removes it from the shown category at once, which leaves only
        // Beta.
        choose(ShadowPopupMenu.getLatestPopupMenu(), "MUSIC");
        assertEquals("MUSIC", prefs.getString("com.example.alphaCategory", null));
        assertEquals(Arrays.asList("Beta"), labels());

        // Dock slot 6 is the MUSIC category: the moved Alpha plus a catalog entry that is not
        // installed.
        home.findViewById(ViewIds.dockSlot6).performClick();
        assertEquals(Arrays.asList("Alpha", "Spotify"), labels());
        clickTile(1);
        popup = ShadowPopupMenu.getLatestPopupMenu();
        // A catalog entry's popup offers nothing but REMOVE.
        assertEquals(Arrays.asList("REMOVE"), titles(popup.getMenu()));
        choose(popup, "REMOVE");
        assertEquals(Arrays.asList("Alpha"), labels());
        // Removing the catalog entry sets "<package>INSTALLEDSOMETIME" to true and drops the entry
        // from the grid.
        assertTrue(prefs.getBoolean("com.spotify.musicINSTALLEDSOMETIME", false));
    }

    /** In edit mode a long click drags the app; a drop on a dock slot moves it there, on the trash it leaves the category. */
    @Test
    public void draggedAppMovesToTheDockSlotOrTheTrash() {
        home.findViewById(ViewIds.dockSlot5).performClick();
        home.setEditMode(true);
        View trash = home.findViewById(ViewIds.trash);

        // The long click starts the drag, and the trash target appears for the duration of the
        // drag.
        longClickTile(0);
        assertEquals(View.VISIBLE, trash.getVisibility());
        // A drop on dock slot 7 stores NEWS as Alpha's category, hides the trash again and leaves
        // only Beta.
        drop(home.findViewById(ViewIds.dockSlot7), 0);
        assertEquals(View.GONE, trash.getVisibility());
        assertEquals(Arrays.asList("Beta"), labels());
        assertEquals("NEWS", PreferenceManager.getDefaultSharedPreferences(home)
                .getString("com.example.alphaCategory", null));

        longClickTile(0);
        // A drop on the trash stores the category NONE rather than deleting the key, and the grid
        // is left empty.
        drop(trash, 0);
        assertEquals(new ArrayList<String>(), labels());
        assertEquals("NONE", PreferenceManager.getDefaultSharedPreferences(home)
                .getString("com.example.betaCategory", null));
    }

    /**
     * Idles first so any pending adapter change is applied; the count comes from the grid and the
     * items from its adapter.
     */
    private List<String> labels() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            labels.add(grid.adapter.getItem(i).getLabel().toString());
        }
        return labels;
    }

    /**
     * Passes the same view, position and id that AdapterView hands to its click listener on a tap.
     */
    private void clickTile(int position) {
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    /**
     * Calls the grid's long click listener directly, with the arguments AdapterView would pass.
     */
    private void longClickTile(int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position,
                grid.getItemIdAtPosition(position));
    }

    /** The drag of the tile at the position starts, then ends in a drop on the target. */
    static void drop(View target, int position) {
        // Sends DRAG_STARTED and then DROP to the same target view. The dragged position travels
        // as a String in the event's local state, with no clip data, and the result flag is true.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            target.dispatchDragEvent(DragEvent.obtain(action, 0, 0, 0, 0, 0,
                    String.valueOf(position), null, null, null, null, true));
        }
        // Runs whatever the drop handlers posted before the caller checks labels or visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects only the top-level titles; submenu items are not included.
     */
    static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Clicks the item with the title, looking into the submenus too. */
    static void choose(PopupMenu popup, String title) {
        MenuItem item = find(popup.getMenu(), title);
        // The message names the title that was missing, so a failed lookup is reported by name.
        assertTrue("no menu item " + title, item != null);
        // The popup's click listener is invoked directly with the found item, without showing the
        // popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in menu order; an item whose own title matches wins over anything in its
     * submenu, and null means no match anywhere.
     */
    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                return item;
            }
            MenuItem inSubMenu = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (inSubMenu != null) {
                return inSubMenu;
            }
        }
        return null;
    }

    /** Installs a launchable app; a category or hidden flag is stored as the launcher stores them. */
    static void install(String pkg, String label, String category, boolean hidden) {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // nonLocalizedLabel gives the app a label without needing any resources.
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // A component named pkg + ".Main" is registered, and this is the component the launch
        // assertions expect.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        // The MAIN and LAUNCHER filter is what makes the activity appear in launcher queries.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        // Both preference keys use the package name as the prefix. The HideApp flag is always
        // written, so false overwrites an earlier true, and commit() writes synchronously before
        // the launcher reads it.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (category != null) {
            editor.putString(pkg + "Category", category);
        }
        editor.putBoolean(pkg + "HideApp", hidden).commit();
    }
}
