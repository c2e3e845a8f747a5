package com.braronix.tv.launcher.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.braronix.tv.launcher.apps.AppInfo;
import com.braronix.tv.utils.AppUtils;

import thumbnails.loader.ThumbnailLoader;

/**
 * Turns a shortcut into a link: its icon is written out as a PNG off the UI thread and stored as
 * the link's thumbnail (read back by ThumbnailLoader), then the link is added to the bar.
 */
final class ShortcutIconLoader extends AsyncTask<Drawable, Void, String> {

	private final SmartLinksView view;
	private final String name;
	private final String packageName;
	private final Intent launchIntent;

	ShortcutIconLoader(SmartLinksView view, String name, String packageName, Intent launchIntent) {
		this.view = view;
		this.name = name;
		this.packageName = packageName;
		this.launchIntent = launchIntent;
	}

	/**
	 * Returns the thumbnail key of the written icon, or null when there is no icon or it could not
	 * be written. The key names the app and the shortcut's intent, so each shortcut of an app keeps
	 * its own icon.
	 */
	@Override
	protected String doInBackground(Drawable... icons) {
		String key = packageName + Integer.toHexString(launchIntent.toUri(0).hashCode());
		if (icons[0] != null && AppUtils.saveDrawableAsPng(icons[0], ThumbnailLoader.FOLDER, key)) {
			return key;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String iconKey) {
		AppInfo link = new AppInfo(name);
		link.setPackageName(packageName);
		link.setClassName(launchIntent.getComponent().getClassName());
		link.setLink(launchIntent.toUri(0));
		if (iconKey != null) {
			link.saveToStore(iconKey);
		}
		view.addLink(link);
	}
}
