/*
 * Robolectric tests of LauncherPro's start-up licence check, with a backend rule in place for each
 * test. One test shadows GooglePlayServicesUtil to report success and then polls until the refusal
 * toast appears. The other runs without that shadow, so it expects the check to be skipped, and
 * then feeds a result straight to onActivityResult.
 */
package smart10.emartdigital.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.braronix.backend.StandInServerRule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherProTest {
    /**
     * The licence request in the first test goes to the server this rule provides.
     */
    @Rule
    public final StandInServerRule backend = new StandInServerRule();

    /** Play services as a device with Google's own build of them reports them. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesAvailable {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            // Always reporting SUCCESS lets the launcher go on to the licence check.
            return ConnectionResult.SUCCESS;
        }
    }

    /** With Play services present, the licence server's refusal ends in "MAX LICENSES EXCEEDED". */
    @Test
    @Config(shadows = PlayServicesAvailable.class)
    public void startRunsTheLicenceCheckWhichTheServerRefuses() throws Exception {
        LauncherPro launcher = Robolectric.buildActivity(LauncherPro.class).setup().get();
        // The reply arrives off the main thread, so the test idles the main looper and sleeps in
        // turns, for up to about 10 s (500 × 20 ms). If the toast never appears, the assertion
        // below fails.
        for (int i = 0; i < 500 && !"MAX LICENSES EXCEEDED".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("MAX LICENSES EXCEEDED", ShadowToast.getTextOfLatestToast());
        // The default of true makes this fail when the key is missing, so the launcher must have
        // stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean(launcher.getString(R.string.cachedPROVersionStatus), true));
    }

    /** Without Play services the check is not run, and the launcher reports the install's result. */
    @Test
    public void withoutPlayServicesTheCheckIsNotRun() {
        LauncherPro launcher = Robolectric.buildActivity(LauncherPro.class).setup().get();
        // Without the shadow, the toast ends with the availability code returned by the library.
        assertEquals("Play Services are not available:1", ShadowToast.getTextOfLatestToast());
        // The toast below shows the launcher treats request code 10002 as the Play services
        // upgrade and echoes RESULT_CANCELED, which is 0.
        launcher.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        assertEquals("Google Play services upgrade unsuccessful. Result Code:0", ShadowToast.getTextOfLatestToast());
    }
}
