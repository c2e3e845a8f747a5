package com.braronix.tv.launcher.controller;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.braronix.tv.launcher.customcontrols.smart10Button;
import com.braronix.tv.launcher.customcontrols.smart10WebViewControls;

/**
 * The top bar: dock slots 1 to 9 labelled with the categories of the preferences appcategory1..9
 * (defaults shipped as a resource array; an empty one hides its slot). Selecting a slot shows its
 * category on the apps grid, the web panel, the panel sizes and the ad, which shows again.
 */
public final class TopBarController implements View.OnClickListener {
	private static final int[] SLOTS = {ViewIds.dockSlot1, ViewIds.dockSlot2, ViewIds.dockSlot3,
			ViewIds.dockSlot4, ViewIds.dockSlot5, ViewIds.dockSlot6, ViewIds.dockSlot7,
			ViewIds.dockSlot8, ViewIds.dockSlot9};

	private static String currentCategory = null;

	private final Home home;
	private final smart10Button[] buttons = new smart10Button[SLOTS.length];

	TopBarController(Home home) {
		this.home = home;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		SharedPreferences.Editor editor = prefs.edit();
		String[] defaults = home.getResources().getStringArray(R.array.defaultCategories);
		for (int i = 0; i < SLOTS.length; i++) {
			String key = "appcategory" + (i + 1);
			if (!prefs.contains(key)) {
				editor.putString(key, defaults[i]);
			}
			String category = prefs.getString(key, defaults[i]);
			smart10Button button = (smart10Button) home.findViewById(SLOTS[i]);
			button.setLabel(category);
			button.setDescription(category);
			button.setControlListener(home.touchHandler);
			button.setOnClickListener(this);
			button.setVisibility(category.length() > 0 ? View.VISIBLE : View.GONE);
			button.showAbbreviation();
			buttons[i] = button;
		}
		editor.apply();
	}

	/**
	 * The category shown, the key of its saved panel sizes.
	 */
	public static String getCurrentCategory() {
		return currentCategory;
	}

	@Override
	public void onClick(View view) {
		select((smart10Button) view);
	}

	void select(smart10Button button) {
		currentCategory = button.getDescription().toString();
		home.appsGrid.setup(home, currentCategory, false);
		smart10WebViewControls.updateForCategory(home, currentCategory);
		home.webView.load(home.webPanel, currentCategory, null);
		home.adView.setVisibility(View.VISIBLE);
		home.adView.loadAd(currentCategory);
		home.adView.scheduleHide();
		button.select();
	}

	void selectFirst() {
		for (smart10Button button : buttons) {
			if (button.getVisibility() == View.VISIBLE) {
				select(button);
				return;
			}
		}
	}

	/**
	 * Selects the next (step 1) or previous (step -1) visible slot, going round the bar.
	 */
	void selectNext(int step) {
		int i = 0;
		for (int j = 0; j < buttons.length; j++) {
			if (buttons[j].isSelected()) {
				i = j;
			}
		}
		for (int n = 0; n < buttons.length; n++) {
			i = (i + step + buttons.length) % buttons.length;
			if (buttons[i].getVisibility() == View.VISIBLE) {
				select(buttons[i]);
				return;
			}
		}
	}

	/**
	 * Re-tints the slots after a theme change.
	 */
	void retint() {
		for (smart10Button button : buttons) {
			if (button.isSelected()) {
				button.select();
			} else {
				button.deselect();
			}
		}
	}
}
