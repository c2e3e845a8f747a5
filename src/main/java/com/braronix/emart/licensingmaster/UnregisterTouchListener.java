/*
 * Touch listener that, when a press starts, sets the activity's state to UNREGISTERING and then
 * asks GCM to unregister the application.
 */
package com.braronix.emart.licensingmaster;

import android.view.MotionEvent;
import android.view.View;

final class UnregisterTouchListener implements View.OnTouchListener {
	final RegisterActivity activity;

	UnregisterTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The state is set before the unregister call, whose outcome arrives later in
			// GCMIntentService.onUnregistered.
			activity.updateState(RegistrationStatus.UNREGISTERING);
			GCMIntentService.unregister(activity.getApplicationContext());
			return true;
		case MotionEvent.ACTION_UP:
			return true;
		}
		return false;
	}
}
