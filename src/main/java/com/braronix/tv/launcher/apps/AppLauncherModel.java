/*
 * Builds two lists for a launcher: categoryItems from an XML catalog, and appItems from every
 * activity that answers the launcher intent. Per-package settings live in the default
 * SharedPreferences under the package name plus "Category", "HideApp" or "INSTALLEDSOMETIME". The
 * constructor's order matters. Categories are written before launchable apps read them, and apps
 * set their installed-sometime flag before catalog entries are checked against it.
 */
package com.braronix.tv.launcher.apps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLauncherModel {

    /**
     * Static, so setCatalog affects models built afterwards, not ones that already exist.
     */
    private static String catalog = null;
    /**
     * Filled by loadLaunchableApps in display-label order, with every entry marked installed.
     */
    public ArrayList<AppInfo> appItems = null;
    /**
     * Catalog entries; those whose package was ever seen as launchable are marked installed.
     */
    public ArrayList<AppInfo> categoryItems = null;

    // Constructor
    public AppLauncherModel(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        loadCategories(context, settings);

        loadLaunchableApps(context, settings);

        markInstalledApps(settings);

    }

    private void loadCategories(Context context, SharedPreferences settings) {
        // Uses the catalog asset name current at construction, which is null if setCatalog was
        // never called.
        AppXmlLoader xmlCategories = new AppXmlLoader(context, catalog);
        categoryItems = xmlCategories.apps;
        // A failure while loading details is printed and ignored, so the list is still used as
        // read.
        try {
            AppInfo.loadDetails(context, categoryItems);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int oldVersion = settings.getInt("categoriesversion", 0);
        int newVersion = DeviceUtils.getVersionCode(context);
        //store the default categories for all apps when the version changed
        if (oldVersion == 0 || oldVersion != newVersion) {
            SharedPreferences.Editor edit = settings.edit();
            for (int i = 0; i < categoryItems.size(); i++) {
                edit.putString(categoryItems.get(i).getPackageName().toString() + "Category",
                        categoryItems.get(i).getCategory().toString());
            }
            edit.putInt("categoriesversion", newVersion);
            edit.apply();
        }
    }

    public static void setAppHidden(Context context, String packageName, Boolean hidden) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(packageName + "HideApp", hidden);
        edit.apply();
    }

    public static void setAppCategory(Context context, String packageName, String category) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(packageName + "Category", category);
        edit.apply();
    }

    private void markInstalledApps(SharedPreferences settings) {
        for (int i = 0; i < categoryItems.size(); i++) {
            // The flag is set by loadLaunchableApps and never cleared in this class, so packages
            // removed since then still count as installed.
            if (settings.getBoolean(categoryItems.get(i).getPackageName() + "INSTALLEDSOMETIME", false)) {
                categoryItems.get(i).setInstalled();
            }
        }
    }

    public static void setCatalog(String assetName) {
        catalog = assetName;
    }

    private void loadLaunchableApps(Context context, SharedPreferences settings) {
        PackageManager manager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        // Sorted by display label, which is the order appItems keeps.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

        if (apps != null) {
            final int count = apps.size();

            if (appItems == null) {
                appItems = new ArrayList<AppInfo>(count);
            }
            appItems.clear();

            SharedPreferences.Editor edit = settings.edit();

            for (int i = 0; i < count; i++) {
                ResolveInfo resolveActivity = apps.get(i);
                CharSequence labelSequence = resolveActivity.loadLabel(manager);
                AppInfo application = new AppInfo(labelSequence);
                // Yields an empty string when no category was ever stored for the package.
                application.setCategory(settings.getString(resolveActivity.activityInfo.applicationInfo.packageName + "Category", ""));
                application.setHidden(settings.getBoolean(resolveActivity.activityInfo.applicationInfo.packageName + "HideApp", false));
                application.setClassName(resolveActivity.activityInfo.name);
                application.setPackageName(resolveActivity.activityInfo.applicationInfo.packageName);
                application.setInstalled();

                appItems.add(application);

                // Records that the package has been launchable at least once, which
                // markInstalledApps reads later.
                edit.putBoolean(application.getPackageName() + "INSTALLEDSOMETIME", true);
            }
            edit.apply();
        }
    }

}
