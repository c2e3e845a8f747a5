/*
 * Robolectric tests for the ad view on the home screen. They check which asset page it loads for a
 * category or keyword text and how its panel background is tinted from DisplayConfig. They also
 * check when it hides. Hiding runs on a timer, which the tests drive by advancing the paused main
 * looper in steps, and scheduleHide and cancelHide change that timer.
 */
package com.braronix.tv.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.view.View;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import smart10.emartdigital.com.LauncherPro;
import smart10.emartdigital.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class Smart10AdViewTest {

    /** The ad page of the category shows on a panel tinted with the theme, and is hidden
     *  10 s after the category was chosen; choosing a category shows it again. */
    @Test
    public void adPageOfTheCategoryShowsTintedAndHidesAfterTheDelay() {
        Activity home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Smart10AdView ad = (Smart10AdView) home.findViewById(R.id.adView);
        // At start the default folder's page is loaded for the first category.
        assertEquals("file:///android_asset/smartads/default/smartadsblank.html", shadowOf(ad).getLastLoadedUrl());

        // Index 6 of the 4x5 color matrix is the green-to-green scale. It equals the tint's green
        // component divided by 255; with green 142, for example, it is about 0.557.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) home.findViewById(R.id.adPanel).getBackground().getColorFilter()).getColorMatrix(matrix);
        assertEquals(Color.green(DisplayConfig.getTintColor()) / 255f, matrix.getArray()[6], 0.001f);

        // After 9 s the ad is still visible, and the 10th second hides it, so the delay counts
        // from when the category was chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, ad.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, ad.getVisibility());

        // Choosing a category shows the ad again.
        home.findViewById(ViewIds.dockSlot2).performClick();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    /** The first product keyword in the category picks the page; a new schedule restarts the delay
     *  and a cancelled one never hides the ad. */
    @Test
    public void keywordPicksThePageAndTheDelayRestarts() {
        Activity home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        Smart10AdView ad = (Smart10AdView) home.findViewById(R.id.adView);
        // The loaded page comes from the icecam folder even though "IceStick" comes first in the
        // text.
        ad.loadAd("IceStick and IceCam");
        assertEquals("file:///android_asset/smartads/icecam/smartadsblank.html", shadowOf(ad).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Scheduling again at 6 s restarts the delay: at 12 s the ad is still visible, although 10
        // s have passed since the first schedule.
        ad.scheduleHide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Once the hide is cancelled, even 20 more seconds leave the ad visible.
        ad.cancelHide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
