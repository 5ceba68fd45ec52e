/*
 * Runs at application start-up. It stores the application context so later code can use
 * GlobalContext, registers activity tracking and increments the stored launch count. It then
 * initialises the configurations and starts a configuration check.
 */
package com.zalvilor.android.browser.app;

import android.app.Application;

import com.wcc.common.base.ActivityStackHelper;
import com.zalvilor.android.browser.configration.ConfigurationTask;
import com.zalvilor.android.browser.configration.Configurations;
import com.zalvilor.android.browser.util.SharedPreferencesUtils;

/**
 * The application: sets up the shared context, the activity tracking, the start count and the
 * remote module configuration.
 */
public class Browser extends Application {

    public static boolean isBubbleAnimationPlayed;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalContext.getInstance().setContext(this);
        ActivityStackHelper.register(this);
        // Reads the count (0 when absent) and then writes it back plus one, so the first launch
        // stores 1.
        SharedPreferencesUtils.putInt("app_start_count",
                SharedPreferencesUtils.getInt("app_start_count", 0) + 1);
        Configurations.getInstance().init(this);
        ConfigurationTask.checkConfiguration();
    }
}
