package com.braronix.tv.launcher.view;

import android.view.View;

/**
 * Smart10AdView's refresh task: once the refresh delay has passed, the ad is hidden.
 */
final class AdHideRunnable implements Runnable {
	private final Smart10AdView adView;

	/**
	 * The byte only tells this constructor apart; it carries nothing.
	 */
	AdHideRunnable(Smart10AdView adView, byte unused) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.setVisibility(View.GONE);
	}
}
