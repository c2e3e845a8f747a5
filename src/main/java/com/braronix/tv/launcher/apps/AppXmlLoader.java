/*
 * Reads app entries from an XML asset into AppInfo objects. The constructor runs the whole parse
 * synchronously, so the public apps list is complete once construction returns. An app start tag
 * creates a new entry, the known child tags fill its fields, and the matching end tag appends it.
 * On a parse or I/O error the error is logged, and apps keeps the entries that were completed
 * before the failure.
 */
package com.braronix.tv.launcher.apps;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AppXmlLoader {
    public ArrayList<AppInfo> apps = null;
    private Context context;
    final String assetName;

    public AppXmlLoader(Context context, String fileName) {
        this.context = context;
        assetName = fileName;
        // apps is still null here because of its initializer, so every loader starts with a new,
        // empty list.
        if (apps == null)
            apps = new ArrayList<AppInfo>(5);
        apps.clear();
        loadFromXml();
    }

    private void loadFromXml() {
        AppInfo app = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream appsAsset = context.getAssets().open(assetName);

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(appsAsset, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Start-tag names are matched case-sensitively. Child tags seen before the
                        // first app element are ignored, because app is still null.
                        if (name.equals("app")) {
                            app = new AppInfo(null);
                        } else if (app != null) {
                            if (name.equals("title")) {
                                app.setLabel(parser.nextText());
                            } else if (name.equals("classname")) {
                                app.setClassName(parser.nextText());
                            } else if (name.equals("packagenames")) {
                                // Candidate package names are resolved against the installed
                                // packages while parsing, so the stored name depends on what is
                                // installed at load time.
                                app.setPackageNames(parser.nextText(), context.getPackageManager());
                            } else if (name.equals("appcategory")) {
                                app.setCategory(parser.nextText());
                            } else if (name.equals("appLink")) {
                                app.setLink(parser.nextText());
                            } else if (name.equals("iconName")) {
                                app.setIconName(parser.nextText());
                            } else if (name.equals("iconLink")) {
                                app.setIconLink(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        // The closing tag is compared without regard to case. An entry is added
                        // only when its end tag is reached, so an entry cut off by an error is
                        // lost.
                        if (name.equalsIgnoreCase("app") && app != null) {
                            apps.add(app);
                        }
                        break;
                }
                eventType = parser.next();
            }
            appsAsset.close();
        } catch (XmlPullParserException e) {
            Log.d("SmartLinksAppData:LoadAppsFromXML",
                    "XmlPullParserException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("SmartLinksAppData:LoadAppsFromXML",
                    "IOException");
            e.printStackTrace();
        }
    }
}
