package com.braronix.tv.launcher.view;

import android.view.View;

/**
 * Smart10AdView's hide task: once the delay has passed, the ad is hidden.
 */
final class AdHideRunnable implements Runnable {
	private final Smart10AdView adView;

	AdHideRunnable(Smart10AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.setVisibility(View.GONE);
	}
}
