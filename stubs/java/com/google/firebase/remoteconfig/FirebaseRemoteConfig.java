// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: Firebase is not served here and
// needs Google Play services, a host program this machine lacks. There is no Remote Config server
// to fetch from, so the values are the defaults the app gives from its XML resource, read through the context
// the app's start-up puts in SDKConfig (setDefaults gets only the resource id).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import st.quick.customer.data.SDKConfig;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    /**
     * Replaces the defaults with the key/value entries of the XML resource
     * (&lt;defaultsMap&gt;&lt;entry&gt;&lt;key&gt;..&lt;/key&gt;&lt;value&gt;..&lt;/value&gt;&lt;/entry&gt;..).
     * The resource is read through the context the app keeps in SDKConfig; without one, or with
     * id 0, nothing changes.
     */
    public void setDefaults(int xmlResId) {
        Context context = SDKConfig.getInstance().getContext();
        if (xmlResId == 0 || context == null) {
            return;
        }
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        key = parser.nextText();
                    } else if ("value".equals(parser.getName())) {
                        value = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        defaults.put(key, value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return;
        } finally {
            parser.close();
        }
        mDefaults.clear();
        mDefaults.putAll(defaults);
    }

    /**
     * No server exists to fetch from; the fetch ends at once, with nothing new.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>(true);
    }

    /**
     * Nothing is ever fetched, so there is nothing to activate.
     */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        String value = mDefaults.get(key);
        return value != null ? value : "";
    }
}
