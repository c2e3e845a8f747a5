package device.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts for the links bar's columns.
 */
public final class DeviceUtils {

    /**
     * A large or extra large screen.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
