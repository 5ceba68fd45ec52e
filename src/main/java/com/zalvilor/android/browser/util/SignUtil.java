/*
 * Builds the two query values of a config request: the encoded key list, and an MD5 sign over the
 * key list and the device fields.
 */
package com.zalvilor.android.browser.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The key list and the sign of a config request, as the server reads and checks them.
 */
public class SignUtil {

    /** Same salt as Configurations appends to its sign. */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /**
     * The keys percent-encoded (UTF-8), for a query parameter that Retrofit sends unencoded.
     */
    public static String sign(String keys) {
        try {
            // Form encoding turns a space into + and a comma into %2C, so "a b,c" gives "a+b%2Cc".
            return URLEncoder.encode(keys, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of keys&country&model&pkg&salt, the way Configurations signs its request.
     */
    public static String sign(String keys, String country, String model, String pkg) {
        // A null field enters the string as the text null.
        return MD5Utils.md5(keys + "&" + country + "&" + model + "&" + pkg + "&" + SIGN_SALT);
    }
}
