/*
 * Retrofit interface that fetches configuration values for the floating button, wrapped in
 * Protocol<FloatingButtonFortune>.
 */
package com.zalvilor.android.browser.homepages;

import com.zalvilor.android.browser.http.Protocol;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FloatingButtonService {
    /**
     * GET on /api/v1/config/keys. Because encoded is true, keys is sent as given and must already
     * be escaped, while Retrofit encodes pkg, sign, brand, model, country, apkVC and apkVN.
     */
    @GET("/api/v1/config/keys")
    Call<Protocol<FloatingButtonFortune>> getFloatingButtonIcon(@Query(value = "keys", encoded = true) String keys,
                                                                @Query("pkg") String pkg,
                                                                @Query("sign") String sign,
                                                                @Query("brand") String brand,
                                                                @Query("model") String model,
                                                                @Query("country") String country,
                                                                @Query("apkVC") String apkVC,
                                                                @Query("apkVN") String apkVN);
}
