/*
 * Reads two boolean flags, lock_enabled and locked, through SharedPreferencesUtils; each is false
 * when unset.
 */
package com.zalvilor.android.browser.util;

/**
 * The lock flags, read from the preferences; nothing in the app sets them, so both are off unless
 * the preferences say otherwise.
 */
public class LockUtils {

    public static boolean isLockEnabled() {
        return SharedPreferencesUtils.getBoolean("lock_enabled", false);
    }

    public static boolean isLocked() {
        return SharedPreferencesUtils.getBoolean("locked", false);
    }
}
