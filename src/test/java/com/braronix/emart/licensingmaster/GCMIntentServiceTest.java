/*
 * Robolectric tests of GCMIntentService. Each test builds the service with a GCM REGISTRATION
 * intent and waits for the intent it starts RegisterActivity with. It then starts that activity
 * and checks the outcome text or dialog, the status and the buttons. Device records are read and
 * written through a DeviceInfoApi aimed, by the rule's system property, at the backend that the
 * service itself calls.
 */
package com.braronix.emart.licensingmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braronix.backend.StandInServerRule;
import com.braronix.deviceinfo.DeviceInfoApi;
import com.braronix.deviceinfo.DeviceInfoApiBuilder;
import com.braronix.deviceinfo.model.DeviceInfo;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.json.gson.GsonFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    /**
     * Action of the GCM intents delivered here; each carries one extra: registration_id, error or
     * unregistered.
     */
    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    /**
     * Started before each test and stopped after it, so no stored device carries over between
     * tests.
     */
    @Rule
    public final StandInServerRule backend = new StandInServerRule();

    /** Hands a GCM intent to a new GCMIntentService and returns the intent it starts RegisterActivity with. */
    static Intent deliver(Intent gcmIntent) throws InterruptedException {
        Robolectric.buildService(GCMIntentService.class, gcmIntent).create().startCommand(0, 1);
        // The service may answer on another thread, so this polls the started-activity queue up to
        // 500 times, 20 ms apart (about 10 seconds), before failing.
        for (int i = 0; i < 500; i++) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("RegisterActivity was not started");
    }

    /** Delivers the GCM intent and starts RegisterActivity with what the service sends. */
    static RegisterActivity showOutcome(Intent gcmIntent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the outcome is shown
        // before any assertion.
        return Robolectric.buildActivity(RegisterActivity.class, deliver(gcmIntent)).setup().get();
    }

    static Intent registration(String extra, String value) {
        return new Intent(REGISTRATION).putExtra(extra, value);
    }

    static String text(RegisterActivity activity) {
        return ((TextView) activity.findViewById(IdResources.firstId)).getText().toString();
    }

    static String dialogMessage() {
        // Failures are shown in a dialog rather than the text view; the dialog must exist and be
        // showing before its message is read.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    static DeviceInfoApi deviceApi() {
        // Built with the app's own initializer, so it reaches the rule's server; the third builder
        // argument is null.
        return ApiClientInitializer.initialize(new DeviceInfoApiBuilder(
                AndroidHttp.newCompatibleTransport(), new GsonFactory(), null)).build();
    }

    @Test
    public void aNewRegistrationIdIsInsertedAndShownAsRegistered() throws Exception {
        RegisterActivity activity = showOutcome(registration("registration_id", "reg-1"));

        DeviceInfo stored = deviceApi().getDeviceInfo("reg-1").execute();
        assertEquals("reg-1", stored.getDeviceRegistrationID());
        assertTrue(text(activity).startsWith("1) Registration with Google Cloud Messaging...SUCCEEDED!\n\n"
                + "2) Registration with Endpoints Server...SUCCEEDED!"));
        // The text ends with the root URL rewritten to the page: a URL ending "/_ah/api/" ends in
        // "/index.html" instead.
        assertTrue(text(activity).endsWith(backend.server.getRootUrl().replace("/_ah/api/", "/index.html")));
        assertEquals(RegistrationStatus.REGISTERED, activity.status);
        assertFalse(activity.registerButton.isEnabled());
        assertTrue(activity.unregisterButton.isEnabled());
    }

    @Test
    public void anAlreadyRegisteredDeviceIsNotInsertedAgain() throws Exception {
        // Stored with information "first" before delivery; if that still reads "first" afterwards,
        // the service did not insert the device again.
        deviceApi().insert(new DeviceInfo().setDeviceRegistrationID("reg-2").setDeviceInformation("first")).execute();

        RegisterActivity activity = showOutcome(registration("registration_id", "reg-2"));

        assertEquals("first", deviceApi().getDeviceInfo("reg-2").execute().get("deviceInformation"));
        assertTrue(text(activity).contains("2) Registration with Endpoints Server...SUCCEEDED!"));
        assertEquals(RegistrationStatus.REGISTERED, activity.status);
    }

    @Test
    public void anUnreachableStoreShowsTheFailure() throws Exception {
        // Stopped before delivery, so the service's call to the store fails.
        backend.server.stop();

        RegisterActivity activity = showOutcome(registration("registration_id", "reg-3"));

        assertTrue(dialogMessage().startsWith("1) Registration with Google Cloud Messaging...SUCCEEDED!\n\n"
                + "2) Registration with Endpoints Server...FAILED!\n\nUnable to register your device with "
                + "your Cloud Endpoints server running at " + backend.server.getRootUrl()));
        assertEquals(RegistrationStatus.UNREGISTERED, activity.status);
    }

    @Test
    public void aGcmErrorShowsItsId() throws Exception {
        // An error extra in place of a registration id; the dialog shows the error id.
        showOutcome(registration("error", "SERVICE_NOT_AVAILABLE"));

        assertTrue(dialogMessage().startsWith("Registration with Google Cloud Messaging...FAILED!\n\n"
                + "A Google Cloud Messaging registration error occurred (errorid: SERVICE_NOT_AVAILABLE)."));
    }

    @Test
    public void unregisteringWithoutAnIdSkipsTheStore() throws Exception {
        // The store is down, so any call to it would end in the failure text.
        backend.server.stop();

        RegisterActivity activity = showOutcome(registration("unregistered", "com.braronix.emart.licensingmaster"));

        assertTrue(text(activity).startsWith("1) De-registration with Google Cloud Messaging....SUCCEEDED!\n\n"
                + "2) De-registration with Endpoints Server...SUCCEEDED!"));
    }

    /**
     * Passes only when the lookup fails with HTTP 404. If the lookup succeeds, the AssertionError
     * is thrown, and since it is not an HttpResponseException the catch does not take it.
     */
    static void assertMissing(String id) throws Exception {
        try {
            deviceApi().getDeviceInfo(id).execute();
            throw new AssertionError(id + " is still stored");
        } catch (HttpResponseException e) {
            assertEquals(404, e.getStatusCode());
        }
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Runs pending main-looper tasks, then sleeps 20 ms, until done returns true or 500 rounds
        // pass. It returns without failing in either case, so the caller must check the result.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs any tasks posted during the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
