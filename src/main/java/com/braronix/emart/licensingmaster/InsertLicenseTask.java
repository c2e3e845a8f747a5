/*
 * Registers a license off the main thread. doInBackground builds an endpoint client, URL-encodes
 * three strings and calls registerDevice, returning a status text. The license field carries the
 * returned record to onPostExecute, which AsyncTask runs afterwards. onPostExecute tells the
 * LicenseCallback whether a record came back, together with that text.
 */
package com.braronix.emart.licensingmaster;

import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Asynchronous task that registers a new license on the licensing endpoint
 * and reports the outcome as a message.
 */
public final class InsertLicenseTask extends
		AsyncTask {

	private final LicenseCallback listener;
	private com.braronix.emart.licensingmaster.endpoint.model.LicenseRecord license;

	public InsertLicenseTask(LicenseCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Any exception, including one from an array shorter than three entries, is caught below
		// and gives UNKNOWN ERROR.
		String errormsg = insertLicense((String[]) params);
		return errormsg;
	}

	private String insertLicense(String... strings) {
		com.braronix.emart.licensingmaster.endpoint.ApiBuilder builder = new com.braronix.emart.licensingmaster.endpoint.ApiBuilder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory());
		builder = ApiClientInitializer.initialize(builder);
		license = null;
		com.braronix.emart.licensingmaster.endpoint.EndpointApi endpoint = builder.createApi();
		// This text is kept only when the call returns null without throwing: a non-null record
		// gives NO ERROR, and an exception gives UNKNOWN ERROR.
		String errorMessage = "MAX LICENSES EXCEEDED";

		try {
            // fill in defaults when values are empty
            if (strings[1].length() == 0) {
                strings[1] = "NID";
            }
			if (strings[2].length() == 0) {
				strings[2] = "NMN";
			}
            String string_to_send = URLEncoder.encode(strings[0], "utf-8");
			String string_to_send1= URLEncoder.encode(strings[1], "utf-8");
			String string_to_send2 = URLEncoder.encode(strings[2], "utf-8");

			license = endpoint.registerDevice(string_to_send, string_to_send1, string_to_send2).execute();

			if (license != null) {
				errorMessage = "NO ERROR";
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "UNKNOWN ERROR";
		}

		return errorMessage;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String error = (String) result;
		listener.onResultWithMessage(license != null, error);
	}
}
