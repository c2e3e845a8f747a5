package com.braronix.emart.licensingmaster;

import com.google.a.a.c.r;
import com.google.a.a.c.t;

/**
 * This is the per-request hook for GCMIntentService's client, and it leaves every request
 * unchanged.
 */
final class DefaultRequestInitializer implements t {
	final GCMIntentService service;

	DefaultRequestInitializer(GCMIntentService gcmIntentService) {
		this.service = gcmIntentService;
	}

	@Override
	public final void a(r request) {
		// requests need no extra setup
	}
}
