// Stand-in for the device attribute tool of the statistics SDK.
package com.statistics.sdk.tools;

import android.os.Build;

public class SystemAttrTool {

    /** The device's customisation id, taken from the build's product name. */
    public static String getCu() {
        return Build.PRODUCT;
    }
}
