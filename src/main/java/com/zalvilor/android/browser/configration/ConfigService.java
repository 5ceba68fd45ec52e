/*
 * Retrofit interface that posts form-encoded parameters to the config keys endpoint and returns
 * the raw response body.
 */
package com.zalvilor.android.browser.configration;

import com.squareup.okhttp.ResponseBody;

import java.util.Map;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ConfigService {
    @POST("api/v1/config/keys")
    @FormUrlEncoded
    Call<ResponseBody> getConfiguration(@FieldMap Map<String, String> params);
}
