// Stand-in for the logger of the wcc framework SDK, writing to android.util.Log.
package com.wcc.framework.log;

import android.util.Log;

public class NLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void verbose(String tag, String format, Object... args) {
        Log.v(tag, String.format(format, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public static void printStackTrace(Throwable t) {
        Log.e("NLog", Log.getStackTraceString(t));
    }
}
