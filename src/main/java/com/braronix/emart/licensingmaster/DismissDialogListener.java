/*
 * Dialog click listener that dismisses the clicked dialog, whichever button triggered the click.
 */
package com.braronix.emart.licensingmaster;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	DismissDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
