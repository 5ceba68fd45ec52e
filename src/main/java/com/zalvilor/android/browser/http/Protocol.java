/*
 * Gson fills the three fields by name; data takes the type argument T.
 */
package com.zalvilor.android.browser.http;

/**
 * The envelope every API answer comes in: code 0 is success, data holds the answer itself.
 */
public class Protocol<T> {
    public int code;
    public String message;
    public T data;
}
