/*
 * Finds the device's country code from telephony, falling back to the locale.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class SystemUtils {

    /**
     * The SIM's country code, else the network's, else the locale's, in lower case.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            // The locale's country can be empty too, and then the result is an empty string.
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps lower-casing the same on every device, so "TR" gives "tr" even under a
        // Turkish locale.
        return country.toLowerCase(Locale.US);
    }
}
