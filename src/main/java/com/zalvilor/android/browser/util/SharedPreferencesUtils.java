/*
 * Static getters and setters over one store; prefs() looks the store up on every call.
 */
package com.zalvilor.android.browser.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvilor.android.browser.app.GlobalContext;

/**
 * Preferences without a context argument: the default SharedPreferences of the application, the
 * same store PrefsUtils uses.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalContext.getInstance().getContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
