/*
 * Checks how the launcher's app grid draws app tiles. A package with a launcher activity is
 * registered in Robolectric's package manager, and the grid is reloaded until the app appears. The
 * tile bitmap is then read from a freshly built item view. The test checks the bitmap's pixel
 * size, checks that a second build returns the cached bitmap, and checks that an icon saved to the
 * thumbnail folder and stored for the app replaces its icon until it is removed.
 */
package com.braronix.tv.launcher.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.braronix.tv.launcher.controller.Home;
import com.braronix.tv.launcher.controller.ViewIds;
import com.braronix.tv.launcher.view.AllApplicationsView;
import com.braronix.tv.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import smart10.emartdigital.com.LauncherPro;
import smart10.emartdigital.com.R;
import thumbnails.loader.ThumbnailLoader;

/**
 * The xhdpi qualifier sets density 2, which is the density the expected 200x120 px tile size
 * assumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AppInfoTest {

    /**
     * Registers the package with its label and icon, then adds an activity with a MAIN/LAUNCHER
     * filter so that queries for launchable activities return it.
     */
    private static void install(String pkg, String cls, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        // a vector icon, as apps of today have
        app.icon = android.R.drawable.ic_info;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * A linear scan by package name; returns -1 while the grid does not yet hold the app.
     */
    private static int positionOf(GridView grid, String pkg) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (pkg.equals(((AppInfo) grid.getItemAtPosition(i)).getPackageName().toString()))
                return i;
        }
        return -1;
    }

    private static Bitmap tile(GridView grid, int position) {
        // A null convertView makes the adapter build a new item view on every call, so two calls
        // can share a bitmap only through the tile cache. The icon must be a BitmapDrawable, even
        // for the vector icon installed above.
        ImageView icon = (ImageView) grid.getAdapter().getView(position, null, grid).findViewById(ViewIds.iconView);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /** The grid's tiles are drawn at the configured size (200x120 px at density 2), a vector
     *  icon too, served
     *  from the cache once drawn, and a stored custom icon replaces the app's icon. */
    @Test
    public void tilesAreDrawnAtTheConfiguredSizeCachedAndTakeCustomIcons() throws Exception {
        install("com.example.player", "com.example.player.Main", "Player");
        Home home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        AllApplicationsView grid = (AllApplicationsView) home.findViewById(R.id.appsGrid);
        // the loaded app list is shared by every grid: load it again, with the app installed
        grid.setup(home, null, true);
        // The app list loads asynchronously. Polling up to 200 times at 20 ms gives it about 4 s,
        // and if the app never appears, position stays -1.
        int position = -1;
        for (int i = 0; i < 200 && position < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            position = positionOf(grid, "com.example.player");
        }
        AppInfo app = (AppInfo) grid.getItemAtPosition(position);

        Bitmap drawn = tile(grid, position);
        assertEquals(200, drawn.getWidth());
        assertEquals(120, drawn.getHeight());
        // Getting the same Bitmap object from a second build shows the tile is served from the
        // cache.
        assertSame(drawn, tile(grid, position));

        // A 50x50 red image is saved as custom1 in the thumbnail folder and stored for the app.
        // Because the tile is 200x120, its centre pixel at (100, 60) comes out red once the custom
        // icon replaces the app icon.
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        AppUtils.saveDrawableAsPng(new BitmapDrawable(home.getResources(), red), ThumbnailLoader.FOLDER, "custom1");
        app.saveToStore("custom1");
        Bitmap custom = tile(grid, position);
        assertEquals(Color.RED, custom.getPixel(100, 60));

        // After removal the tile shows the app's own icon again, which is not red at the centre.
        app.removeFromStore();
        assertNotEquals(Color.RED, tile(grid, position).getPixel(100, 60));
    }
}
