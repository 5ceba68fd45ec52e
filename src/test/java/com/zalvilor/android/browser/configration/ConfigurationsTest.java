/*
 * Checks the startup flow that fetches the enabled module list, stores it in preferences and skips
 * later fetches while the last check is recent. startAndCheck imitates a fresh process start by
 * resetting the class's private statics through reflection. It then runs init and the check, and
 * reports whether a check began. waitForTasks lets the queued network tasks finish. Both helpers
 * depend on the shared thread pool and the serial AsyncTask executor running queued work in order,
 * so their steps must stay in this order.
 */
package com.zalvilor.android.browser.configration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;
import com.sun.net.httpserver.HttpServer;
import com.wcc.framework.util.PrefsUtils;
import com.zalvilor.android.browser.TestApi;
import com.zalvilor.android.browser.util.CommonThreadPool;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The module list fetched at start, saved, and not asked again within a day. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * getDeclaredField finds only fields declared on c itself, not inherited ones, which is why
     * the singleton's field is looked up on the holder's superclass.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Whether a check is running, after the shared pool has run what was queued (as app.Browser queues it). */
    private boolean startAndCheck() throws Exception {
        // The static instanceHolder object keeps the singleton, and its instance field is declared
        // on the holder's superclass.
        Object holder = field(Configurations.class, "instanceHolder").get(null);
        // A new process starts with fresh statics; Robolectric keeps them from earlier tests.
        CommonThreadPool.getInstance().getExecutor().submit(() -> { }).get();
        // Clears the static flag so that a check left over from an earlier call does not block
        // this one.
        field(Configurations.class, "checking").set(null, false);
        // Dropping the held instance makes getInstance build a new Configurations, as after a
        // restart, so saved state is read again from preferences.
        field(holder.getClass().getSuperclass(), "instance").set(holder, null);
        Configurations.getInstance().init(ctx);
        ConfigurationTask.checkConfiguration();
        // Waiting on an empty task, as the Javadoc describes, lets whatever checkConfiguration
        // queued on the pool run before the flag is read.
        CommonThreadPool.getInstance().getExecutor().submit(() -> { }).get();
        // True means this start began a fetch.
        return (Boolean) field(Configurations.class, "checking").get(null);
    }

    /** The checks run as AsyncTasks, one after another: this waits for all queued ones. */
    private static void waitForTasks() throws Exception {
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this marker finishes
        // only after every check task queued ahead of it.
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get();
    }

    @Test
    public void startFetchesModulesOncePerDay() throws Exception {
        HttpServer server = TestApi.start();
        try {
            // First start with nothing saved, so a fetch begins.
            assertTrue(startAndCheck());
            waitForTasks();
            // The server's enabled module key is stored as a single string.
            assertEquals("safe_mode_switch", PrefsUtils.getString(ctx, "config_module"));
            long checked = PrefsUtils.getLong(ctx, "module_last_check_time", 0);

            // A second start right after the first finds a recent check time, so no fetch begins.
            // The modules come back from preferences.
            assertFalse(startAndCheck());
            assertFalse(Configurations.getInstance().shouldCheck());
            assertEquals("[safe_mode_switch]", Configurations.getInstance().getModules().toString());
            assertTrue(checked > 0);
            // The check time is not rewritten, so no second fetch completed.
            assertEquals(checked, PrefsUtils.getLong(ctx, "module_last_check_time", 0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void modulesTheServerTurnsOffStayOffAfterRestart() throws Exception {
        // A module saved as on from an earlier run, which the server below turns off.
        PrefsUtils.putString(ctx, "config_module", "safe_mode_switch");
        // The response lists safe_mode_switch with the string value 0, inside a body with code 0.
        byte[] body = ("{\"code\":0,\"message\":\"ok\",\"data\":{\"configurations\":"
                + "[{\"key\":\"safe_mode_switch\",\"value\":\"0\"}]}}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Points the base-URL setting at this server for the rest of the test.
            TestApi.point(server.getAddress().getPort());
            assertTrue(startAndCheck());
            waitForTasks();
            // A module with value 0 is removed, which leaves the list empty.
            assertEquals("[]", Configurations.getInstance().getModules().toString());
            // No module is on after the restart, so it asks again.
            assertTrue(startAndCheck());
            // The empty list survives the restart. The fetch that this start began is awaited
            // below, before the server stops.
            assertEquals("[]", Configurations.getInstance().getModules().toString());
            waitForTasks();
        } finally {
            server.stop(0);
        }
    }
}
