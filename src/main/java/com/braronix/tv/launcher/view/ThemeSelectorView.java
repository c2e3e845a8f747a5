/*
 * Shows the available themes in a grid and applies the one the user taps to the Home screen.
 * loadThemes must run first, because it supplies the Home, the current theme and the theme array
 * that both apply paths read.
 */
package com.braronix.tv.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braronix.tv.launcher.apps.Theme;
import com.braronix.tv.launcher.controller.Home;

public class ThemeSelectorView extends GridView implements AdapterView.OnItemClickListener {
	private Context context;
	private ThemeAdapter adapter = null;
	private Theme selectedTheme;
	private Theme[] themes;
	private Home home;
	
	public ThemeSelectorView(Context context) {
		super(context);
		this.context = context;
	}
	
	public ThemeSelectorView(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.context = context;
	}
	
	public ThemeSelectorView(Context context, AttributeSet attributes, int style) {
		super(context, attributes, style);
		this.context = context;
	}
	
	/**
	 * Re-applies the theme that was current when loadThemes ran, not the last one tapped, and then
	 * has Home apply its settings. It needs loadThemes to have set home and selectedTheme first.
	 */
	public final void applyTheme() {
		selectedTheme.apply(home);
		home.applySettings();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is built from this same array, so the grid position indexes it directly.
		themes[position].apply(home);
		home.applySettings();
	}
	
	public final void loadThemes(Home home, int originalTheme) {
		this.home = home;
		try {
			selectedTheme = Theme.getCurrent(home);
			this.themes = Theme.getThemes(home, originalTheme);
			adapter = new ThemeAdapter(context, themes);
			setAdapter(adapter);
			setOnItemClickListener(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
