package com.braronix.tv.launcher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.ViewIds;

import java.util.ArrayList;

import smart10.emartdigital.com.R;

/**
 * App tiles of AllApplicationsView. The list is the view's own filtered list, so clearing it
 * never touches allApps.
 */
public class AppsAdapter extends ArrayAdapter<AppInfo> {

	/** In edit mode hidden apps are listed too; they are drawn faded. */
	boolean editMode = false;

	public AppsAdapter(Context context, ArrayList<AppInfo> apps) {
		super(context, R.layout.tile_views, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo app = getItem(position);
		View view = bindTile(getContext(), app, convertView, parent);
		view.setAlpha(editMode && Boolean.TRUE.equals(app.isHidden()) ? 0.5f : 1f);
		return view;
	}

	/**
	 * A tile (reused when given) showing the app's icon and label; the links bar draws its tiles
	 * the same way.
	 */
	static View bindTile(Context context, AppInfo app, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.tile_views, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(ViewIds.iconView);
		icon.setImageDrawable(app.getIcon(context, context.getPackageManager(), false, false));
		TextView label = (TextView) view.findViewById(R.id.labelView);
		label.setText(app.getLabel());
		label.setTextColor(DisplayConfig.getPrimaryTextColor());
		return view;
	}

	/**
	 * Draws every tile again, for the current mode and display settings.
	 */
	public final void rebuild() {
		notifyDataSetChanged();
	}
}
