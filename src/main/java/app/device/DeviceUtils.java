package app.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's identity for the licence server.
 */
public final class DeviceUtils {

    /**
     * The device id (Settings.Secure.ANDROID_ID); "" when the system has none.
     */
    public static String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The first Google account's name, or "" when there is none (or it may not be read).
     */
    public static String d(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The manufacturer.
     */
    public static String b() {
        return Build.MANUFACTURER;
    }
}
