/*
 * Feeds the grid with at most nine entries from the shared AppUtils.recentPackages list, which the
 * activity fills before it sets this adapter. Each cell is inflated fresh and given the app's
 * label and a composed icon. The icon's badge depends on whether the package appears in the
 * activity's runningPackages list.
 */
package com.braronix.tv.recentapps;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class AppGridAdapter extends BaseAdapter
{
	final RecentAppsActivity activity;

	AppGridAdapter(RecentAppsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		// Caps the grid at nine cells, matching the nine slots saved in preferences: with 12
		// recent packages the count is 9, and with 4 it is 4.
		return AppUtils.recentPackages.size() <= 9
			? AppUtils.recentPackages.size()
			: 9;
	}

	@Override
	public final Object getItem(int position)
	{
		return AppUtils.recentPackages.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View gridView = ((Activity) activity.context).getLayoutInflater()
			.inflate(LayoutIds.itemLayoutId, null);
		ImageView iconView = (ImageView) gridView.findViewById(ViewIds.iconViewId);
		TextView labelView = (TextView) gridView.findViewById(ViewIds.labelViewId);

		try
		{
			ApplicationInfo appInfo = activity.packageManager
				.getApplicationInfo(AppUtils.recentPackages.get(position), 0);
			// Stays true unless the recent package name exactly equals one of the process names
			// the activity gathered.
			Boolean notRunning = true;

			for (int i = 0; i < activity.runningPackages.size(); i++)
			{
				if (AppUtils.recentPackages.get(position)
					.equals(activity.runningPackages.get(i)))
				{
					notRunning = false;
				}
			}

			// getAppIcon uses notRunning to choose which badge it draws over the icon.
			iconView.setImageDrawable(
				AppUtils.getAppIcon(
					activity.context,
					activity.packageManager,
					appInfo,
					notRunning));

			labelView.setText(
				appInfo.loadLabel(activity.packageManager));
		}
		catch (Exception e)
		{
			// When a lookup fails, the cell is still returned, showing whatever the inflated
			// layout shows by default.
			Log.d("RecentAppsActivity:getView", e.getMessage());
		}

		return gridView;
		
	}
}
