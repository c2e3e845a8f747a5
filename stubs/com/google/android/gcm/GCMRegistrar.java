package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's registrar, with the one call the code makes:
 * unregister(Context) unregisters the device. No GCM service is here to answer, so the
 * unregistration is handed straight to the app's GCMIntentService as the REGISTRATION intent GCM
 * would send.
 */
public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void unregister(Context context) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
		context.startService(intent);
	}
}
