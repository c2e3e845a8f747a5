/*
 * HTTP request initializer that GCMIntentService passes to the deviceinfo client builder; it keeps
 * a reference to that service and leaves every request unchanged.
 */
package com.braronix.emart.licensingmaster;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

final class DefaultRequestInitializer implements HttpRequestInitializer {
	final GCMIntentService service;

	DefaultRequestInitializer(GCMIntentService gcmIntentService) {
		this.service = gcmIntentService;
	}

	@Override
	public final void initialize(HttpRequest request) {
		// requests need no extra setup
	}
}
