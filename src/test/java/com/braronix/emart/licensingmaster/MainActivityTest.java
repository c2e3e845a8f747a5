/*
 * Drives the licensing activity under Robolectric against the backend rule's server. Each click
 * test types a device id, clicks a button and compares the text collected in the output field. Two
 * tests call the tasks and the client builder directly instead. Output lines build up across
 * clicks within one test, so later expectations include the lines from earlier clicks.
 */
package com.braronix.emart.licensingmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.braronix.backend.StandInServerRule;
import com.braronix.emart.licensingmaster.endpoint.ApiBuilder;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tests reach the rule's server through backend.server, either to read its root URL or to stop
     * it.
     */
    @Rule
    public final StandInServerRule backend = new StandInServerRule();
    private MainActivity activity;

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the button, then waits for that many output lines. */
    private String click(int button, int lines) throws InterruptedException {
        ((EditText) activity.findViewById(IdResources.editText1)).setText(" device1 ");
        activity.findViewById(button).performClick();
        EditText output = (EditText) activity.findViewById(IdResources.editText3);
        // Each output line ends with a newline, so split with limit -1 keeps a trailing empty
        // piece. For example, "LICENSE NOT FOUND\n" gives 2 pieces, which is more than lines = 1,
        // so the wait ends. Polling stops without failing after 500 rounds of 20 ms, about 10 s,
        // and the caller's assertion then reports the text.
        for (int i = 0; i < 500 && output.getText().toString().split("\n", -1).length <= lines; i++) {
            // Idling the main looper runs the results that background work has posted back to the
            // UI thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
        return output.getText().toString();
    }

    @Test
    public void checkIsRefusedByTheLicenceServer() throws Exception {
        // button5 starts disabled before any check has run.
        assertFalse(activity.findViewById(IdResources.button5).isEnabled());
        assertEquals("LICENSE NOT FOUND\n", click(R.id.checkButton, 1));
    }

    @Test
    public void insertReportsTheMissingRecord() throws Exception {
        // Against this server the insert is refused with the licence-limit message, as a single
        // line.
        assertEquals("LICENSE CREATION ERROR: MAX LICENSES EXCEEDED\n", click(R.id.insertButton, 1));
    }

    @Test
    public void automatedTestingAppendsTenResults() throws Exception {
        String output = click(R.id.testButton, 10);
        // Splitting on the full message counts how often it occurs: ten occurrences leave eleven
        // pieces, hence the minus 1.
        assertEquals(10, output.split("LICENSE CREATION ERROR: MAX LICENSES EXCEEDED\n", -1).length - 1);
    }

    @Test
    public void anUnreachableServerIsReportedAsNotFoundAndUnknownError() throws Exception {
        // With the server stopped, the check reports not found and the insert reports an unknown
        // error. The second click waits for 2 lines because the first click's line is still in the
        // output.
        backend.server.stop();
        assertEquals("LICENSE NOT FOUND\n", click(R.id.checkButton, 1));
        assertEquals("LICENSE NOT FOUND\nLICENSE CREATION ERROR: UNKNOWN ERROR\n", click(R.id.insertButton, 2));
    }

    @Test
    public void emptyValuesAreSentAsDefaults() throws Exception {
        String[] check = { "device1", "" };
        // The String[] is passed as the varargs array itself, and get() blocks until the task
        // finishes. So the task's replacement of empty entries can be read back from the same
        // array.
        new LicenseCheckTask(activity).execute((Object[]) check).get();
        assertEquals("NID", check[1]);
        String[] insert = { "device1", "", "" };
        new InsertLicenseTask(activity).execute((Object[]) insert).get();
        assertEquals("NID", insert[1]);
        assertEquals("NMN", insert[2]);
    }

    @Test
    public void onlyAnHttpsRootLeavesRequestsCompressed() throws Exception {
        String local = backend.server.getRootUrl();
        ApiBuilder builder = ApiClientInitializer.initialize(
                new ApiBuilder(AndroidHttp.newCompatibleTransport(), new GsonFactory()));
        // The first builder takes the server's root, and its requests have gzip disabled.
        assertEquals(local, builder.getRootUrl());
        assertTrue(builder.createApi().queryLicense("a", "b").getDisableGZipContent());

        // Once the property is cleared, the initializer falls back to its https default and gzip
        // stays enabled.
        System.clearProperty(ApiClientInitializer.ROOT_URL_PROPERTY);
        builder = ApiClientInitializer.initialize(
                new ApiBuilder(AndroidHttp.newCompatibleTransport(), new GsonFactory()));
        assertEquals("https://licensing-backend.example/_ah/api/", builder.getRootUrl());
        assertFalse(builder.createApi().queryLicense("a", "b").getDisableGZipContent());
    }
}
