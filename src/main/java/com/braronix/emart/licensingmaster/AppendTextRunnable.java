/*
 * Appends one piece of text to the activity's output view, then moves the cursor to its end so the
 * newest output stays visible.
 */
package com.braronix.emart.licensingmaster;

final class AppendTextRunnable implements Runnable {
	final MainActivity activity;
	private final String text;

	AppendTextRunnable(MainActivity mainActivity, String output) {
		this.activity = mainActivity;
		this.text = output;
	}

	@Override
	public final void run() {
		this.activity.outputView.append(text);
		this.activity.outputView.setSelection(this.activity.outputView.getText()
				.length());
	}

}
