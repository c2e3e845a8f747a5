package thumbnails.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stored tile images (custom icons): each is external storage/FOLDER/key.png, as
 * AppUtils.saveDrawableAsPng writes it.
 */
public final class ThumbnailLoader {
    public static final String FOLDER = "smart10/thumbnails";

    /**
     * The stored image for the key at the given size; throws when there is none.
     */
    public static Bitmap loadBitmap(String key, int width, int height) throws FileNotFoundException {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER + "/" + key + ".png");
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new FileNotFoundException(file.getPath());
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
