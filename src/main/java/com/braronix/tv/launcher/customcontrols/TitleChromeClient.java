package com.braronix.tv.launcher.customcontrols;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web chrome client for loading home page related web view
 */
final class TitleChromeClient extends WebChromeClient {
	/**
	 * Hold the reference of {@link smart10WebView}
	 */
	final smart10WebView webView;

	TitleChromeClient (smart10WebView webView) {
		super ();
		this.webView = webView;
	}

	@Override
	public final void onProgressChanged (WebView view, int newProgress) {
	}

	/**
	 * Validate received title and stops loading if title doesn't match
	 */
	@Override
	public final void onReceivedTitle (WebView view, String title) {
		if (title != null && (title.contains ("BrightTV") || title.contains ("Google") || title
		    .contains ("YouTube"))) {
			/**
			 * everything looks fine keep on loading
			 */
			webView.titleMatched = true;
			super.onReceivedTitle (view, title);
		} else {
			view.stopLoading ();
			view.loadUrl (webView.errorPageUrl);
			/**
			 * mark the title as not matched
			 */
			webView.titleMatched = false;
		}

	}
}
