package com.braronix.tv.launcher.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import smart10.emartdigital.com.R;

/**
 * Display settings shared by the launcher's views. Home calls load(Context) first; sizes come from
 * the screen, colours from the current Theme, and the rest from the default SharedPreferences.
 * Panel sizes and visibilities are kept per category key (key + "WebWidth", ...).
 */
public final class DisplayConfig {
    private static SharedPreferences prefs;

    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    private static int tileWidth;
    private static int tileHeight;
    private static int selectedTileWidth;
    private static int selectedTileHeight;
    private static int largeTextSize;
    private static int smallTextSize;
    private static boolean fullLabelMode;

    private static int tintColor;
    private static int normalTint;
    private static int focusTint;
    private static int highlightTint;
    private static int widgetTint;
    private static int primaryTextColor;
    private static int secondaryTextColor;
    private static int defaultTileColor;

    /**
     * Reads the screen, the current theme's colours and keeps the preferences for the settings
     * read later. Tiles are 100x60 dp (200x120 px at density 2).
     */
    public static void load(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;

        tileWidth = (int) (100 * density);
        tileHeight = (int) (60 * density);
        selectedTileWidth = (int) (110 * density);
        selectedTileHeight = (int) (66 * density);
        largeTextSize = (int) (22 * dm.scaledDensity);
        smallTextSize = (int) (14 * dm.scaledDensity);
        // Full category names fit the top bar from 960 dp on (a 1080p TV).
        fullLabelMode = screenWidth / density >= 960;

        setColors(Theme.read(context));
    }

    /**
     * Theme.apply and load set the colours through here.
     */
    static void setColors(Theme theme) {
        tintColor = theme.tintColor;
        normalTint = theme.normalTint;
        focusTint = theme.focusTint;
        highlightTint = theme.highlightTint;
        widgetTint = theme.widgetTint;
        primaryTextColor = theme.primaryTextColor;
        secondaryTextColor = theme.secondaryTextColor;
        defaultTileColor = theme.defaultTileColor;
    }

    // Tile sizes and drawing

    public static int getTileWidth() {
        return tileWidth;
    }

    public static int getTileHeight() {
        return tileHeight;
    }

    public static int getSelectedTileWidth() {
        return selectedTileWidth;
    }

    public static int getSelectedTileHeight() {
        return selectedTileHeight;
    }

    /**
     * The apps grid's column fits a selected tile.
     */
    public static int getColumnWidth() {
        return selectedTileWidth;
    }

    /**
     * Everything that changes a rendered tile besides its width, for the tile cache key.
     */
    public static String getDisplayVariant() {
        return tileHeight + "x" + selectedTileWidth + "x" + selectedTileHeight;
    }

    /**
     * A new white rounded shape each time, since the caller tints it.
     */
    public static Drawable getSelectionBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(6 * density);
        return shape;
    }

    /**
     * The text drawn on tiles rendered with a label.
     */
    public static String getTileLabel() {
        return "INSTALL";
    }

    public static int getDefaultTileColor() {
        return defaultTileColor;
    }

    // Text

    public static int getLargeTextSize() {
        return largeTextSize;
    }

    public static int getSmallTextSize() {
        return smallTextSize;
    }

    public static boolean isFullLabelMode() {
        return fullLabelMode;
    }

    public static int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public static int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    // Tints of the current theme

    public static int getTintColor() {
        return tintColor;
    }

    public static int getNormalTint() {
        return normalTint;
    }

    public static int getFocusTint() {
        return focusTint;
    }

    public static int getHighlightTint() {
        return highlightTint;
    }

    public static int getWidgetTint() {
        return widgetTint;
    }

    // Panels, per category key

    /**
     * Landscape default: the web panel takes 6/10 of the screen width, the side panel 3/10.
     */
    public static int getWebPanelWidth(String key) {
        return prefs.getInt(key + "WebWidth", screenWidth * 6 / 10);
    }

    public static int getSidePanelWidth(String key) {
        return prefs.getInt(key + "SideWidth", screenWidth * 3 / 10);
    }

    /**
     * Portrait default: the web panel takes 4/10 of the screen height, the side panel 3/10.
     */
    public static int getWebPanelHeight(String key) {
        return prefs.getInt(key + "WebHeight", screenHeight * 4 / 10);
    }

    public static int getSidePanelHeight(String key) {
        return prefs.getInt(key + "SideHeight", screenHeight * 3 / 10);
    }

    public static int getWebPanelVisibility(String key) {
        return prefs.getInt(key + "WebVisibility", View.VISIBLE);
    }

    public static int getSidePanelVisibility(String key) {
        return prefs.getInt(key + "SideVisibility", View.VISIBLE);
    }

    public static void saveWidths(String key, int webWidth, int sideWidth) {
        prefs.edit().putInt(key + "WebWidth", webWidth).putInt(key + "SideWidth", sideWidth).apply();
    }

    public static void saveHeights(String key, int webHeight, int sideHeight) {
        prefs.edit().putInt(key + "WebHeight", webHeight).putInt(key + "SideHeight", sideHeight).apply();
    }

    public static void saveVisibilities(String key, int webVisibility, int sideVisibility) {
        prefs.edit().putInt(key + "WebVisibility", webVisibility)
                .putInt(key + "SideVisibility", sideVisibility).apply();
    }

    // Thumbnails: app key (package + class) to the ThumbnailLoader key

    public static String getThumbnail(String key) {
        return prefs.getString("thumbnail:" + key, null);
    }

    public static void setThumbnail(String key, String thumbnail) {
        prefs.edit().putString("thumbnail:" + key, thumbnail).apply();
    }

    public static void removeThumbnail(String key) {
        prefs.edit().remove("thumbnail:" + key).apply();
    }

    // Links bar: 0 until SmartLinksView first computes it

    public static int getColumnCount() {
        return prefs.getInt("linkcolumncount", 0);
    }

    public static void setColumnCount(int count) {
        prefs.edit().putInt("linkcolumncount", count).apply();
    }

    // Widget area

    public static int getRowCount() {
        return prefs.getInt("widgetrowcount", 1);
    }

    public static int getNumRows() {
        return prefs.getInt("widgetnumrows", 1);
    }

    public static void setRows(int rowCount, int numRows) {
        prefs.edit().putInt("widgetrowcount", rowCount).putInt("widgetnumrows", numRows).apply();
    }

    /**
     * The widget buttons' word in edit mode.
     */
    public static String getButtonText() {
        return "WIDGET";
    }

    /**
     * The slot whose saved widget keys WidgetHostLinearLayout clears at each start: an id no slot
     * uses, so no saved widget is lost.
     */
    public static int getResetSlotId() {
        return R.id.widgetResetSlot;
    }
}
