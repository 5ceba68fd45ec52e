/*
 * Colours the status bar of an activity's window.
 */
package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.zalvilor.android.browser.R;

public class SystemTintBarUtils {

    /**
     * Gives the status bar the app's bar colour.
     */
    public static void setSystemBarTint(Activity activity) {
        setStatusBarColor(activity, R.color.system_bar_tint);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The window draws the bar background only with this flag, and setStatusBarColor needs
        // that to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
