/*
 * Restores up to nine package and class pairs that the activity saved under numbered keys. Each
 * launchable pair not already present is appended to the shared AppUtils lists.
 */
package com.braronix.tv.recentapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public final class SavedAppsLoader
{
	public static void restoreRecentApps(
			Context context)
	{
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			for (int i = 1; i <= 9; i++)
			{
				String pack = preferences.getString("app Pack " + i,
					null);
				String className = preferences.getString("app Class " + i,
					null);
				
				// Slots with no saved package are skipped, so a gap does not end the loop.
				if (pack != null)
				{
					addRecentApp(
						context,
						pack,
						className);
				}
			}
		}
		catch (Exception e)
		{
			Log.d("SavingRetrievingRecentApps:RetrievingRecentAppsInSharedPreferences",
				e.getMessage());
		}
	}
	private static void addRecentApp(Context context, String appPack, String className)
	{
		if (AppUtils.isLaunchable(context,
			appPack))
		{
			// Compares package names ignoring case. The first match returns without adding, so
			// both lists stay aligned and free of duplicates.
			for (int i = 0; i < AppUtils.recentPackages.size(); i++)
			{
				if (appPack != null && appPack.equalsIgnoreCase(AppUtils.recentPackages.get(i)))
				{
					return;
				}
			}

			AppUtils.recentPackages.add(appPack);
			AppUtils.recentClasses.add(className);
		}
	}
}
