/*
 * Integer view resource ids passed to findViewById for the root view, the grid, and each cell's
 * icon and label.
 */
package com.braronix.tv.recentapps;

public final class ViewIds {
    public static final int rootViewId = 2131361895;
    public static final int iconViewId = 2131362020;
    public static final int labelViewId = 2131361896;
    public static final int gridViewId = 2131361897;
}
