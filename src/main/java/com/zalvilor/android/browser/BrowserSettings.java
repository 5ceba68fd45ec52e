package com.zalvilor.android.browser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvilor.android.browser.app.GlobalContext;

/**
 * The browser's settings, kept in the default SharedPreferences. The two local-page switches are
 * set on the settings screen (res/xml/browser_preferences.xml).
 */
public class BrowserSettings {

    public static final String PREF_STRICT_MODE = "strict_mode";
    public static final String PREF_LOCAL_HOME_PAGE = "local_home_page";
    public static final String PREF_LOCAL_FILE_BROWSING = "local_file_browsing";
    public static final String PREF_ACCELERATE = "accelerate";

    private static final BrowserSettings instance = new BrowserSettings();

    public static BrowserSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalContext.getInstance().getContext());
    }

    public boolean isStrictMode() {
        return prefs().getBoolean(PREF_STRICT_MODE, false);
    }

    public void setStrictMode(boolean strict) {
        prefs().edit().putBoolean(PREF_STRICT_MODE, strict).apply();
    }

    public boolean isLocalHomePageEnabled() {
        return prefs().getBoolean(PREF_LOCAL_HOME_PAGE, true);
    }

    public boolean isLocalFileBrowsingEnabled() {
        return prefs().getBoolean(PREF_LOCAL_FILE_BROWSING, true);
    }

    public boolean isAccelerated() {
        return prefs().getBoolean(PREF_ACCELERATE, false);
    }

    public void setAccelerated(boolean accelerated) {
        prefs().edit().putBoolean(PREF_ACCELERATE, accelerated).apply();
    }
}
