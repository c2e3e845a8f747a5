/*
 * HTTP request initializer that holds a RegisterActivity reference; its initialize hook leaves
 * each request as it was.
 */
package com.braronix.emart.licensingmaster;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

final class RegisterRequestInitializer implements HttpRequestInitializer {
	final RegisterActivity activity;

	RegisterRequestInitializer(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void initialize(HttpRequest request) {
		// requests need no extra setup
	}
}
