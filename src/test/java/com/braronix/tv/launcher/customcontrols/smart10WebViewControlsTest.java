package com.braronix.tv.launcher.customcontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import smart10.emartdigital.com.LauncherPro;
import smart10.emartdigital.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class smart10WebViewControlsTest {
    private Activity home;
    private View webPanel;
    private View sidePanel;

    private void start() {
        home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webPanel = home.findViewById(R.id.webPanel);
        sidePanel = home.findViewById(R.id.sidePanel);
    }

    /** A touch of the window at x, y, as a finger gives it. */
    private void touch(int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + 50, action, x, y, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** "+" gives the web panel 200 px of the side panel, a drag moves the border by the
     *  dragged distance; the sizes are saved for the category and come back on the next start. */
    @Test
    public void clickAndDragResizeThePanelsAndTheSizesAreRestored() {
        start();
        int web = webPanel.getWidth();
        int side = sidePanel.getWidth();
        assertTrue(web > 200 && side > 200);

        home.findViewById(R.id.widenWebPanel).performClick();
        assertEquals(web + 200, webPanel.getLayoutParams().width);
        assertEquals(side - 200, sidePanel.getLayoutParams().width);
        shadowOf(Looper.getMainLooper()).idle();

        // a quick drag of 60 px to the left moves the controls with it and gives the web panel 60 px
        // more, and no click
        View narrow = home.findViewById(R.id.narrowWebPanel);
        long down = SystemClock.uptimeMillis();
        int[] at = new int[2];
        narrow.getLocationInWindow(at);
        touch(MotionEvent.ACTION_DOWN, down, at[0] + 10, at[1] + 10);
        for (int x = at[0]; x >= at[0] - 50; x -= 10) {
            touch(MotionEvent.ACTION_MOVE, down, x, at[1] + 10);
        }
        assertEquals(0.5f, webPanel.getAlpha(), 0f);
        assertEquals(-60f, home.findViewById(R.id.resizeControls).getTranslationX(), 0f);
        touch(MotionEvent.ACTION_UP, down, at[0] - 50, at[1] + 10);
        assertEquals(0f, home.findViewById(R.id.resizeControls).getTranslationX(), 0f);
        assertEquals(1f, webPanel.getAlpha(), 0f);
        assertEquals(web + 260, webPanel.getLayoutParams().width);
        assertEquals(web + 260, DisplayConfig.getWebPanelWidth("ALL APPS"));

        home.findViewById(ViewIds.dockSlot2).performClick();
        assertEquals(DisplayConfig.getWebPanelWidth("ENTERTAINMENT"), webPanel.getLayoutParams().width);

        start();
        assertEquals(web + 260, webPanel.getLayoutParams().width);
        assertEquals(side - 260, sidePanel.getLayoutParams().width);
    }

    /** Limits: a long press moves the border as far as it goes; the panel left with 1 px is hidden,
     *  and the other panel takes the rest. Widening again shows the hidden panel. */
    @Test
    public void longPressMovesTheBorderToTheEndAndHidesThePanelLeft() {
        start();
        int total = webPanel.getWidth() + sidePanel.getWidth();

        home.findViewById(R.id.widenWebPanel).performLongClick();
        assertEquals(1, sidePanel.getLayoutParams().width);
        assertEquals(total - 1, webPanel.getLayoutParams().width);
        assertEquals(View.INVISIBLE, sidePanel.getVisibility());
        assertEquals(View.INVISIBLE, DisplayConfig.getSidePanelVisibility("ALL APPS"));
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.narrowWebPanel).performLongClick();
        assertEquals(1, webPanel.getLayoutParams().width);
        assertEquals(View.VISIBLE, sidePanel.getVisibility());
        assertEquals(View.INVISIBLE, webPanel.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.widenWebPanel).performClick();
        assertEquals(View.VISIBLE, webPanel.getVisibility());
        assertEquals(201, webPanel.getLayoutParams().width);
    }
}
