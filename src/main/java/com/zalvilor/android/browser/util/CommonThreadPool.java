/*
 * Holds one eagerly made singleton with a single worker thread. Tasks run in the order submitted,
 * so a long task delays every later one.
 */
package com.zalvilor.android.browser.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One executor shared by the background tasks of the app; it runs them one at a time.
 */
public class CommonThreadPool {

    private static final CommonThreadPool instance = new CommonThreadPool();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CommonThreadPool getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
