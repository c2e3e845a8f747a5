package com.braronix.tv.launcher.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.braronix.tv.launcher.apps.Theme;

import smart10.emartdigital.com.R;

/**
 * Cells of the theme selector: each theme's name.
 */
final class ThemeAdapter extends ArrayAdapter<Theme> {

	ThemeAdapter(Context context, Theme[] themes) {
		super(context, R.layout.theme_item_apps, themes);
	}
}
