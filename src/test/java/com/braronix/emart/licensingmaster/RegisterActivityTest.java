/*
 * Exercises the registration activity's cloud-message and unregistration flows against the backend
 * rule's server, reusing intent and polling helpers from GCMIntentServiceTest. Messages are first
 * stored on the server over plain HTTP. A received cloud message then opens a dialog and starts a
 * fetch of the newest stored messages, and the test polls until their text appears. The buttons
 * are driven by touch-down events. The service intent the activity starts is fed back to it to
 * finish unregistration.
 */
package com.braronix.emart.licensingmaster;

import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.assertMissing;
import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.deliver;
import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.deviceApi;
import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.dialogMessage;
import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.idleUntil;
import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.registration;
import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.showOutcome;
import static com.braronix.emart.licensingmaster.GCMIntentServiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.braronix.backend.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final StandInServerRule backend = new StandInServerRule();

    /**
     * Sends only a down event at the origin; the tests expect the buttons to react to it with no
     * up event following.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Stores a message on the server as the backend's sending page would. */
    private void postMessage(String message) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                backend.server.getRootUrl() + "messageEndpoint/v1/messagedata").openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying the body written below.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The message is placed into the JSON unescaped, so it must contain no quote or
            // backslash. The try block closes the stream before the response is read.
            out.write(("{\"message\":\"" + message + "\"}").getBytes("UTF-8"));
        }
        // Reading the response code completes the request, and 200 confirms the server accepted
        // the message.
        assertEquals(200, connection.getResponseCode());
    }

    private static RegisterActivity receive(String message) throws Exception {
        // The intent has the GCM receive action and carries the text under the extra key
        // "message"; showOutcome returns the activity that shows it.
        RegisterActivity activity = showOutcome(
                new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        assertEquals("Message received via Google Cloud Messaging:\n\n" + message, dialogMessage());
        return activity;
    }

    @Test
    public void aCloudMessageIsShownWithTheLastFiveStored() throws Exception {
        // Six messages, m1 to m6, are stored so that the newest five, m6 down to m2, are listed
        // newest first and m1 is left out.
        for (int i = 1; i <= 6; i++) {
            postMessage("m" + i);
        }

        RegisterActivity activity = receive("hello");

        // The stored messages are fetched in the background, so the text is polled until the
        // listing appears.
        idleUntil(() -> text(activity).startsWith("Last 5"));
        assertEquals("Last 5 Messages read from " + backend.server.getRootUrl() + "messageEndpoint/v1/:\n"
                + "m6\nm5\nm4\nm3\nm2\n", text(activity));
    }

    @Test
    public void anUnreachableMessageStoreShowsTheFailure() throws Exception {
        // Stopping the server before the message arrives makes the fetch fail, and the failure
        // text names the same endpoint root.
        backend.server.stop();

        RegisterActivity activity = receive("hello");

        idleUntil(() -> text(activity).startsWith("Failed"));
        assertEquals("Failed to retrieve the last 5 messages from the endpoint at " + backend.server.getRootUrl()
                + "messageEndpoint/v1/, check log for details", text(activity));
    }

    @Test
    public void unregisterDeletesTheDeviceEntry() throws Exception {
        // The activity starts from a delivered registration for id reg-u, so it is registered
        // before the touch.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
                deliver(registration("registration_id", "reg-u"))).setup();
        RegisterActivity activity = controller.get();
        // execute() throws on an error status, so this confirms the server holds reg-u before it
        // is deleted.
        deviceApi().getDeviceInfo("reg-u").execute();

        touch(activity.unregisterButton);

        assertEquals(RegistrationStatus.UNREGISTERING, activity.status);
        assertFalse(activity.registerButton.isEnabled());
        assertFalse(activity.unregisterButton.isEnabled());
        // The touch starts a service intent. Delivering that intent back to the activity through
        // newIntent drives both de-registration steps to the results checked below.
        Intent unregistration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(unregistration);
        controller.newIntent(deliver(unregistration));

        assertMissing("reg-u");
        assertTrue(text(activity).startsWith("1) De-registration with Google Cloud Messaging....SUCCEEDED!\n\n"
                + "2) De-registration with Endpoints Server...SUCCEEDED!"));
        assertEquals(RegistrationStatus.UNREGISTERED, activity.status);
        assertTrue(activity.registerButton.isEnabled());
    }

    @Test
    public void registerExplainsTheUnsetProjectNumber() throws Exception {
        // The activity is built without a registration intent; touching register with no project
        // number set shows an explanatory dialog instead.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        touch(activity.registerButton);

        assertTrue(dialogMessage().contains("PROJECT_NUMBER field is unset"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button dismisses the dialog once the main looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
