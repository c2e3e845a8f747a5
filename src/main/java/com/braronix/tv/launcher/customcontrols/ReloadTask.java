package com.braronix.tv.launcher.customcontrols;

/**
 * Posted 30 seconds after each category load: reloads the category page while its title has not
 * matched yet (reloadCategory posts the next try).
 */
final class ReloadTask implements Runnable {
	/**
	 * hold the reference of {@link smart10WebView}
	 */
	final smart10WebView webView;

	ReloadTask (smart10WebView webView) {
		this.webView = webView;
	}

	@Override
	public final void run () {
		if (!webView.titleMatched) {
			webView.reloadCategory ();
		}
	}
}
