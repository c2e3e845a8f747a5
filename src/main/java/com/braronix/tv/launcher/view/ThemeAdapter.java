package com.braronix.tv.launcher.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braronix.tv.launcher.apps.Theme;

import smart10.emartdigital.com.R;

/**
 * Cells of the theme selector: each theme's name next to a swatch of its tint.
 */
final class ThemeAdapter extends ArrayAdapter<Theme> {

	ThemeAdapter(Context context, Theme[] themes) {
		super(context, R.layout.theme_item_apps, themes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		GradientDrawable swatch = new GradientDrawable();
		swatch.setColor(getItem(position).getTintColor());
		swatch.setStroke(2, Color.WHITE);
		int size = (int) view.getTextSize();
		swatch.setSize(size, size);
		view.setCompoundDrawablesWithIntrinsicBounds(swatch, null, null, null);
		return view;
	}
}
