package com.braronix.tv.launcher.apps;

import android.content.Context;
import android.preference.PreferenceManager;

import com.braronix.tv.launcher.controller.Home;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The links of the smart links bar, saved per category as a JSON array under "links" + category.
 * enableAdd: with nothing saved (and on reset) the default apps of AppInfo.addDefaultApps are
 * added. enableShortcut: saved shortcut links (links carrying a link, as a shortcut's intent)
 * are restored; without it only app links are.
 */
public final class LinkStore {
    /**
     * The one list the links bar shows and edits; load, reset and save all work on it in place.
     */
    public final ArrayList<AppInfo> links = new ArrayList<AppInfo>();

    private final Home home;
    private final String key;
    private final boolean enableAdd;
    private final boolean enableShortcut;

    public LinkStore(Home home, String category, boolean enableAdd, boolean enableShortcut) {
        this.home = home;
        this.key = "links" + category;
        this.enableAdd = enableAdd;
        this.enableShortcut = enableShortcut;

        String saved = PreferenceManager.getDefaultSharedPreferences(home).getString(key, null);
        if (saved == null) {
            addDefaults();
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (o.has("link") && !enableShortcut)
                    continue;
                AppInfo info = new AppInfo(o.optString("label"));
                if (o.has("package"))
                    info.setPackageName(o.getString("package"));
                if (o.has("class"))
                    info.setClassName(o.getString("class"));
                if (o.has("category"))
                    info.setCategory(o.getString("category"));
                if (o.has("link"))
                    info.setLink(o.getString("link"));
                if (o.has("iconName"))
                    info.setIconName(o.getString("iconName"));
                if (o.has("iconLink"))
                    info.setIconLink(o.getString("iconLink"));
                links.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addDefaults() {
        if (enableAdd)
            AppInfo.addDefaultApps(home, links);
    }

    public void save(Context context) {
        JSONArray array = new JSONArray();
        try {
            for (AppInfo info : links) {
                JSONObject o = new JSONObject();
                o.put("label", info.getLabel());
                o.putOpt("package", info.getPackageName());
                o.putOpt("class", info.getClassName());
                o.putOpt("category", info.getCategory());
                o.putOpt("link", info.getLink());
                o.putOpt("iconName", info.getIconName());
                o.putOpt("iconLink", info.getIconLink());
                array.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, array.toString()).apply();
    }

    /**
     * Back to the default links, saved at once.
     */
    public void reset() {
        links.clear();
        addDefaults();
        save(home);
    }
}
