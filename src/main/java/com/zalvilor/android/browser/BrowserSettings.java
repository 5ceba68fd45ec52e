/*
 * A process-wide singleton whose getters and setters read and write boolean flags through
 * SharedPreferencesUtils on every call, keeping no cached state. Strict mode and acceleration
 * default to off; the local home page and local file browsing default to on.
 */
package com.zalvilor.android.browser;

import com.zalvilor.android.browser.util.SharedPreferencesUtils;

/**
 * The browser's settings, kept in the default SharedPreferences. The two local-page switches are
 * set on the settings screen (res/xml/browser_preferences.xml).
 */
public class BrowserSettings {

    private static final String PREF_STRICT_MODE = "strict_mode";
    private static final String PREF_LOCAL_HOME_PAGE = "local_home_page";
    private static final String PREF_LOCAL_FILE_BROWSING = "local_file_browsing";
    private static final String PREF_ACCELERATE = "accelerate";

    /**
     * Created eagerly when the class loads. Any holder sees the same values, because the state
     * lives in preferences and not in the object.
     */
    private static final BrowserSettings instance = new BrowserSettings();

    public static BrowserSettings getInstance() {
        return instance;
    }

    public boolean isStrictMode() {
        return SharedPreferencesUtils.getBoolean(PREF_STRICT_MODE, false);
    }

    public void setStrictMode(boolean strict) {
        SharedPreferencesUtils.putBoolean(PREF_STRICT_MODE, strict);
    }

    public boolean isLocalHomePageEnabled() {
        return SharedPreferencesUtils.getBoolean(PREF_LOCAL_HOME_PAGE, true);
    }

    public boolean isLocalFileBrowsingEnabled() {
        return SharedPreferencesUtils.getBoolean(PREF_LOCAL_FILE_BROWSING, true);
    }

    /**
     * Controller.onAccelerate flips this flag and Tab reads it; while it is true, automatic image
     * loading is turned off.
     */
    public boolean isAccelerated() {
        return SharedPreferencesUtils.getBoolean(PREF_ACCELERATE, false);
    }

    public void setAccelerated(boolean accelerated) {
        SharedPreferencesUtils.putBoolean(PREF_ACCELERATE, accelerated);
    }
}
