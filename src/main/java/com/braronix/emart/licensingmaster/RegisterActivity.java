package com.braronix.emart.licensingmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.braronix.messages.MessageApi;
import com.braronix.messages.MessageApiBuilder;

/**
 * The registration screen: register and unregister buttons, the registration state, and the
 * outcomes that GCMIntentService sends, with the last 5 messages after a received cloud message.
 */
public class RegisterActivity extends Activity {

	RegistrationStatus status = RegistrationStatus.UNREGISTERED;
	Button registerButton;
	Button unregisterButton;
	MessageApi messageApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.registerLayout);

		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnTouchListener(new RegisterTouchListener(this));
		unregisterButton = (Button) findViewById(IdResources.secondId);
		unregisterButton.setOnTouchListener(new UnregisterTouchListener(this));

		MessageApiBuilder builder = new MessageApiBuilder(
				com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
				new com.google.api.client.json.gson.GsonFactory(), new RegisterRequestInitializer(this));
		builder = ApiClientInitializer.initialize(builder);
		messageApi = builder.build();

		updateState(status);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Shows what GCMIntentService sends: failures and received messages in a dialog, successes
	 * as the text; a registration outcome settles the state, a message lists the last 5 messages.
	 */
	private void handleIntent(Intent intent) {
		if (!intent.getBooleanExtra("gcmIntentServiceMessage", false)) {
			return;
		}
		boolean failed = intent.getBooleanExtra("error", false);
		String message = intent.getStringExtra("message");
		if (intent.getBooleanExtra("registrationMessage", false)) {
			if (!failed) {
				updateState(status == RegistrationStatus.UNREGISTERING
						? RegistrationStatus.UNREGISTERED : RegistrationStatus.REGISTERED);
			} else if (status == RegistrationStatus.REGISTERING) {
				updateState(RegistrationStatus.UNREGISTERED);
			} else if (status == RegistrationStatus.UNREGISTERING) {
				updateState(RegistrationStatus.REGISTERED);
			}
		} else {
			new MessageListTask(this, messageApi).execute();
		}
		if (failed) {
			showDialog(message);
		} else {
			showText(message);
		}
	}

	/** Shows the text where the messages are shown. */
	public void showText(String text) {
		((TextView) findViewById(IdResources.firstId)).setText(text);
	}

	void updateState(RegistrationStatus newStatus) {
		status = newStatus;
		registerButton.setEnabled(newStatus == RegistrationStatus.UNREGISTERED);
		unregisterButton.setEnabled(newStatus == RegistrationStatus.REGISTERED);
	}

	void showDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(R.string.dismiss, new DismissDialogListener(this)).show();
	}
}
