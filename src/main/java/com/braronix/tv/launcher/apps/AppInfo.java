/*
 * Represents one launcher tile: its label, category, package and class, link and icon names, plus
 * a hidden and an installed flag. getLaunchIntent turns package and class into a launch intent.
 * Whether that intent resolves decides the icon source, the install badge, part of the cache key,
 * and whether launch falls back to opening the link. getIcon picks an asset icon, a stored
 * thumbnail or the app's own icon, scales it to 4 px under the tile size and passes it to
 * composeIcon. composeIcon paints the finished tile and stores it in a static LRU cache, which
 * getIcon creates on first use. Static helpers add the system phone, contacts, messaging, camera
 * and music apps, and read each entry's hidden flag from the default shared preferences.
 */
package com.braronix.tv.launcher.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.braronix.tv.launcher.controller.DrawableIds;
import com.braronix.tv.utils.AppUtils;

import thumbnails.loader.ThumbnailLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public final class AppInfo implements Cloneable {
    /**
     * Static, so it is shared by every entry. toggleDebug flips it, and launch switches it back
     * off after one use, so debug output covers only the next launch.
     */
    private static boolean debugEnabled = false;

    /**
     * Stays null until setHidden is called, so isHidden can return null for an entry that
     * loadDetails has not processed.
     */
    private Boolean hidden;
    private CharSequence label = null;
    private CharSequence category = null;
    private CharSequence className = null;
    private CharSequence packageName = null;
    private CharSequence link = null;
    private CharSequence iconName = null;
    private CharSequence iconLink = null;
    /**
     * Set only by setInstalled and markInstalled; copyFrom leaves it alone.
     */
    private boolean installed = false;

    /**
     * Shared by all entries and created lazily by getIcon. getCachedBitmap and composeIcon read it
     * directly, so both rely on getIcon having run first.
     */
    private static LruCache<String,Bitmap> bitmapCache;

    public AppInfo(CharSequence label) {
        this.label = label;
    }

    /**
     * A BitmapDrawable reports its bitmap's pixel width; any other drawable is treated as 96 px
     * wide, and the same rule applies to the install badge.
     */
    private static int getDrawableWidth(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap().getWidth();
        }
        return 96;
    }

    /**
     * With no package name there is nothing to launch. With a package but no class, PackageManager
     * supplies the package's default launcher intent. With both, an explicit MAIN/LAUNCHER intent
     * is built and returned only if an activity resolves for it, so a missing activity yields null
     * here rather than a failed start later.
     */
    private Intent getLaunchIntent(PackageManager spm) {
        if (packageName == null || packageName.toString().isEmpty())
            return null;

        if (className == null || className.toString().isEmpty()) {
            return spm.getLaunchIntentForPackage(packageName.toString());
        }

        ComponentName name = new ComponentName(packageName.toString(),
                className.toString());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (spm.resolveActivity(intent, 0) != null)
            return intent;

        return null;
    }

    /**
     * Resolves the launch activity and loads its icon resource from the owning app's Resources. If
     * no activity resolves, rinfo is null and the lookup throws; that case and any other exception
     * give the platform default icon.
     */
    private Drawable loadIcon(Context context, PackageManager spm) {
        Drawable icon;
        try {
            ResolveInfo rinfo = spm.resolveActivity(getLaunchIntent(spm), PackageManager.MATCH_DEFAULT_ONLY);
            Resources appResources = spm.getResourcesForApplication(rinfo.activityInfo.applicationInfo);
            // DENSITY_DEFAULT is 160 dpi, so the icon is requested at 320 dpi, which gives more
            // pixels to scale down from in getIcon.
            icon = appResources.getDrawableForDensity(rinfo.activityInfo.getIconResource(), DisplayMetrics.DENSITY_DEFAULT * 2);
        } catch (Exception e) {
            icon = defaultIcon(context);
        }
        return icon;
    }

    /**
     * The thumbnail is looked up by the stored key from getThumbnailKey. Any failure falls back to
     * the launcher icon.
     */
    private Drawable loadThumbnail(Context context, PackageManager spm, int width, int height) {
        Drawable drawable;
        try {
            String key = getThumbnailKey();
            Bitmap bmp = ThumbnailLoader.loadBitmap(key, width, height);
            drawable = new BitmapDrawable(context.getResources(), bmp);
        } catch (Exception e) {
            drawable = loadIcon(context, spm);
        }
        return drawable;
    }

    /**
     * Paints the already scaled drawable onto a fresh tile-sized bitmap, caches that bitmap under
     * cacheKey and returns it wrapped. If any step throws, the trace is printed, nothing is cached
     * and the incoming drawable is returned unchanged.
     */
    private Drawable composeIcon(Context context, Drawable drawable, boolean selected, boolean label, String cacheKey) {
        try {
            Bitmap bitmap;
            int wi;
            int he;
            Canvas canvas;

            if (selected) {
                wi = DisplayConfig.getSelectedTileWidth();
                he = DisplayConfig.getSelectedTileHeight();
                bitmap = Bitmap.createBitmap(wi, he, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                // The selection background is tinted with a colour sampled from the icon, so each
                // highlighted tile takes on its icon's hue.
                Drawable background = AppUtils.tintDrawable(DisplayConfig.getSelectionBackground(),
                        pickDominantColor(drawable));
                background.setBounds(0, 0, wi - 1, he - 1);
                background.draw(canvas);
            } else {
                wi = DisplayConfig.getTileWidth();
                he = DisplayConfig.getTileHeight();
                bitmap = Bitmap.createBitmap(wi, he, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }

            int dw = getDrawableWidth(drawable);
            int dh = getDrawableHeight(drawable);

            // The icon is centred horizontally and aligned to the bottom edge. For a 200×120 tile
            // and a 196×116 icon the bounds are left (200−196)/2 = 2, top 120−116 = 4, right 199−2
            // = 197 and bottom 119.
            drawable.setBounds((0)+((wi-dw)/2), (he - dh),
                    (wi - 1) - ((wi-dw)/2), (he - 1));
            drawable.draw(canvas);

            // The badge appears only for entries that cannot be launched and whose link contains
            // "play.google" or ".apk", meaning the tile points somewhere the app can be fetched.
            if (getLaunchIntent(context.getPackageManager()) == null && link != null && (link.toString().contains("play.google")
                    || link.toString().contains(".apk"))) {
                Drawable badge = context.getResources().getDrawable(DrawableIds.installBadge);
                // Anchors the badge to the bottom-right corner with a margin of about 2–3 px.
                badge.setBounds(wi - getDrawableWidth(badge) - 3, he
                        - getDrawableHeight(badge) - 3, wi - 2, he - 2);
                badge.draw(canvas);
            }

            // The drawn text comes from DisplayConfig.getTileLabel, not from this entry's label
            // field. It is centred horizontally and its baseline sits the text height above the
            // bottom edge, less 2 px.
            if (label) {
                Paint paint = new Paint();
                String label2 = DisplayConfig.getTileLabel();
                paint.setColor(context.getResources().getColor(
                        android.R.color.holo_blue_bright));
                paint.setTextSize(18);
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                canvas.drawText(label2, (wi / 2)
                        - (AppUtils.measureText(label2, paint).width() / 2), (he - 2)
                        - AppUtils.measureText(label2, paint).height(), paint);
            }

            // Puts the bitmap only when the key is absent, so an existing bitmap under the same id
            // is kept.
            if (getCachedBitmap(cacheKey) == null)
                bitmapCache.put(cacheKey, bitmap);

            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Resolves the system handler for each core action and appends entries in this order: Phone,
     * People, Messaging, Camera, Music. Any exception stops the remaining lookups; entries already
     * added stay in tempApps.
     */
    public static void addDefaultApps(Context context, ArrayList<AppInfo> tempApps) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName cn;
            AppInfo appinfo;

            cn =
                    new Intent (
                            Intent.ACTION_DIAL).resolveActivity(pm);
            if (cn != null) {
                String pname = cn.getPackageName(), pclass = cn
                        .getClassName();
                // filter out non phone dialer
                if (!pclass.toLowerCase().contains("nonphoneactivity")) {
                    appinfo = new AppInfo("Phone");
                    appinfo.setPackageName(pname);
                    appinfo.setClassName(pclass);
                    appinfo.setCategory("Communication");
                    tempApps.add(appinfo);
                }
            }
            cn =
                    new Intent (Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_APP_CONTACTS).resolveActivity(pm);
            if (cn != null) {
                String pname = cn.getPackageName(), pclass = cn
                        .getClassName();
                appinfo = new AppInfo("People");
                appinfo.setPackageName(pname);
                appinfo.setClassName(pclass);
                appinfo.setCategory("Information");
                tempApps.add(appinfo);
            }
            // Messaging is tried three ways, and the first that resolves wins: the mms-sms MIME
            // type, then the messaging app category, then a VIEW on an "sms:" URI.
            cn =
                    new Intent (Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setType("vnd.android-dir/mms-sms").resolveActivity(pm);
            if (cn == null) { // try #2
                cn =
                        new Intent (Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_APP_MESSAGING)
                                .resolveActivity(pm);
            }
            if (cn == null) { // try #3
                cn =
                        new Intent (Intent.ACTION_VIEW).setData(Uri
                                .parse("sms:")).resolveActivity(pm);
            }
            if (cn != null) {
                String pname = cn.getPackageName(), pclass = cn
                        .getClassName();
                appinfo = new AppInfo("Messaging");
                appinfo.setPackageName(pname);
                appinfo.setClassName(pclass);
                appinfo.setCategory("Communication");
                tempApps.add(appinfo);
            }

            cn =
                    new Intent (MediaStore.ACTION_IMAGE_CAPTURE)
                            .resolveActivity(pm);
            // Only a package name containing "camera" is accepted. When the image-capture handler
            // is not such a package, two well-known camera packages are tried through their launch
            // intents.
            if (cn == null || !cn.getPackageName().contains("camera")) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.camera");
                if (launchIntent != null) {
                    cn = launchIntent.resolveActivity(pm);
                }
            }
            if (cn == null || !cn.getPackageName().contains("camera")) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.camera");
                if (launchIntent != null) {
                    cn = launchIntent.resolveActivity(pm);
                }
            }
            if (cn != null && cn.getPackageName().contains("camera")) {
                String pname = cn.getPackageName(), pclass = cn
                        .getClassName();
                appinfo = new AppInfo("Camera");
                appinfo.setPackageName(pname);
                appinfo.setClassName(pclass);
                appinfo.setCategory("Entertainment");
                tempApps.add(appinfo);
            }

            // cn may still hold the camera component at this point. The "music" name checks below
            // accept only a package whose name contains "music", trying two known music packages
            // and then the music app category.
            Intent musicIntent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.music");
            if (musicIntent != null) {
                cn = musicIntent.resolveActivity(pm);
            }

            if (cn == null || !cn.getPackageName().contains("music")) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.music");
                if (launchIntent != null) {
                    cn = launchIntent.resolveActivity(pm);
                }
            }

            if (cn == null || !cn.getPackageName().contains("music")) {
                cn =
                        new Intent (Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_APP_MUSIC)
                                .resolveActivity(pm);
            }

            if (cn != null && cn.getPackageName().contains("music")) {
                String pname = cn.getPackageName(), pclass = cn.getClassName();
                appinfo = new AppInfo("Music");
                appinfo.setPackageName(pname);
                appinfo.setClassName(pclass);
                appinfo.setCategory("Entertainment");
                tempApps.add(appinfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in what a catalog entry leaves out: the hidden flag saved for its package (false when
     * none, as for installed apps).
     */
    public static void loadDetails(Context context, ArrayList<AppInfo> apps) {
        // The preference key is the package name plus "HideApp". A null package name yields the
        // key "nullHideApp".
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        for (AppInfo app : apps) {
            app.setHidden(settings.getBoolean(app.packageName + "HideApp", false));
        }
    }

    private static int getDrawableHeight(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap().getHeight();
        }
        return 96;
    }

    private static Bitmap getCachedBitmap(String key) {

        return bitmapCache.get(key);
    }

    /**
     * Samples the bitmap's diagonal for a bright, saturated colour. A random start lies in [10,
     * maxCount−11]; for a 100×80 bitmap, maxCount is 80 and start is 10..69. If that pixel is
     * transparent, has value under 0.35 or saturation under 0.25, the diagonal is scanned from 10
     * and the first good pixel is taken. Non-bitmap drawables, and bitmaps with no good pixel, get
     * DisplayConfig's default tile colour.
     */
    private static int pickDominantColor(Drawable drawable) {
        int midPixel = 0;
        boolean acceptable = false;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            Random rnd = new Random();
            int maxCount = Math.min(bmp.getWidth(), bmp.getHeight());

            int start = rnd.nextInt(maxCount - 20) + 10;
            // try a random pixel on the diagonal first
            midPixel = bmp.getPixel(start, start);
            float[] hsv = new float[3];
            Color.colorToHSV(midPixel, hsv);

            // reject colors that are too dark or non-saturated
            if (midPixel == Color.TRANSPARENT || (hsv[2] < .35f || hsv[1] < .25f)) {

                for (int i = 10; i < maxCount - 10; i++) {
                    int pixel = bmp.getPixel(i, i);
                    Color.colorToHSV(pixel, hsv);
                    if (pixel != Color.TRANSPARENT && (hsv[2] > .35f && hsv[1] > .25f)) {
                        midPixel = pixel;
                        acceptable = true;
                        break;
                    }
                }
            } else {
                acceptable = true;
            }
        }

        if (!acceptable) {
            midPixel = DisplayConfig.getDefaultTileColor();
        }

        return midPixel;
    }

    /**
     * The platform's generic app icon, at the same 320 dpi used for real app icons.
     */
    private static Drawable defaultIcon(Context context) {
        Drawable icon = context.getResources().getDrawableForDensity(android.R.mipmap.sym_def_app_icon, DisplayMetrics.DENSITY_DEFAULT * 2);
        return icon;
    }

    /**
     * Loads an icon bundled in the app's assets under iconName, using the label as the drawable's
     * source name. An IOException, such as a missing asset, gives the default icon.
     */
    private Drawable loadAssetIcon(Context context) {
        Drawable drawable;
        try {
            InputStream istr = context.getAssets().open((String) iconName);
            drawable = Drawable.createFromStream(istr, (String) label);
            istr.close();
        } catch (IOException e) {
            drawable = defaultIcon(context);
        }
        return drawable;
    }

    /**
     * Returns the finished tile for this entry, building it only on a cache miss. The source is
     * chosen in this order: an asset icon when iconName is set and the entry cannot launch, then a
     * stored thumbnail when its key is non-empty, otherwise the app's own icon.
     */
    public final Drawable getIcon(Context ctx, PackageManager spm, boolean selected, boolean showLabel) {
        if (bitmapCache == null) {
            // Use an eighth of the maximum heap, in kilobytes, for the icon cache
            final int cacheSizeKb = ((int) (Runtime.getRuntime().maxMemory() / 1024l)) / 8;

            bitmapCache = new BitmapLruCache(cacheSizeKb);
        }
        // The cache id joins every input that changes the picture. For a launchable
        // "com.example.app" with class "com.example.app.Main", an empty thumbnail key, unselected,
        // labelled, on a 200 px wide tile, it reads
        // "icom.example.appcom.example.app.Mainfalsetrue200", followed by the display variant.
        String id = "";
        String thumbnailKey = getThumbnailKey();

        if (getLaunchIntent(spm) != null)
            id += "i";
        if (packageName != null)
            id += packageName.toString();
        if (className != null)
            id += className.toString();
        if (thumbnailKey != null)
            id += thumbnailKey;
        id += selected;
        id += showLabel;
        id += DisplayConfig.getTileWidth();
        id += DisplayConfig.getDisplayVariant();

        Drawable icon;

        Bitmap cachedBitmap = getCachedBitmap(id);
        if (cachedBitmap != null) {
            icon = new BitmapDrawable(ctx.getResources(), cachedBitmap);
            return icon;
        }

        int iconWidth;
        int iconHeight;

        if ((String) iconName != null && ((String) iconName).length() > 0 && getLaunchIntent(spm) == null)
            icon = loadAssetIcon(ctx);
        else if (thumbnailKey != null && thumbnailKey.length() != 0) {
            icon = loadThumbnail(ctx, spm, DisplayConfig.getTileWidth() - 4, DisplayConfig.getTileHeight() - 4);
        } else {
            icon = loadIcon(ctx, spm);
        }

        // Nothing is cached for a null icon; the caller receives null.
        if (icon == null)
            return null;

        iconWidth = DisplayConfig.getTileWidth();
        iconHeight = DisplayConfig.getTileHeight();

        // Icons are scaled to 4 px under the tile size, for example 196×116 for a 200×120 tile. An
        // icon that is no bitmap (a vector or adaptive icon) is drawn into one of that size.
        if (!(icon instanceof BitmapDrawable)) {
            Bitmap bitmap = Bitmap.createBitmap(iconWidth - 4, iconHeight - 4, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, iconWidth - 4, iconHeight - 4);
            icon.draw(new Canvas(bitmap));
            icon = new BitmapDrawable(ctx.getResources(), bitmap);
        }
        // Thumbnails are loaded at this size already, but 320 dpi icons and asset icons usually
        // are not. Those are resized without filtering to exactly tile size minus 4.
        if (getDrawableHeight(icon) != iconHeight - 4 || getDrawableWidth(icon) != iconWidth - 4) {
            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)icon).getBitmap(), iconWidth - 4,
                    iconHeight - 4, false);
            icon = new BitmapDrawable(ctx.getResources(), bitmap);
        }
        // Both calls pass the same id, so the selected and plain tiles differ in the cache only
        // through the selected flag inside that id.
        if (selected) {
            icon = composeIcon(ctx, icon, true, showLabel, id);
        } else {
            icon = composeIcon(ctx, icon, false, showLabel, id);
        }

        return icon;
    }

    public final CharSequence getLabel() {
        return label;
    }

    /**
     * Copies the descriptive fields only. hidden and installed keep their own values.
     */
    public final void copyFrom(AppInfo app) {
        this.label = app.label;
        this.category = app.category;
        this.link = app.link;
        this.iconName = app.iconName;
        this.iconLink = app.iconLink;
        this.packageName = app.packageName;
        this.className = app.className;
    }

    public final void setHidden(Boolean flag) {
        hidden = flag;
    }

    public final void setLabel(CharSequence label) {
        this.label = label;
    }

    /**
     * val lists candidate packages separated by '|'. Without a '|' it is stored as given, with no
     * check. Otherwise each candidate is tried in order and the first with a launch intent is
     * kept. For "a|b|c" with only b installed, b is kept; with none installed, packageName ends as
     * c, the last one tried. A trailing '|', as in "a|", leaves only a to try.
     */
    public final void setPackageNames(CharSequence val, PackageManager pm) {
        CharSequence first = null, rest = null;

        Intent launchIntent;

        int i = val.toString().indexOf('|');
        if (i != -1) {
            first = val.subSequence(0, i);
            if (i + 1 < val.length())
                rest = val.subSequence(i + 1,
                        val.length());
        } else {
            packageName = val;
            return;
        }

        CharSequence next = first;
        while (next != null || rest != null) {
            if (next != null) {
                launchIntent = pm.getLaunchIntentForPackage(next.toString());
                this.packageName = next;

                if (launchIntent != null)
                    return;
            }
            if (rest != null) {
                i = rest.toString().indexOf('|');
                if (i != -1) {
                    next = rest.subSequence(0, i);
                    if (i + 1 < rest.length())
                        rest = rest.subSequence(i + 1, rest.length());
                    else
                        rest = null;
                } else {
                    next = rest;
                    rest = null;
                }
            } else {
                next = null;
            }
        }
    }

    /**
     * Records which thumbnail belongs to this entry; an entry without a package name stores
     * nothing.
     */
    public final void saveToStore(String thumbnailKey) {
        if (packageName != null) {
            DisplayConfig.setThumbnail(storeKey(), thumbnailKey);
        }
    }

    /**
     * The thumbnail store key of saveToStore, getThumbnailKey and removeFromStore: packageName +
     * className, then the link if any, so that each shortcut of an app keeps its own icon. A null
     * class name becomes the text "null".
     */
    private String storeKey() {
        return packageName.toString() + className + (link != null ? link : "");
    }

    public final boolean isLaunchable(Context context) {
        return getLaunchIntent(context.getPackageManager()) != null;
    }

    public final CharSequence getCategory() {
        return category;
    }

    /**
     * Flips the flag for every entry, since it is static.
     */
    public static void toggleDebug() {
        if (debugEnabled)
            debugEnabled = false;
        else
            debugEnabled = true;
    }

    /**
     * Returns "" when there is no package; getIcon treats an empty or null key as "no thumbnail".
     */
    private String getThumbnailKey() {
        if (packageName != null)
            return (DisplayConfig.getThumbnail(storeKey()));
        return "";
    }

    /**
     * Shows debug details once when enabled. It then starts the launch intent; if there is none or
     * the start throws, it opens the link with ACTION_VIEW. When that also throws, for instance
     * because the link is null or no activity handles it, a toast asks the user to reinstall.
     */
    public final void launch(Context ctx) {
        if (debugEnabled) {
            Toast.makeText(ctx, label + ":" + packageName + ":"
                    + className, Toast.LENGTH_LONG).show();
            Log.d("APPDETAILS", label + ":" + packageName + ":"
                    + className);
            // The flag is on here, so this call turns it off again.
            toggleDebug();

        }

        Intent launchIntent = getLaunchIntent(ctx.getPackageManager());

        if (launchIntent != null) {
            try {
                ctx.startActivity(launchIntent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ApplicationInfo:launchApp", "Exception " + e.getClass().getName()
                        + " in starting Activity");
            }
        }
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse((String) link)));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ApplicationInfo:launchApp", "Exception " + e.getMessage()
                    + " in starting browser");
            Toast.makeText(ctx, "Please (re)install *" + label + ":"
                    + packageName, Toast.LENGTH_LONG).show();
        }
    }

    public final void setCategory(CharSequence category) {
        this.category = category;
    }

    public final CharSequence getClassName() {
        return className;
    }

    /**
     * Sets the in-memory flag and persists true under the package name plus "INSTALLEDSOMETIME".
     * apply writes the preference asynchronously.
     */
    public final void markInstalled(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sharedPref.edit();

        this.installed = true;
        ed.putBoolean(packageName + "INSTALLEDSOMETIME", installed);
        ed.apply();
    }

    public final void setClassName(CharSequence className) {
        this.className = className;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the CharSequence field objects with
     * the original.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public final CharSequence getPackageName() {
        return packageName;
    }

    public final void setPackageName(CharSequence packageName) {
        this.packageName = packageName;
    }

    public final CharSequence getLink() {
        return link;
    }

    public final void setLink(CharSequence link) {
        this.link = link;
    }

    public final CharSequence getIconName() {
        return iconName;
    }

    public final void setIconName(CharSequence iconName) {
        this.iconName = iconName;
    }

    public final CharSequence getIconLink() {
        return iconLink;
    }

    public final void setIconLink(CharSequence iconLink) {
        this.iconLink = iconLink;
    }

    public final void setInstalled() {
        installed = true;
    }

    public final boolean isInstalled() {
        return installed;
    }

    public final void removeFromStore() {
        if (packageName != null) {
            DisplayConfig.removeThumbnail(storeKey());
        }
    }

    public final Boolean isHidden() {
        return hidden;
    }
}
