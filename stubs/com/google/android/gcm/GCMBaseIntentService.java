package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService (the library is not served by Maven
 * Central). An IntentService that turns the GCM intents into the four callbacks: a REGISTRATION
 * intent with "registration_id" (registered), "error" (error) or "unregistered" (unregistered), and
 * a RECEIVE intent (message). The registration id is kept between the callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "registration_id";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	/** A cloud message was received. */
	protected abstract void onMessage(Context context, Intent intent);

	/** Registration failed with the given error id. */
	protected abstract void onError(Context context, String errorId);

	/** The device was registered with the given id. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** The device was unregistered; the id is the one it was registered with ("" when none). */
	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra(REGISTRATION_ID);
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				preferences.edit().putString(REGISTRATION_ID, registrationId).commit();
				onRegistered(context, registrationId);
			} else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				String oldId = preferences.getString(REGISTRATION_ID, "");
				preferences.edit().remove(REGISTRATION_ID).commit();
				onUnregistered(context, oldId);
			} else if (error != null) {
				onError(context, error);
			}
		}
	}
}
