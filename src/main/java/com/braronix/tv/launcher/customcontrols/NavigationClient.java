package com.braronix.tv.launcher.customcontrols;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.apps.AppLauncherModel;
import com.braronix.tv.utils.AppUtils;

/**
 * Web view client used to load home page category apps
 */
final class NavigationClient extends WebViewClient {
	/**
	 * hold the reference of {@link smart10WebView}
	 */
	final smart10WebView webView;

	NavigationClient (smart10WebView webView) {
		super ();
		this.webView = webView;
	}

	/**
	 * update the web view status once the page is loaded and visible
	 */
	@Override
	public final void onPageFinished (WebView view, String url) {
		if (webView.titleMatched) {
			webView.handler.removeCallbacksAndMessages (null);
			view.setAlpha (1.0F);
			webView.setBarsVisibility (View.GONE);
		}
	}

	/**
	 * gets called on any error and redirect to error page url
	 */
	@Override
	public final void onReceivedError (WebView view, int errorCode, String description,
	    String failingUrl) {
		if (view.getUrl () == null
		    || (!view.getUrl ().equalsIgnoreCase (webView.errorPageUrl))) {
			view.loadUrl (webView.errorPageUrl);
		}
	}

	/**
	 * Route the given url to the app store, YouTube, the panel resizing or the
	 * default web browser
	 */
	@Override
	public final boolean shouldOverrideUrlLoading (WebView view, String url) {
		/*
		 * if user has not interacted with any view and if a re-direct occurred,
		 * stop loading that page
		 */
		if (! (webView.userInteracted)) {
			Toast.makeText (webView.getContext (), "stopped re-direct", Toast.LENGTH_SHORT)
			    .show ();
			view.loadUrl (webView.errorPageUrl);
		}
		/**
		 * check if the given url points to the Play Store
		 */
		else if (url.contains ("//play.google.com")) {
			// load in app store
			String pkg = Uri.parse (url).getQueryParameter ("id");

			// update category
			if (pkg != null && webView.categoryName.length () != 0) {
				AppLauncherModel.setAppCategory (webView.getContext (), pkg, webView.categoryName);
			}
			AppInfo appInfo = new AppInfo ("SOME APP");
			appInfo.setCategory (webView.categoryName);
			appInfo.setLink (url);
			appInfo.setPackageName (pkg);
			appInfo.launch (view.getContext ());
		} else if (url.contains ("youtube")
		    && (url.contains ("list=") || url.contains ("v="))) {
			if (url.contains ("list=")) {
				AppUtils.startYouTubePlaylist (webView.getContext (), url);
			} else if (url.contains ("v=")) {
				AppUtils.startYouTubePlaylist (webView.getContext (), url);
			}
		} else if (url.contains ("expand")) {
			// expand/unexpand the web view
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ((View) webView
			    .getParent ()).getLayoutParams ();
			if (linearParams.weight != 1.0F) {
				linearParams.weight = 1F;
			} else {
				linearParams.weight = 9F;
			}
			((View) webView.getParent ()).setLayoutParams (linearParams);
			webView.requestLayout ();
		}

		else {
			// load in default browser
			Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (url));
			webView.getContext ().startActivity (intent);
		}
		// stop loading...
		return true;
	}
}
