/*
 * Starts an ACTION_VIEW activity for a URL string.
 */
package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommonUtil {

    /**
     * Opens the URL in whatever handles it. A context that is not an activity needs a new task;
     * a URL nothing can open is ignored.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity without this flag from a context outside an activity, such as
            // the application context, throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
