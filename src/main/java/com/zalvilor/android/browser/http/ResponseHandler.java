/*
 * success receives the envelope's data as Object, so a subclass casts it to the type it expects.
 */
package com.zalvilor.android.browser.http;

/**
 * Receives the outcome of an API call through ProxyProtocolCallback, on the main thread.
 */
public abstract class ResponseHandler {

    protected abstract void success(Object data);

    protected abstract void fail(int code, String message);
}
