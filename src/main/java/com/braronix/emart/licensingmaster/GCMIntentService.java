package com.braronix.emart.licensingmaster;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.braronix.deviceinfo.DeviceInfoApi;
import com.braronix.deviceinfo.DeviceInfoApiBuilder;
import com.braronix.deviceinfo.model.DeviceInfo;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Handles the GCM callbacks and keeps the deviceinfoendpoint backend in step. A new registration
 * id is stored there, an unregistered one is deleted, and each outcome is shown through
 * RegisterActivity.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private final DeviceInfoApi api;

	public GCMIntentService() {
		super("");

		// initialize the API
		DeviceInfoApiBuilder builder = new DeviceInfoApiBuilder(
				com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(),
				new DefaultRequestInitializer(this));
		// With an https root URL, the SecureRequestInitializer installed by this call leaves every
		// request unchanged.
		builder = ApiClientInitializer.initialize(builder);
		// One client is built per service instance and shared by all callbacks.
		api = builder.build();

	}

	/**
	 * Unregisters the device: the GCM library's one-argument call.
	 */
	public static void unregister(Context context) {
		GCMRegistrar.unregister(context);
	}

	/**
	 * Starts the registration screen showing the given message.
	 * 
	 * @param context
	 * @param message
	 * @param showViewButton
	 * @param isRegistrationEvent
	 */
	private void showMessage(Context context, String message,
			boolean showViewButton, boolean isRegistrationEvent) {
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service, not
		// from an activity context.
		Intent notifyIntent = new Intent(context, RegisterActivity.class);
		notifyIntent.putExtra("gcmIntentServiceMessage", true);
		notifyIntent.putExtra("registrationMessage", isRegistrationEvent);
		// The "error" extra receives showViewButton. Callers pass true for failures and received
		// messages, and false for successes.
		notifyIntent.putExtra("error", showViewButton);
		notifyIntent.putExtra("message", message);
		notifyIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(notifyIntent);
	}

	/**
	 * Called when a cloud message has been received.
	 */
	@Override
	public final void onMessage(Context context, Intent intent) {
		// If the intent has no "message" extra, the text ends with the word null.
		String message = "Message received via Google Cloud Messaging:\n\n"
				+ intent.getStringExtra("message");
		showMessage(context, message, true, false);
	}

	/**
	 * Called with the id of a registration error.
	 */
	@Override
	public final void onError(Context context, String errorId) {
		String message = "Registration with Google Cloud Messaging...FAILED!\n\n"
				+ "A Google Cloud Messaging registration error occurred (errorid: "
				+ errorId
				+ "). Do you have your project number (<unset>)  set correctly, "
				+ "and do you have Google Cloud Messaging enabled for the project?";
		showMessage(context, message, true, true);
	}

	/**
	 * Called with a registration id.
	 * 
	 * This method registers the device against the Cloud Endpoints backend.
	 */
	@Override
	public final void onRegistered(Context context, String registrationId) {
		// This starts as false, so a failed lookup falls through to inserting the entry.
		boolean isRegistered = false;

		// check whether the device is already registered
		try {
			// The entry is looked up by the registration id itself, which is also the key it is
			// inserted under.
			DeviceInfo deviceInfo = api.getDeviceInfo(registrationId).execute();
			// A returned entry counts only if its stored id equals ours. A null entry or a
			// different id leads to an insert.
			isRegistered = deviceInfo != null
					&& registrationId.equals(deviceInfo
							.getDeviceRegistrationID());

		} catch (IOException e) {
			// treated as not registered
		}

		if (!isRegistered) {
			try {
				// URLEncoder with UTF-8 turns the space between manufacturer and product into '+'.
				DeviceInfo data = new DeviceInfo().setDeviceRegistrationID(registrationId)
						.setTimestamp(System.currentTimeMillis())
						.setDeviceInformation(
								URLEncoder.encode(Build.MANUFACTURER + " "
										+ Build.PRODUCT, "UTF-8"));

				api.insert(data).execute();

			} catch (IOException e) {
				Log.e(GCMIntentService.class.getName(),
						"Exception received when attempting to register with server at "
								+ api.getRootUrl(), e);
				String message = "1) Registration with Google Cloud Messaging...SUCCEEDED!\n\n"
						+ "2) Registration with Endpoints Server...FAILED!\n\n"
						+ "Unable to register your device with your Cloud Endpoints server "
						+ "running at "
						+ api.getRootUrl()
						+ ". Either your Cloud Endpoints server is not deployed to App Engine, "
						+ "or your settings need to be changed to run against a local instance "
						+ "by setting LOCAL_ANDROID_RUN to 'true' in CloudEndpointUtils.java.";
				showMessage(context, message, true, true);
				// Returning here keeps the success text below from being shown after a failed
				// insert.
				return;
			}
		}

		// This is reached both when the entry already existed and when the insert succeeded. If
		// the text from api.getRootUrl() ends in /_ah/api/, that part becomes /index.html in the last line.
		String message = "1) Registration with Google Cloud Messaging...SUCCEEDED!"
				+ "\n\n"
				+ "2) Registration with Endpoints Server...SUCCEEDED!"
				+ "\n\n"
				+ "Device registration with Cloud Endpoints Server running at  "
				+ api.getRootUrl()
				+ " succeeded!\n\n"
				+ "To send a message to this device, open your browser and navigate to "
				+ "the sample application at "
				+ api.getRootUrl().replace("/_ah/api/", "/index.html");
		showMessage(context, message, false, true);
	}

	/**
	 * Called when the device has been unregistered, with the id it was registered with.
	 * 
	 * This method unregisters the device against the Cloud Endpoints backend.
	 */
	@Override
	protected final void onUnregistered(Context context, String registrationId) {

		// A null or empty id skips the backend call but is still reported as a successful
		// de-registration.
		if (registrationId != null && registrationId.length() > 0) {

			try {
				api.deleteDeviceInfo(registrationId).execute();

			} catch (IOException e) {
				Log.e(GCMIntentService.class.getName(),
						"Exception received when attempting to unregister with server at "
								+ api.getRootUrl(), e);
				String message = "1) De-registration with Google Cloud Messaging....SUCCEEDED!"
						+ "\n\n"
						+ "2) De-registration with Endpoints Server...FAILED!"
						+ "\n\n"
						+ "We were unable to de-register your device from your Cloud Endpoints server "
						+ "running at " + api.getRootUrl() + ".";
				showMessage(context, message + "See your Android log for more information.", true, true);
				// The return keeps the success text below from following the failure text.
				return;
			}
		}

		String message = "1) De-registration with Google Cloud Messaging....SUCCEEDED!"
				+ "\n\n"
				+ "2) De-registration with Endpoints Server...SUCCEEDED!"
				+ "\n\n"
				+ "Device de-registration with Cloud Endpoints server running at  "
				+ api.getRootUrl() + " succeeded!";
		showMessage(context, message, false, true);
	}
}
