/*
 * Robolectric tests for the theme selector grid. Picking a theme re-tints the home screen through
 * DisplayConfig, which checks read from the ad panel's color matrix. The chosen theme survives a
 * fresh start of the launcher. applyTheme restores the theme that was current when the themes were
 * loaded.
 */
package com.braronix.tv.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.widget.TextView;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.apps.Theme;
import com.braronix.tv.launcher.controller.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import smart10.emartdigital.com.LauncherPro;
import smart10.emartdigital.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ThemeSelectorViewTest {

    private static Activity start() {
        Activity home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Reads index 6 of the 4x5 color matrix, the green-to-green scale, from the drawable's
     * ColorMatrixColorFilter.
     */
    private static float greenScale(android.graphics.drawable.Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) drawable.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray()[6];
    }

    /** Picking a theme in the grid re-tints the home screen and is kept for the next start. */
    @Test
    public void pickedThemeIsAppliedAndKept() {
        Activity home = start();
        ThemeSelectorView selector = (ThemeSelectorView) home.findViewById(R.id.themeSelector);
        // The inflated selector holds six themes. A selector built in code and loaded through
        // loadThemes also gets six, so the count does not depend on the layout.
        assertEquals(6, selector.getCount());
        ThemeSelectorView inCode = new ThemeSelectorView(home);
        inCode.loadThemes((Home) home, Color.WHITE);
        assertEquals(6, inCode.getCount());
        assertEquals("ORIGINAL", ((TextView) selector.getAdapter().getView(0, null, selector)).getText().toString());
        // Position 2 is the GREEN theme; position 0 is ORIGINAL.
        int green = 2;
        Theme theme = (Theme) selector.getItemAtPosition(green);
        assertEquals("GREEN", theme.toString());

        // A null view is enough because the click handling uses only the position.
        selector.performItemClick(null, green, green);

        // The panel's green scale should be 0x8E / 255, that is 142 / 255, about 0.557.
        int tint = 0xFF388E3C;
        assertEquals(tint, DisplayConfig.getTintColor());
        assertEquals(Color.green(tint) / 255f,
                greenScale(home.findViewById(R.id.adPanel).getBackground()), 0.001f);

        // A new activity still reports the green tint, so the choice was stored.
        start();
        assertEquals(tint, DisplayConfig.getTintColor());
    }

    /** applyTheme goes back to the theme that was current when the themes were loaded. */
    @Test
    public void applyThemeRestoresTheThemeCurrentAtLoading() {
        Activity home = start();
        ThemeSelectorView selector = (ThemeSelectorView) home.findViewById(R.id.themeSelector);
        // Saved before the click so the restore can be compared with it.
        int before = DisplayConfig.getNormalTint();
        // Picking ORIGINAL at position 0 sets the normal tint to white.
        selector.performItemClick(null, 0, 0);
        assertEquals(Color.WHITE, DisplayConfig.getNormalTint());

        // applyTheme goes back to the tint that was current at loading, and the restored theme
        // stays after a fresh start.
        selector.applyTheme();
        assertEquals(before, DisplayConfig.getNormalTint());
        start();
        assertEquals(before, DisplayConfig.getNormalTint());
    }
}
