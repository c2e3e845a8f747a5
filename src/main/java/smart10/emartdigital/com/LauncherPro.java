/*
 * Home with a licence check added. onCreate runs Home's setup first and then asks
 * ProLicenseCallback whether this is the pro version. Activity results reach the callback first,
 * and Home sees only those the callback does not claim.
 */
package smart10.emartdigital.com;

import android.content.Intent;
import android.os.Bundle;

import com.braronix.tv.launcher.controller.Home;

/**
 * The launcher's start: the home screen with the PRO licence check.
 */
public class LauncherPro extends Home {
    private ProLicenseCallback license;
    private boolean proVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActivityResult uses license, so it must be created here and not later.
        license = new ProLicenseCallback(this);
        proVersion = license.isProVersion();
    }

    public void setProVersion(boolean proVersion) {
        this.proVersion = proVersion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!license.handlePlayServicesResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
