/*
 * Integer layout resource ids for the activity screen and each grid cell.
 */
package com.braronix.tv.recentapps;

public final class LayoutIds {
    public static final int itemLayoutId = 2130903078;
    public static final int activityLayoutId = 2130903065;
}
