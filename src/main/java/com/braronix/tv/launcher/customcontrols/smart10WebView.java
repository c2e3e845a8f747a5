package com.braronix.tv.launcher.customcontrols;

import device.info.DeviceUtils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.ControlListener;
import com.braronix.tv.launcher.controller.ViewIds;

/**
 * The primary web view used to load youtube home page list as categories
 */
public class smart10WebView extends WebView implements View.OnLongClickListener {
	/**
	 * hold the web view settings
	 */
	private WebSettings settings;
	
	/**
	 * Web view client responsible for loading web pages
	 */
	private NavigationClient navigationClient;
	
	/**
	 * Web view client responsible for state and loading status
	 */
	private TitleChromeClient chromeClient;
	
	/**
	 * Indicator used to validate the status of web view loading
	 */
	boolean titleMatched = false;
	
	/**
	 * place holders for left and right bars of web view
	 */
	private View leftBar, rightBar;
	
	/**
	 * URL loaded for the current category
	 */
	private String categoryUrl = "";
	
	/**
	 * used to store the path of error page url
	 */
	String errorPageUrl = "";
	
	/**
	 * name of the category shown
	 */
	String categoryName = "";
	
	/**
	 * flag to detect the user interaction
	 */
	boolean userInteracted = false;
	
	/**
	 * Reload handler
	 */
	Handler handler = new Handler ();
	
	private ControlListener controlListener;
	
	/**
	 * Stop or Show playing bar while loading or loaded present results
	 * 
	 * @param viewStatus
	 *            status to set for playing bars
	 */
	public final void setBarsVisibility (int viewStatus) {
		leftBar.setVisibility (viewStatus);
		rightBar.setVisibility (viewStatus);
	}
	
	/**
	 * Configure the settings and clients of this web view
	 */
	private void configure () {
		settings = this.getSettings ();
		settings.setJavaScriptEnabled (true);
		setInitialScale (100);
		/**
		 * set the listeners
		 */
		navigationClient = new NavigationClient (this);
		setWebViewClient (navigationClient);
		chromeClient = new TitleChromeClient (this);
		setWebChromeClient (chromeClient);
	}
	
	/**
	 * Install the given control listener
	 * 
	 * @param controlListener
	 *            listener receiving long presses and touches
	 */
	public final void setControlListener (ControlListener controlListener) {
		this.controlListener = controlListener;
		this.setOnLongClickListener (this);
	}
	
	public smart10WebView (Context context) {
		super (context);
		configure ();
	}
	
	public smart10WebView (Context context, AttributeSet attrs, int defStyle,
	    boolean privateBrowsing) {
		super (context, attrs, defStyle, privateBrowsing);
		configure ();
	}
	
	public smart10WebView (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		configure ();
	}
	
	public smart10WebView (Context context, AttributeSet attrs) {
		super (context, attrs);
		configure ();
	}
	
	/**
	 * Loads the category page and schedules a retry after 30 seconds
	 */
	public final void reloadCategory () {
		userInteracted = false;
		titleMatched = false;
		setInitialScale (100);
		setAlpha (0F);
		setBarsVisibility (View.VISIBLE);
		loadUrl (categoryUrl);
		/*
		 * during first run loading might take longer, schedule a task to
		 * handle this situation
		 */
		handler.removeCallbacksAndMessages (null);
		handler.postDelayed (new ReloadTask (this), 30000);
	}
	
	/**
	 * Initializes the web view with given category name and URL
	 * 
	 * @param infoPanel
	 *            panel holding the playing bars
	 * @param categoryName
	 *            name of the category
	 * @param categoryUrl
	 *            category value to request, the name is used when shorter
	 *            than 3 characters
	 */
	public final void load (View infoPanel, CharSequence categoryName,
	    CharSequence categoryUrl) {
		this.leftBar = infoPanel.findViewById (ViewIds.leftBar);
		this.rightBar = infoPanel.findViewById (ViewIds.rightBar);
		/* if category url is too short then use the category name */
		if (categoryUrl != null && categoryUrl.length () < 3) {
			categoryUrl = null;
		}
		String category = categoryName.toString ().toLowerCase ();
		categoryUrl = categoryUrl == null ? category : categoryUrl;
		this.categoryUrl = "https://tvlauncher.example/channels/youtube.php"
		    + DeviceUtils.getDeviceQuery (getContext ())
		    + "&categoryname=" + categoryUrl;
		errorPageUrl = "file:///android_asset/featuredchannels/noconnection.html";
		this.categoryName = categoryName.toString ();
		/*
		 * Hide the toolbar when the web panel is not visible
		 */
		if (DisplayConfig.getWebPanelVisibility (categoryName.toString ()) != View.VISIBLE) {
			setBarsVisibility (View.GONE);
		} else {
			reloadCategory ();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		userInteracted = true;
		return super.dispatchKeyEvent (event);
	}
	
	@Override
	public boolean dispatchTouchEvent (MotionEvent event) {
		userInteracted = true;
		return super.dispatchTouchEvent (event);
	}
	
	/**
	 * Delegate the long press to control listener
	 */
	@Override
	public boolean onLongClick (View v) {
		boolean delegated = false;
		if (this.controlListener != null) {
			this.controlListener.onLongPressed ();
			delegated = true;
		}
		return delegated;
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		if (this.controlListener != null) {
			this.controlListener.onControlTouched (this, event, false);
		}
		return super.onTouchEvent (event);
	}
}
