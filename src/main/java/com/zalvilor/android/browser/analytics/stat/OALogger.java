/*
 * Static helpers that write usage events as tagged lines through NLog; the variants differ only in
 * the text they build. When parameters are given, the map's text follows the event name.
 */
package com.zalvilor.android.browser.analytics.stat;

import com.wcc.framework.log.NLog;

import java.util.Map;

/**
 * Usage events. No analytics service is had, so each event goes to the log through NLog.
 */
public class OALogger {

    private static final String TAG = "OALogger";

    public static void logEvent(String event) {
        NLog.log(TAG, event);
    }

    /** params may be null. */
    public static void logEvent(String event, Map<String, String> params) {
        // Example: event "open" with a map holding search=false logs "open {search=false}".
        NLog.log(TAG, params == null ? event : event + " " + params);
    }

    public static void logSimpleEvent(String event) {
        NLog.log(TAG, event);
    }

    public static void logCount(String event) {
        NLog.log(TAG, "count " + event);
    }
}
