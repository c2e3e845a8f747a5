/*
 * Checks whether this device holds a PRO license and caches the answer for the launcher. If Play
 * Services are present, the constructor starts an asynchronous license check. On a negative
 * answer, onResult starts an insert task that reports back through onResultWithMessage.
 * applyLicenseStatus shows a toast, sets the launcher flag and stores it in default shared
 * preferences, which isProVersion reads back. handlePlayServicesResult handles the result of the
 * Play Services error dialog.
 */
package smart10.emartdigital.com;

import app.device.DeviceUtils;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.braronix.emart.licensingmaster.InsertLicenseTask;
import com.braronix.emart.licensingmaster.LicenseCallback;
import com.braronix.emart.licensingmaster.LicenseCheckTask;

public final class ProLicenseCallback implements LicenseCallback {
    private LauncherPro launcher;

    public ProLicenseCallback(LauncherPro launcher) {
        this.launcher = launcher;
        int iResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(launcher);
        // 0 means Play Services are available
        if (iResult != 0) {
            Toast.makeText(launcher,
                    "Play Services are not available:" + GooglePlayServicesUtil.isGooglePlayServicesAvailable(launcher),
                    Toast.LENGTH_LONG).show();
            if (GooglePlayServicesUtil.isUserRecoverableError(iResult)) {
                // The request code 10002 must match the one handlePlayServicesResult checks, or
                // the dialog's result will not be recognised there.
                GooglePlayServicesUtil.getErrorDialog(iResult, launcher, 10002).show();
            }
        } else {
            new LicenseCheckTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
                    DeviceUtils.a(this.launcher),
                    DeviceUtils.d(this.launcher)});
        }
    }

    /**
     * Updates the status of PRO version and caches it
     */
    private void applyLicenseStatus(final boolean isProVersion) {

        if (isProVersion) {
            Toast.makeText(launcher, "PRO VERSION", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(launcher, "MAX LICENSES EXCEEDED", Toast.LENGTH_LONG).show();
        }
        launcher.setProVersion(isProVersion);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(launcher).edit();
        editor.putBoolean(launcher.getString(R.string.cachedPROVersionStatus), isProVersion);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isProVersion sees the new value immediately.
        editor.apply();
    }

    @Override
    public void onResult(Boolean isProVersion) {
        if (isProVersion) {
            applyLicenseStatus(true);
        } else {
            // A negative check is not final: this task tries to register the device as a new
            // license, and its outcome arrives through onResultWithMessage.
            new InsertLicenseTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
                    DeviceUtils.a(this.launcher),
                    DeviceUtils.d(this.launcher),
                    DeviceUtils.b()});
        }
    }

    /**
     * Only three messages change state; any other non-PRO message leaves the launcher flag and the
     * cached value as they were.
     */
    @Override
    public void onResultWithMessage(Boolean isProVersion, String message) {
        if (isProVersion) {
            applyLicenseStatus(true);
        } else if (message.equalsIgnoreCase("LICENSE ALREADY EXISTS") || message.equalsIgnoreCase("NO ERROR")) {
            applyLicenseStatus(true);
        } else if (message.equalsIgnoreCase("MAX LICENSES EXCEEDED")) {
            applyLicenseStatus(false);
        }

    }

    public boolean isProVersion() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(launcher);

        // Defaults to true when nothing is cached yet, so a device counts as PRO until a check
        // stores false.
        return prefs.getBoolean(launcher.getString(R.string.cachedPROVersionStatus), true);
    }

    /**
     * Executed upon return of the activity
     */
    public boolean handlePlayServicesResult(int requestCode, int resultCode) {
        if (requestCode == 10002) {
            // Result code == -1 if the upgrade was successful
            if (resultCode != -1) {
                Toast.makeText(launcher,
                        "Google Play services upgrade unsuccessful. Result Code:"
                                + resultCode, Toast.LENGTH_LONG).show();
            }
        } else {
            // false tells the caller the result belongs to another request; true means it was
            // consumed, even when the upgrade failed.
            return false;
        }
        return true;
    }

}
