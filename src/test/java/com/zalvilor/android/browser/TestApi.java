/*
 * Shared helpers for the tests and the start command. start launches the API server and stores its
 * real port in the default preferences. waitFor polls a condition while running the main looper,
 * since async work posts its results there.
 */
package com.zalvilor.android.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import apiserver.ApiServer;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in API server on a free port, points the app's base-URL setting at it, and waits on async work. */
public final class TestApi {

    public static HttpServer start() throws IOException {
        // Port 0 lets the system pick a free port, and the real one is read back from the bound
        // address.
        HttpServer server = ApiServer.start(0);
        point(server.getAddress().getPort());
        return server;
    }

    public static void point(int port) {
        // commit writes synchronously, so the setting is in place before start returns. The stored
        // base URL ends in a slash.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_base_url", "http://localhost:" + port + "/").commit();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before the deadline, so a condition that already holds returns
        // at once, without pumping the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs results posted back from background threads. Without it,
            // a condition that waits on them would never become true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep gives background threads time to make progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
