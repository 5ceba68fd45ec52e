/*
 * A singleton holding the application context, set by Browser.onCreate; getContext returns null
 * before that.
 */
package com.zalvilor.android.browser.app;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class GlobalContext {

    private static final GlobalContext instance = new GlobalContext();

    private Context context;

    public static GlobalContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Stores the application context rather than the one passed in, so an activity given here
        // is not kept alive.
        this.context = context.getApplicationContext();
    }
}
