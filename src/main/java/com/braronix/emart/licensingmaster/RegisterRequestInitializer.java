package com.braronix.emart.licensingmaster;

import com.google.a.a.c.r;
import com.google.a.a.c.t;

/**
 * This is the per-request hook for RegisterActivity's client, and it changes nothing on any
 * request.
 */
final class RegisterRequestInitializer implements t {
	final RegisterActivity activity;

	RegisterRequestInitializer(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(r request) {
		// requests need no extra setup
	}
}
