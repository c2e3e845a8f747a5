package com.braronix.tv.launcher.apps;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The rendered tile cache; its size and each entry's size are counted in kilobytes.
 */
final class BitmapLruCache extends LruCache<String, Bitmap> {

    BitmapLruCache(int maxKilobytes) {
        super(maxKilobytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
