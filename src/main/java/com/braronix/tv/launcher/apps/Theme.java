package com.braronix.tv.launcher.apps;

import android.content.Context;
import android.preference.PreferenceManager;

import com.braronix.tv.launcher.controller.Home;

/**
 * A colour set for DisplayConfig. The chosen one is saved, with its colours, under the preference
 * "theme" as "name|tint|normal|focus|highlight|widget|primaryText|secondaryText|tile".
 */
public final class Theme {
    final String name;
    final int tintColor;
    final int normalTint;
    final int focusTint;
    final int highlightTint;
    final int widgetTint;
    final int primaryTextColor;
    final int secondaryTextColor;
    final int defaultTileColor;

    private Theme(String name, int tint, int normal, int focus, int highlight, int widget,
            int primaryText, int secondaryText, int tile) {
        this.name = name;
        this.tintColor = tint;
        this.normalTint = normal;
        this.focusTint = focus;
        this.highlightTint = highlight;
        this.widgetTint = widget;
        this.primaryTextColor = primaryText;
        this.secondaryTextColor = secondaryText;
        this.defaultTileColor = tile;
    }

    private static final Theme[] BUILT_IN = {
            new Theme("BLUE", 0xFF1976D2, 0xFF1565C0, 0xFFE65100, 0xFF2E7D32, 0xFF0D47A1,
                    0xFFFFFFFF, 0xFFBBDEFB, 0xFF1976D2),
            new Theme("GREEN", 0xFF388E3C, 0xFF2E7D32, 0xFFE65100, 0xFF1565C0, 0xFF1B5E20,
                    0xFFFFFFFF, 0xFFC8E6C9, 0xFF388E3C),
            new Theme("RED", 0xFFD32F2F, 0xFFC62828, 0xFF00695C, 0xFF2E7D32, 0xFFB71C1C,
                    0xFFFFFFFF, 0xFFFFCDD2, 0xFFD32F2F),
            new Theme("PURPLE", 0xFF7B1FA2, 0xFF6A1B9A, 0xFFE65100, 0xFF2E7D32, 0xFF4A148C,
                    0xFFFFFFFF, 0xFFE1BEE7, 0xFF7B1FA2),
            new Theme("GREY", 0xFF616161, 0xFF424242, 0xFFE65100, 0xFF1565C0, 0xFF212121,
                    0xFFFFFFFF, 0xFFE0E0E0, 0xFF616161),
    };

    /**
     * The saved theme, or the first built-in one (BLUE) when none was chosen yet.
     */
    public static Theme getCurrent(Home home) {
        return read(home);
    }

    static Theme read(Context context) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("theme", null);
        if (saved == null)
            return BUILT_IN[0];
        String[] parts = saved.split("\\|");
        return new Theme(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]),
                Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]));
    }

    /**
     * The themes to pick from: "ORIGINAL", which tints with the given colour (Color.WHITE leaves
     * the art as drawn), then the built-in sets.
     */
    public static Theme[] getThemes(Home home, int originalTheme) {
        Theme[] themes = new Theme[BUILT_IN.length + 1];
        themes[0] = new Theme("ORIGINAL", originalTheme, originalTheme, 0xFFE65100, 0xFF2E7D32,
                originalTheme, 0xFFFFFFFF, 0xFFE0E0E0, 0xFF616161);
        System.arraycopy(BUILT_IN, 0, themes, 1, BUILT_IN.length);
        return themes;
    }

    /**
     * Sets DisplayConfig's colours and saves the choice; Home.applySettings then re-tints the views.
     */
    public void apply(Home home) {
        DisplayConfig.setColors(this);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("theme", name + "|"
                + tintColor + "|" + normalTint + "|" + focusTint + "|" + highlightTint + "|"
                + widgetTint + "|" + primaryTextColor + "|" + secondaryTextColor + "|"
                + defaultTileColor).apply();
    }

    /**
     * The name, as the theme grid shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}
