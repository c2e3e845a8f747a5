/*
 * Shows recent launchable apps in a grid. A click opens an app, and a long press kills its
 * background processes. onCreate sets the layout and gets the ActivityManager. onStart sets
 * context, snapshots running process names, and rebuilds the shared AppUtils lists from the recent
 * tasks plus saved entries before attaching the adapter. onPause writes up to nine package and
 * class pairs to the default shared preferences so the next start can restore them.
 */
package com.braronix.tv.recentapps;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class RecentAppsActivity
	extends Activity
	implements
		AdapterView.OnItemClickListener,
		AdapterView
			.OnItemLongClickListener
{
	GridView gridView;
	ActivityManager activityManager;
	PackageManager packageManager;
	Context context;
	List<ActivityManager.RecentTaskInfo> recentTaskInfos = null;
	/**
	 * Holds process names, not package names. A package only counts as running when some process
	 * name equals it exactly.
	 */
	ArrayList<String> runningPackages = new ArrayList<>();
	
	private void loadRunningPackages()
	{
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// Replaced on each call, so every start works from a fresh snapshot.
		runningPackages = new ArrayList<>();

		for (int i = 0; i < processes.size(); i++)
		{
			runningPackages.add(processes.get(i).processName);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(
			savedInstanceState);

		setContentView(
			LayoutIds.activityLayoutId);

		AppUtils.hideSystemUi(
			RecentAppsActivity.this,
			ViewIds.rootViewId);
		
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// A single position indexes both lists, which relies on them staying index-aligned.
			ComponentName component = new ComponentName(AppUtils.recentPackages.get(position),
				AppUtils.recentClasses.get(position));
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(
				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(component);
			startActivity(intent);
			// Closes the grid once the chosen app has been asked to start.
			finish();
		}
		catch (Exception e)
		{
			Log.d("RecentAppsActivity:OnItemClick", e.getMessage());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		for (int i = 0; i < runningPackages.size(); i++)
		{
			if (runningPackages.get(i)
				.equals(AppUtils.recentPackages.get(position)))
			{
				// Only attempted for a package in the running snapshot. recreate restarts the
				// activity, so onStart rebuilds the lists and badges.
				activityManager.killBackgroundProcesses(
					AppUtils.recentPackages.get(
						position));
				RecentAppsActivity.this.recreate();
				break;
			}
		}

		// Returning true consumes the long press, so no click is delivered for it as well.
		return true;
	}

	@Override
	protected void onPause()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		
		try
		{
			// Keys are numbered from 1, while i-1 indexes the lists. With 12 entries, keys 1 to 9
			// are written from items 0 to 8.
			for (int i = 1; i <= AppUtils.recentPackages.size() && i <= 9; i++)
			{
				editor.putString("app Pack " + i,
					AppUtils.recentPackages.get(i - 1));
				editor.putString("app Class " + i,
					AppUtils.recentClasses.get(i - 1));
			}

			editor.apply();
		}
		catch (Exception e)
		{
			Log.d("SavingRetrievingRecentApps:SavingInstanceintoSharedPreferences",
				e.getMessage());
		}

		editor.apply();

		super.onPause();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onStart()
	{
		super.onStart();

		context = this;

		// Reapplies the fullscreen flags one second after the activity starts.
		new Handler().postDelayed(
			new Runnable()
			{

				@Override
				public void run()
				{
					AppUtils.hideSystemUi(RecentAppsActivity.this, ViewIds.rootViewId);
				}
			},
			1000);
		
		Toast.makeText(context, "Long Press on Application to close it", Toast.LENGTH_LONG).show();
		loadRunningPackages();
		AppUtils.recentPackages = new ArrayList<>();
		AppUtils.recentClasses = new ArrayList<>();
		packageManager = context.getPackageManager();
		gridView = (GridView) findViewById(ViewIds.gridViewId);
		
		// Integer.MAX_VALUE asks for every available task, and RECENT_IGNORE_UNAVAILABLE drops
		// tasks that cannot be resumed.
		AppUtils.recentTaskInfos = activityManager.getRecentTasks(
			Integer.MAX_VALUE,
			ActivityManager.RECENT_IGNORE_UNAVAILABLE);

		try
		{
			for (int i = 0; i < AppUtils.recentTaskInfos.size(); i++)
			{
				Intent intent = AppUtils.recentTaskInfos.get(i).baseIntent;
				String packageName = intent.getComponent().getPackageName();
				String className = intent.getComponent().getClassName();

				// Only launchable packages enter the lists. Both lists are appended together so
				// their indexes stay paired.
				if (AppUtils.isLaunchable(
					context,
					packageName))
				{
					AppUtils.recentPackages.add(
						packageName);
					AppUtils.recentClasses.add(
						className);
				}
			}
			
			// Runs after the recent-task pass, so saved entries are appended after it and skipped
			// when already present.
			SavedAppsLoader.restoreRecentApps(context);
		}
		catch (Exception e)
		{
			Log.d("RecentAppsActivity:OnStart", e.getMessage());
		}

		// The adapter is attached only after the shared lists are filled, since it reads them
		// directly.
		gridView.setAdapter(
			new AppGridAdapter(this));

		gridView.setOnItemClickListener(
			RecentAppsActivity.this);

		gridView.setOnItemLongClickListener(
			RecentAppsActivity.this);

	}
}
