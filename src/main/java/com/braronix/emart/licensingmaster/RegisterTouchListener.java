/*
 * Touch listener that shows the activity's dialog, with a fixed message about the unset project
 * number, when a press starts.
 */
package com.braronix.emart.licensingmaster;

import android.view.MotionEvent;
import android.view.View;

final class RegisterTouchListener implements View.OnTouchListener {
	final RegisterActivity activity;

	RegisterTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Down and up are both consumed by returning true; every other action returns false.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.showDialog(
					"Unable to register for Google Cloud Messaging. "
							+ "Your application's PROJECT_NUMBER field is unset! "
							+ "You can change it in GCMIntentService.java");
			return true;
		case MotionEvent.ACTION_UP:
			return true;
		}
		return false;
	}
}
