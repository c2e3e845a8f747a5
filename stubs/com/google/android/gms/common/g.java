package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for Google Play services' availability check (GooglePlayServicesUtil, shrunk to
 * com.google.android.gms.common.g in the launcher's code), which Maven Central does not serve. It
 * answers from whether the package com.google.android.gms is installed.
 */
public final class g {
    static final String PACKAGE = "com.google.android.gms";
    /** Play services are missing. */
    static final int SERVICE_MISSING = 1;
    /** The request code of the install screen; LauncherPro hands its result back. */
    static final int REQUEST_CODE = 10002;

    /**
     * 0 when Play services are installed, else SERVICE_MISSING.
     */
    public static int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }

    /**
     * Whether the user can mend the error (by installing Play services).
     */
    public static boolean a(int errorCode) {
        return errorCode == SERVICE_MISSING;
    }

    /**
     * A dialog offering to install Play services from the store.
     */
    public static Dialog a(int errorCode, final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services, which is not installed.")
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + PACKAGE)), REQUEST_CODE);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
