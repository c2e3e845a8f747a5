package com.braronix.emart.licensingmaster;

/**
 * Adjusts each request of a client whose root URL is not HTTPS.
 */
final class SecureRequestInitializer implements
		com.google.api.client.googleapis.services.GoogleClientRequestInitializer {
	private final boolean secure;

	SecureRequestInitializer(boolean secure) {
		this.secure = secure;
	}

	@Override
	public final void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> request) {

		// Secure clients leave every request unchanged. Only non-HTTPS clients get the call below.
		if (!secure) {
			request.setDisableGZipContent(true);
		}

	}

}
