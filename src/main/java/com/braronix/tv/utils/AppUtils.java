/*
 * Static helpers for a launcher UI: measuring text, loading shortcut icons, tinting drawables and
 * buttons, saving drawables as PNG files and starting uninstall or playlist activities. The
 * helpers that load icons, write files or start activities catch their failures and report them by
 * a null or false return or a log line. saveDrawableAsPng catches only IOException. tintView
 * relies on tintDrawable changing each drawable in place.
 */
package com.braronix.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AppUtils {

    /**
     * Bounds are relative to the text origin, so top is usually negative for glyphs above the
     * baseline.
     */
    public static Rect measureText(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public static Drawable loadShortcutIcon(Context context, Parcelable parcelable) {
        if (parcelable != null) {
            // Only a ShortcutIconResource is resolved; any other parcelable, or null, gives null.
            if (parcelable instanceof Intent.ShortcutIconResource) {
                try {
                    Intent.ShortcutIconResource icon = (Intent.ShortcutIconResource) parcelable;
                    PackageManager packageManager = context.getPackageManager();
                    Resources resources = packageManager
                            .getResourcesForApplication(icon.packageName);
                    // The lookup uses the fully qualified resource name, hence the null type and
                    // package. An unknown name gives 0, getDrawable then throws, and the catch
                    // turns that into null.
                    final int id = resources.getIdentifier(icon.resourceName, null, null);
                    return resources.getDrawable(id);
                } catch (Exception e) {
                    Log.e("error", "Could not load shortcut icon: " + parcelable);
                }
            }
        }
        return null;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // Each channel is scaled to 0..1; for example, color 0xFF8040 gives factors 1.0, about 0.5
        // and about 0.25.
        float red = (float) Color.red(color) / 255.0F;
        float green = (float) Color.green(color) / 255.0F;
        float blue = (float) Color.blue(color) / 255.0F;
        // Multiplies each source channel by its tint factor and keeps alpha unchanged, so white
        // pixels take the tint color and black stays black.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                red, 0, 0, 0, 0,
                0, green, 0, 0, 0,
                0, 0, blue, 0, 0,
                0, 0, 0, 1, 0});
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // A null drawable is passed through and returned as null.
        if (drawable != null) {
            drawable.setColorFilter(filter);
        }
        return drawable;
    }

    public static Boolean saveDrawableAsPng(Drawable drawable, String folder, String name) {
        // If the folder cannot be created, opening the file throws an IOException and the method
        // returns false.
        File imagesFolder = new File(Environment.getExternalStorageDirectory() + "/" + folder + "/");
        imagesFolder.mkdirs();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = null;
        }
        // Only bitmap drawables can be written out
        if (bitmap == null) {
            return false;
        }
        try {
            File file = new File(imagesFolder, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 85 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        try {
            // A null package name does nothing; otherwise the system uninstall screen is started
            // for the URI package:<name>.
            if (packageName != null) {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tintView(View view, int color) {
        if (view instanceof Button) {
            Button button = (Button) view;
            // Covers all four compound drawables (left, top, right, bottom); empty slots are null
            // and skipped.
            for (Drawable drawable : button.getCompoundDrawables()) {
                if (drawable != null) {
                    tintDrawable(drawable, color);
                }
            }
        } else if (view instanceof ImageButton) {
            final ImageButton imageButton = (ImageButton) view;
            tintDrawable(imageButton.getDrawable(), color);
        }
    }

    public static void startYouTubePlaylist(Context context, String url) {
        try {
            Intent intent = new Intent();
            // First tries an explicit component in another package. If that fails to start, the
            // exception leads to opening the URL with a generic VIEW intent instead.
            intent.setClassName("com.braronix.youtubeapplication", "com.braronix.youtubefortv.YouTubeVideoWallPlaylist");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("utils:startYouTubeForTVPlaylist", e.getMessage());
            //if YouTubeForTV can't open playlist, open it's web page at least.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception viewError) {
                Log.d("utils:startYouTubeForTVPlaylist", viewError.getMessage());
            }
        }
    }


}
