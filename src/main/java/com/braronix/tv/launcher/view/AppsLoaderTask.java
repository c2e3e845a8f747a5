package com.braronix.tv.launcher.view;

import android.content.Context;
import android.os.AsyncTask;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.launcher.apps.AppLauncherModel;

import java.util.ArrayList;

/**
 * Builds the app model off the UI thread, then hands the lists to the grid and filters it. A list
 * already loaded is reused unless a reload is forced.
 */
final class AppsLoaderTask extends AsyncTask<Context, Void, AppLauncherModel> {

	private final AllApplicationsView view;
	private final Boolean forceReload;

	AppsLoaderTask(AllApplicationsView view, Boolean forceReload) {
		this.view = view;
		this.forceReload = forceReload;
	}

	@Override
	protected AppLauncherModel doInBackground(Context... params) {
		if (AllApplicationsView.allApps != null && !forceReload) {
			return null;
		}
		return new AppLauncherModel(params[0]);
	}

	@Override
	protected void onPostExecute(AppLauncherModel model) {
		if (model != null) {
			AllApplicationsView.allApps = model.appItems;
			AllApplicationsView.extraApps = model.categoryItems;
		}
		if (view.adapter == null) {
			view.filteredApps = new ArrayList<AppInfo>();
			view.adapter = new AppsAdapter(view.getContext(), view.filteredApps);
			view.setAdapter(view.adapter);
		}
		view.adapter.editMode = view.editMode;
		view.filterApplications();
	}
}
