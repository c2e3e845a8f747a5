package common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version.
 */
public final class DeviceUtils {

    /**
     * The installed version code of this app; 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
