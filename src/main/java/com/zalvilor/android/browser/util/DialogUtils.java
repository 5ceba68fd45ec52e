/*
 * Shows a dialog only when its window can still be attached.
 */
package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

    /**
     * Shows the dialog unless its context is an activity that is finishing, whose window is going
     * away.
     */
    public static void showDialog(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // The dialog is dropped here, not shown later.
            return;
        }
        dialog.show();
    }
}
