/*
 * Adapts Retrofit's Callback to a ResponseHandler, so that callers get exactly one success or
 * fail.
 */
package com.zalvilor.android.browser.http;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Unwraps the Protocol envelope: success with its data when the HTTP call succeeded and the code
 * is 0; otherwise fail with the envelope's code, the HTTP status, or -1 on a network failure.
 */
public class ProxyProtocolCallback<T> implements Callback<Protocol<T>> {

    private final ResponseHandler mHandler;

    public ProxyProtocolCallback(ResponseHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onResponse(Response<Protocol<T>> response, Retrofit retrofit) {
        Protocol<T> body = response.body();
        // For example, HTTP 200 with code 3 fails with 3 and the envelope's message. An answer
        // with no body fails with the HTTP status, such as 404.
        if (response.isSuccess() && body != null && body.code == 0) {
            mHandler.success(body.data);
        } else if (body != null) {
            mHandler.fail(body.code, body.message);
        } else {
            mHandler.fail(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // -1 marks a failure with no HTTP answer at all.
        mHandler.fail(-1, t.getMessage());
    }
}
