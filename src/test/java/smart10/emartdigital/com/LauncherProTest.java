package smart10.emartdigital.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.braronix.backend.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherProTest {
    @Rule
    public final StandInServerRule backend = new StandInServerRule();

    /** with Play services present, the licence server's refusal ends in "MAX LICENSES EXCEEDED". */
    @Test
    public void startRunsTheLicenceCheckWhichTheServerRefuses() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(gms);
        LauncherPro launcher = Robolectric.buildActivity(LauncherPro.class).setup().get();
        for (int i = 0; i < 500 && !"MAX LICENSES EXCEEDED".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("MAX LICENSES EXCEEDED", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean(launcher.getString(R.string.cachedPROVersionStatus), true));
    }

    /** Without Play services the check is not run, and the launcher reports the install's result. */
    @Test
    public void withoutPlayServicesTheCheckIsNotRun() {
        LauncherPro launcher = Robolectric.buildActivity(LauncherPro.class).setup().get();
        assertEquals("Play Services are not available:1", ShadowToast.getTextOfLatestToast());
        launcher.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        assertEquals("Google Play services upgrade unsuccessful. Result Code:0", ShadowToast.getTextOfLatestToast());
    }
}
