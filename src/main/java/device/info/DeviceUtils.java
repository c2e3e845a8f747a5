package device.info;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

/**
 * Screen and device facts for the launcher's controls and web panel.
 */
public final class DeviceUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The device as a query string for the web panel's page, starting with "?".
     */
    public static String getDeviceQuery(Context context) {
        return "?brand=" + Uri.encode(Build.BRAND) + "&model=" + Uri.encode(Build.MODEL)
                + "&version=" + common.util.DeviceUtils.getVersionCode(context);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
