package com.braronix.emart.licensingmaster;

/**
 * Adjusts each request of a client whose root URL is not HTTPS.
 */
final class SecureRequestInitializer implements
		com.google.a.a.b.c.e {
	private final boolean secure;

	SecureRequestInitializer(boolean secure) {
		this.secure = secure;
	}

	@Override
	public final void a(com.google.a.a.b.c.c<?> request) {

		// Secure clients leave every request unchanged. Only non-HTTPS clients get the call below.
		if (!secure) {
			request.a(true);
		}

	}

}
