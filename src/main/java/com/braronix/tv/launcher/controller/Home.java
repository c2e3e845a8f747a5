package com.braronix.tv.launcher.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.apps.AppLauncherModel;
import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.apps.FocusHints;
import com.braronix.tv.launcher.customcontrols.smart10WebView;
import com.braronix.tv.launcher.customcontrols.smart10WebViewControls;
import com.braronix.tv.launcher.view.AllApplicationsView;
import com.braronix.tv.launcher.view.Smart10AdView;
import com.braronix.tv.launcher.view.SmartLinksView;
import com.braronix.tv.launcher.view.ThemeSelectorView;
import com.braronix.tv.launcher.view.WidgetHostLinearLayout;
import com.braronix.tv.utils.AppUtils;
import com.braronix.tv.utils.FocusTarget;

import device.info.DeviceUtils;
import thumbnails.loader.ThumbnailLoader;

import java.io.InputStream;

/**
 * The launcher's one home screen: creates the views of the layout and joins them. The top bar
 * chooses the category the other views show; a long press toggles edit mode on the apps grid, the
 * links bar and the widget area.
 */
public class Home extends Activity {
	/** The catalog asset the apps model reads. */
	static final String CATALOG = "catalog.xml";
	/** The key the links bar is saved under. */
	static final String LINKS = "smartlinks";
	static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	public ControlListener touchHandler;

	TopBarController topBar;
	AllApplicationsView appsGrid;
	SmartLinksView links;
	WidgetHostLinearLayout widgets;
	Smart10AdView adView;
	smart10WebView webView;
	ThemeSelectorView themes;
	View webPanel;
	private boolean editMode = false;
	private PopupWindow hint;

	private final BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			links.addShortcut(context, intent);
		}
	};

	/** An app added, removed or replaced: the apps grid loads the installed apps again. */
	private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			appsGrid.setup(Home.this, null, true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayConfig.load(this);
		setContentView(R.layout.home);
		touchHandler = new ControlListener(this);

		appsGrid = (AllApplicationsView) findViewById(R.id.appsGrid);
		links = (SmartLinksView) findViewById(R.id.smartLinks);
		widgets = (WidgetHostLinearLayout) findViewById(R.id.widgetHost);
		adView = (Smart10AdView) findViewById(R.id.adView);
		webView = (smart10WebView) findViewById(ViewIds.webView);
		themes = (ThemeSelectorView) findViewById(R.id.themeSelector);
		webPanel = findViewById(R.id.webPanel);

		// panels side by side on a landscape screen, one above the other on a portrait one
		int orientation = DeviceUtils.isPortrait(this) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
		((LinearLayout) findViewById(R.id.panels)).setOrientation(orientation);
		((LinearLayout) findViewById(R.id.resizeControls)).setOrientation(
				orientation == LinearLayout.VERTICAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		smart10WebViewControls.setViews(webPanel, findViewById(R.id.sidePanel),
				findViewById(R.id.resizeControls));
		webView.setControlListener(touchHandler);

		AppLauncherModel.setCatalog(CATALOG);
		SmartLinksView.setCategory(LINKS);
		links.init(this, findViewById(ViewIds.trash), true, true);
		widgets.initialize(this, new WidgetLayout(this), 0);
		themes.loadThemes(this, Color.WHITE);
		topBar = new TopBarController(this);
		topBar.selectFirst();

		IntentFilter filter = new IntentFilter(INSTALL_SHORTCUT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(shortcutReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(shortcutReceiver, filter);
		}
		IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
		packages.addDataScheme("package");
		registerReceiver(packageReceiver, packages);
		applySettings();

		// the tutorial once, then the hints of the home screen; the tutorial's view is looked at
		// once the screen is laid out
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (FocusHints.prepareTutorial(Home.this)) {
					FocusHints.markTutorialSeen(webView);
				} else {
					FocusHints.setupHomeTargets(Home.this);
				}
				showHints();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchHandler.onTouchDown();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(shortcutReceiver);
		unregisterReceiver(packageReceiver);
		widgets.stopListening();
		adView.cancelHide();
		super.onDestroy();
	}

	/**
	 * Re-reads the settings and the current theme and re-tints the views.
	 */
	public void applySettings() {
		DisplayConfig.load(this);
		appsGrid.updateSelector();
		appsGrid.refreshAdapter();
		links.updateSelector();
		adView.updateBackground();
		widgets.applyBackgrounds(widgets);
		AppUtils.tintDrawable(findViewById(R.id.widenWebPanel).getBackground(), DisplayConfig.getNormalTint());
		AppUtils.tintDrawable(findViewById(R.id.narrowWebPanel).getBackground(), DisplayConfig.getNormalTint());
		topBar.retint();
	}

	/**
	 * Called after a click on an app tile was handled (launched or not): the click that ended a
	 * fling has passed, so launches are unlocked.
	 */
	public void onLaunchComplete() {
		touchHandler.unlock();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Edit mode of the apps grid, the links bar and the widget area.
	 */
	public void setEditMode(boolean mode) {
		editMode = mode;
		appsGrid.setEditMode(mode);
		links.setEditMode(mode);
		if (mode) {
			widgets.enterEditMode();
			FocusHints.setupAppsTargets(this);
			showHints();
		} else {
			widgets.exitEditMode();
		}
	}

	void toggleEditMode() {
		setEditMode(!editMode);
	}

	/**
	 * Shows the prepared hint targets not shown before, one after the other, each next to the view
	 * it describes.
	 */
	void showHints() {
		for (FocusTarget target : FocusHints.focusTargets) {
			String key = getString(target.id);
			if (target.view != null && target.view.getVisibility() == View.VISIBLE
					&& !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, false)) {
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, true).apply();
				showHint(target);
				return;
			}
		}
	}

	private void showHint(FocusTarget target) {
		if (hint != null) {
			hint.dismiss();
		}
		TextView text = new TextView(this);
		text.setText(getString(target.title) + "\n" + getString(target.text) + "\n" + getString(R.string.hintNext));
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0xE0202020);
		text.setPadding(16, 16, 16, 16);
		hint = new PopupWindow(text, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		hint.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				hint = null;
				showHints();
			}
		});
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hint.dismiss();
			}
		});
		final View anchor = target.view;
		anchor.post(new Runnable() {
			@Override
			public void run() {
				if (hint != null && !isFinishing()) {
					hint.showAsDropDown(anchor);
				}
			}
		});
	}

	/**
	 * Widget requests go to the widget area; a picked image becomes the custom icon of the app
	 * whose edit menu asked for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ViewIds.pickIconRequest) {
			AppInfo app = appsGrid.getMenuApp();
			if (resultCode == RESULT_OK && data != null && data.getData() != null && app != null) {
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					Drawable image = Drawable.createFromStream(in, null);
					in.close();
					String key = String.valueOf(System.currentTimeMillis());
					if (AppUtils.saveDrawableAsPng(image, ThumbnailLoader.FOLDER, key)) {
						app.saveToStore(key);
						appsGrid.refreshAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			widgets.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
