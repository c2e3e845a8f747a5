package com.braronix.tv.launcher.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.controller.Home;
import com.braronix.tv.launcher.controller.ViewIds;

import java.util.ArrayList;

import smart10.emartdigital.com.R;

/**
 * Link tiles of SmartLinksView, over the LinkStore's own list. Each tile is tagged with its
 * Integer position; in edit mode it takes drops, which SmartLinksView.onDrag handles.
 */
public class LinksAdapter extends ArrayAdapter<AppInfo> {

	boolean editMode = false;

	public LinksAdapter(Home home, ArrayList<AppInfo> links) {
		super(home, R.layout.tile_views, links);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = AppsAdapter.bindTile(getContext(), getItem(position), convertView, parent);
		// a link tile keeps the tile size, however wide the bar's columns are
		view.findViewById(ViewIds.iconView).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setTag(Integer.valueOf(position));
		view.setOnDragListener(editMode ? (SmartLinksView) parent : null);
		return view;
	}
}
