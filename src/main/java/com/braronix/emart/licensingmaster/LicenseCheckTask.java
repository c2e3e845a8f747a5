/*
 * Looks up a license off the main thread. The background step builds an endpoint client,
 * URL-encodes two strings and calls queryLicense. The LicenseCallback then learns whether a record
 * came back.
 */
package com.braronix.emart.licensingmaster;

import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Asynchronous task that asks the licensing endpoint whether a license
 * exists for the given values.
 */
public final class LicenseCheckTask extends
		AsyncTask {

	private final LicenseCallback listener;
	private com.braronix.emart.licensingmaster.endpoint.model.LicenseRecord license;

	public LicenseCheckTask(LicenseCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... params) {

		Boolean success = checkLicense((String[])params);
		return success;
	}

	private Boolean checkLicense(String... strings) {
		 boolean isLicenseInstalled = false;
		 // Reset first so that a failing call leaves null, which yields false below. Any
		 // exception, including one from a too-short array, is only printed.
		 license = null;

		com.braronix.emart.licensingmaster.endpoint.ApiBuilder builder = new com.braronix.emart.licensingmaster.endpoint.ApiBuilder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory());
		builder = ApiClientInitializer.initialize(builder);
		com.braronix.emart.licensingmaster.endpoint.EndpointApi endpoint = builder.createApi();

		try {
            // fill in a default when the second value is empty
            if (strings[1].length() == 0) {
                // An empty second value is sent as NID, so {"abc", ""} queries abc and NID.
                strings[1] = "NID";
            }
            String string_to_send = URLEncoder.encode(strings[0], "utf-8");
			String string_to_send2 = URLEncoder.encode(strings[1], "utf-8");

			license = endpoint.queryLicense(string_to_send, string_to_send2).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		 if(license==null){	 
			 isLicenseInstalled=false;
		 }else{
			 isLicenseInstalled=true;
		 }

		return isLicenseInstalled;
	}

	@Override
	protected final void onPostExecute(Object result) {
		listener.onResult((Boolean)result);
	}
}
