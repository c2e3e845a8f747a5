/*
 * Web view that shows a local HTML ad page picked by app category and tints its parent's
 * background with the shared tint colour. scheduleHide and cancelHide manage a delayed hideTask on
 * one Handler.
 */
package com.braronix.tv.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.utils.AppUtils;

public class Smart10AdView extends WebView {
	
	final Handler handler = new Handler();
	final Runnable hideTask = new AdHideRunnable(this);
	
	String adKind;
	
	public Smart10AdView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	
	public Smart10AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public Smart10AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public Smart10AdView(Context context) {
		super(context);
	}
	
	public final void updateBackground() {
		AppUtils.tintDrawable(((View)this.getParent()).getBackground(), DisplayConfig.getTintColor());
	}
	
	
	/**
	 * Matching ignores case and checks the substrings in order, so a category containing both
	 * icebox and icecam uses icebox; anything else loads the default folder.
	 */
	public final void loadAd(String appCategory) {		
		this.getSettings().setJavaScriptEnabled(true);
		this.setInitialScale(100);
		if (appCategory.toLowerCase().contains("icebox"))
			adKind = "icebox";
		else if (appCategory.toLowerCase().contains("icecam"))
			adKind = "icecam";
		else if (appCategory.toLowerCase().contains("icestick"))
			adKind = "icestick";
		else
			adKind = "default";
				 
			this.loadUrl("file:///android_asset/smartads/" + adKind + "/smartadsblank.html");
			
		AppUtils.tintDrawable(((View)this.getParent()).getBackground(), DisplayConfig.getTintColor());		
	}
	
	public final void scheduleHide() {
		if (handler != null && hideTask != null) {
			// Removing the pending task first means repeated calls restart the 10-second delay
			// instead of queueing several runs.
			handler.removeCallbacks(hideTask);
			handler.postDelayed(hideTask, 10000);
		}
	}
	
	public final void cancelHide() {
		if (handler != null && hideTask != null) {
			handler.removeCallbacks(hideTask);
		}
	}
}
