/*
 * Robolectric tests for the links bar. Setup installs three apps and gives two of them the dial
 * and contacts filters that the default links resolve to, then starts the launcher. Tests click
 * links and use the edit-mode popup and drag events. They also send install-shortcut broadcasts
 * and check the labels, icons and launched components. Some tests start the activity a second time
 * to show the links are saved. They reuse the install, drop, choose and titles helpers from
 * AllApplicationsViewTest.
 */
package com.braronix.tv.launcher.view;

import static com.braronix.tv.launcher.view.AllApplicationsViewTest.choose;
import static com.braronix.tv.launcher.view.AllApplicationsViewTest.drop;
import static com.braronix.tv.launcher.view.AllApplicationsViewTest.install;
import static com.braronix.tv.launcher.view.AllApplicationsViewTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.braronix.tv.launcher.apps.AppInfo;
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
public class SmartLinksViewTest {
    private Home home;
    private SmartLinksView links;

    @Before
    public void setUp() {
        // Clears the static app list so that this activity reloads the apps installed just below.
        AllApplicationsView.allApps = null;
        install("com.example.dialer", "Dialer", null, false);
        install("com.example.people", "Contacts", null, false);
        install("com.example.alpha", "Alpha", null, false);
        // The dialer gets ACTION_DIAL and the contacts app gets CATEGORY_APP_CONTACTS, so the
        // default links have something to resolve to.
        handles(new ComponentName("com.example.dialer", "com.example.dialer.Main"), Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT);
        handles(new ComponentName("com.example.people", "com.example.people.Main"), Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS);
        start();
    }

    /**
     * Can be called again within a test to build a fresh activity that reads the saved links.
     */
    private void start() {
        home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        links = home.findViewById(R.id.smartLinks);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bar starts with the default links, and a click launches one. */
    @Test
    public void defaultLinksLaunchOnClick() {
        // The default links carry their own labels, Phone and People, not the installed apps'
        // labels Dialer and Contacts.
        assertEquals(Arrays.asList("Phone", "People"), labels());
        // Clicking outside edit mode launches the component that the Phone link resolved to.
        links.performItemClick(links.getChildAt(0), 0, 0);
        assertEquals(new ComponentName("com.example.dialer", "com.example.dialer.Main"),
                shadowOf(home).getNextStartedActivity().getComponent());
    }

    /** The edit popup replaces, inserts before and after, removes and resets links. */
    @Test
    public void editPopupReplacesInsertsRemovesAndResets() {
        home.setEditMode(true);
        // In edit mode a click opens this popup instead of launching; the order of these titles
        // matters, because index 1 is REMOVE.
        assertEquals(Arrays.asList("REPLACE", "REMOVE", "INSERT BEFORE", "INSERT AFTER", "RESET LINKS"),
                titles(clickLink(0).getMenu()));
        // REPLACE opens a second popup that lists installed apps by label.
        choose(ShadowPopupMenu.getLatestPopupMenu(), "REPLACE");
        PopupMenu apps = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(titles(apps.getMenu()).containsAll(Arrays.asList("Alpha", "Contacts", "Dialer")));
        choose(apps, "Alpha");
        assertEquals(Arrays.asList("Alpha", "People"), labels());

        // Worked order: [Alpha, People] becomes [Alpha, People, Dialer] after INSERT AFTER on 1.
        // INSERT BEFORE on 0 then gives [Contacts, Alpha, People, Dialer].
        choose(clickLink(1), "INSERT AFTER");
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Dialer");
        choose(clickLink(0), "INSERT BEFORE");
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Contacts");
        assertEquals(Arrays.asList("Contacts", "Alpha", "People", "Dialer"), labels());

        // Removing index 2 drops People.
        choose(clickLink(2), "REMOVE");
        assertEquals(Arrays.asList("Contacts", "Alpha", "Dialer"), labels());
        // RESET LINKS brings back the default links, whatever was edited before.
        choose(clickLink(0), "RESET LINKS");
        assertEquals(Arrays.asList("Phone", "People"), labels());
        choose(clickLink(0), "REMOVE");
        // With a single link left, REMOVE (item 1) is disabled, so the bar cannot be emptied from
        // the popup.
        assertFalse(clickLink(0).getMenu().getItem(1).isEnabled());
    }

    /** In edit mode a dragged link moves to the link it is dropped on, or leaves the bar on the trash; the next start shows the saved links. */
    @Test
    public void dragReordersOrTrashesAndTheLinksAreKept() {
        home.setEditMode(true);
        // Runs what edit mode posted, so the long click below finds the drag handling in place.
        shadowOf(Looper.getMainLooper()).idle();
        View trash = home.findViewById(ViewIds.trash);
        longClickLink(0);
        assertEquals(View.VISIBLE, trash.getVisibility());
        // Dropping link 0 onto the view at position 1 moves it there, which gives [People, Phone].
        drop(links.getChildAt(1), 0);
        assertEquals(View.GONE, trash.getVisibility());
        assertEquals(Arrays.asList("People", "Phone"), labels());

        longClickLink(1);
        // A drop on the trash removes the dragged link, here Phone at position 1.
        drop(trash, 1);
        assertEquals(Arrays.asList("People"), labels());

        // The new activity shows only People, so the edited list was saved, not just held in the
        // view.
        start();
        assertEquals(Arrays.asList("People"), labels());
    }

    /** An INSTALL_SHORTCUT broadcast adds the shortcut in front, with its own icon, also for two
     *  shortcuts of one app; it is kept for the next start. */
    @Test
    public void installShortcutBroadcastAddsALinkWithItsIcon() throws InterruptedException {
        // Both shortcuts point at the same component but use different icon resources.
        shortcut("News page", "https://news.example/", R.drawable.trash);
        shortcut("Sports page", "https://sports.example/", R.drawable.install_badge);
        // The broadcasts are handled asynchronously, so the test polls up to 300 x 10 ms until
        // four links exist.
        for (int i = 0; i < 300 && links.getCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Each shortcut goes in front, so the later Sports page comes before News page.
        assertEquals(Arrays.asList("Sports page", "News page", "Phone", "People"), labels());
        // sameAs compares pixels; different bitmaps show that each shortcut kept its own icon
        // rather than the app's icon.
        assertFalse(icon(0).sameAs(icon(1)));

        start();
        assertEquals(Arrays.asList("Sports page", "News page", "Phone", "People"), labels());
        assertFalse(icon(0).sameAs(icon(1)));
        // A click on a shortcut starts the component set in its intent.
        links.performItemClick(links.getChildAt(0), 0, 0);
        assertEquals("com.example.alpha", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Builds the INSTALL_SHORTCUT broadcast with a name, an ACTION_VIEW intent pinned to
     * com.example.alpha, and an icon resource from this app's package.
     */
    private static void shortcut(String name, String url, int icon) {
        Context context = RuntimeEnvironment.getApplication();
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW,
                Uri.parse(url)).setComponent(new ComponentName("com.example.alpha", "com.example.alpha.Main")));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
        context.sendBroadcast(shortcut);
    }

    /**
     * Assumes the tile's icon is a BitmapDrawable; any other drawable type would make the cast
     * throw.
     */
    private Bitmap icon(int position) {
        ImageView icon = links.getChildAt(position).findViewById(ViewIds.iconView);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /**
     * Meant for edit mode: the click opens a popup, and the latest popup is returned.
     */
    private PopupMenu clickLink(int position) {
        links.performItemClick(links.getChildAt(position), position, 0);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void longClickLink(int position) {
        links.getOnItemLongClickListener().onItemLongClick(links, links.getChildAt(position), position, 0);
    }

    /**
     * Idles first so pending list changes are applied, then reads each item's label.
     */
    private List<String> labels() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < links.getCount(); i++) {
            labels.add(((AppInfo) links.getItemAtPosition(i)).getLabel().toString());
        }
        return labels;
    }

    private static void handles(ComponentName component, String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        // CATEGORY_DEFAULT is added because implicit intents started as activities only match
        // filters that carry it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
