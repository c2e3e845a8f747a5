/*
 * Tests the home screen's widget slots, which can only be edited in edit mode, entered by a long
 * click on dock slot 1. Each slot's popup menu is opened by clicking its widget button, and the
 * chosen item is delivered by calling the menu's listener. Widgets are added through activity
 * results, and their ids are bound to providers in Robolectric's widget manager so the host can
 * show them. A second start() within a test checks what was saved: the widgets and the slot
 * layout.
 */
package com.braronix.tv.launcher.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import smart10.emartdigital.com.LauncherPro;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class WidgetLayoutTest {

    private static Home start() {
        Home home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        // Idling runs the work posted during start-up, such as the first-start bind request,
        // before the test looks at the slots.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Opens the first slot's popup in edit mode and clicks the item. */
    private static void slotMenu(Home home, int item) {
        // The click on slot 1's widget button opens its popup, and the chosen item is delivered by
        // calling the menu's listener directly rather than by a UI tap.
        home.findViewById(R.id.widget_slot1).findViewById(ViewIds.widget_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Returns the id of the first AppWidgetHostView in the slot, or -1 when the slot holds no
     * widget.
     */
    private static int widgetIn(Home home, int slot) {
        ViewGroup group = (ViewGroup) home.findViewById(slot);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof AppWidgetHostView) {
                return ((AppWidgetHostView) group.getChildAt(i)).getAppWidgetId();
            }
        }
        return -1;
    }

    /** Adds a widget to the first slot in edit mode through the pick result; returns its id. */
    private static int addWidget(Home home) {
        // A long click on dock slot 1 enters edit mode, which the slot menu needs.
        home.findViewById(ViewIds.dockSlot1).performLongClick();
        slotMenu(home, ViewIds.menu_add_widget);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ViewIds.request_pick, pick.requestCode);
        // The widget id comes from the pick request the activity started; a value of -1 would mean
        // the request carried none.
        int widgetId = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        // Binding the id to a provider in the shadow manager lets the host create a view for it
        // when the result arrives.
        shadowOf(AppWidgetManager.getInstance(home)).addBoundWidget(widgetId, info);

        // RESULT_OK with the same id completes the add, after which the widget's view sits in slot
        // 1.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        assertEquals(widgetId, widgetIn(home, R.id.widget_slot1));
        return widgetId;
    }

    /** A widget added through the pick result is saved on leaving edit mode and restored at the next start. */
    @Test
    public void pickedWidgetIsAddedSavedAndRestored() {
        Home home = start();
        int widgetId = addWidget(home);
        // A second long click leaves edit mode, which saves the slot contents.
        home.findViewById(ViewIds.dockSlot1).performLongClick();

        // A fresh activity shows the same widget id, read back from what was saved.
        assertEquals(widgetId, widgetIn(start(), R.id.widget_slot1));
    }

    /** The first start asks to bind the default widget to the first slot; once allowed it is there, also at the next start. */
    @Test
    public void firstStartBindsTheDefaultWidget() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.android.browser", "com.android.browser.widget.BookmarkThumbnailWidgetProvider");
        // With this provider installed, the first start requests permission to bind it, using the
        // request code checked below.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        Home home = start();
        ShadowActivity.IntentForResult bind = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ViewIds.request_bind, bind.requestCode);
        int widgetId = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(AppWidgetManager.getInstance(home)).addBoundWidget(widgetId, info);

        // The result intent carries no widget id; the activity uses the id from its own bind
        // request.
        shadowOf(home).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        assertEquals(widgetId, widgetIn(home, R.id.widget_slot1));
        // The bound widget is also back in slot 1 after a further start.
        assertEquals(widgetId, widgetIn(start(), R.id.widget_slot1));
    }

    /** "Resize" steps the slot's row 10 px taller; "remove" takes the widget out of its slot. */
    @Test
    public void resizeAndRemoveWidget() {
        Home home = start();
        addWidget(home);
        View row = home.findViewById(R.id.widget_row1);
        // This is the row height before resizing; the heighten item adds 10 px to it.
        int height = row.getLayoutParams().height;
        slotMenu(home, ViewIds.menu_resize_widget);
        PopupMenu resize = ShadowPopupMenu.getLatestPopupMenu();
        // Resize opens a second popup, and its heighten item is picked here.
        shadowOf(resize).getOnMenuItemClickListener().onMenuItemClick(resize.getMenu().findItem(ViewIds.menu_heighten));
        assertEquals(height + 10, row.getLayoutParams().height);

        // Remove takes the widget out of slot 1, leaving no host view in it.
        slotMenu(home, ViewIds.menu_remove_widget);
        assertEquals(-1, widgetIn(home, R.id.widget_slot1));
    }

    /** "Change layout" steps slots per row 1..3, then the row count, and the next start keeps it. */
    @Test
    public void changeLayoutCyclesRowsAndSlots() {
        Home home = start();
        home.findViewById(ViewIds.dockSlot1).performLongClick();
        // The starting layout has one slot in one row, so row 2 and slot 2 are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.widget_row2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.widget_slot2).getVisibility());

        // The first change shows two slots per row: slot 2 appears while slot 3 stays hidden.
        slotMenu(home, ViewIds.menu_change_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.widget_slot2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.widget_slot3).getVisibility());
        // Two more changes go to three slots, then wrap back to one slot per row with a second
        // row. So row 2 shows, while slot 2 and row 3 stay hidden.
        slotMenu(home, ViewIds.menu_change_layout);
        slotMenu(home, ViewIds.menu_change_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.widget_row2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.widget_slot2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.widget_row3).getVisibility());

        // A new start restores the layout of two rows with one slot each, so slot 5 is hidden.
        home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.widget_row2).getVisibility());
        assertTrue(home.findViewById(R.id.widget_slot5).getVisibility() == View.GONE);
    }
}
