/*
 * Finds a drawable's resource id from its name string at run time, in the app's own package.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;

public class ViewUtils {

    /**
     * Returns the id of the app's drawable with this name, or 0 if there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
