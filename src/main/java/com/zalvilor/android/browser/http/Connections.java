/*
 * Builds a Retrofit implementation of a service interface, whose JSON answers Gson converts into
 * types such as the Protocol envelope.
 */
package com.zalvilor.android.browser.http;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.app.GlobalContext;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Makes the API services. The base URL is read on each call from the default SharedPreferences
 * ("api_base_url", default R.string.api_base_url), so a changed setting applies to the next call.
 */
public class Connections {

    private static final String PREF_API_BASE_URL = "api_base_url";

    public static <T> T createService(Class<T> service) {
        Context context = GlobalContext.getInstance().getContext();
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_API_BASE_URL, context.getString(R.string.api_base_url));
        // A new Retrofit is built on every call rather than cached, which is what lets a changed
        // base URL take effect. Services made earlier keep the old URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
