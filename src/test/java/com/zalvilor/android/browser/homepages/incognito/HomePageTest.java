/*
 * Launches BrowserActivity and polls, advancing the main looper, until the app sets the static
 * Browser.isBubbleAnimationPlayed flag, then checks whether the bubble view got animations, with
 * the API server up or pointed at a closed port. The last test sends a floating-button request
 * through Connections and a ProxyProtocolCallback and records which of the handler's two methods
 * ran.
 */
package com.zalvilor.android.browser.homepages.incognito;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.TestApi;
import com.zalvilor.android.browser.app.Browser;
import com.zalvilor.android.browser.homepages.FloatingButtonService;
import com.zalvilor.android.browser.http.Connections;
import com.zalvilor.android.browser.http.ProxyProtocolCallback;
import com.zalvilor.android.browser.http.ResponseHandler;
import com.zalvilor.android.browser.widget.BubbleView;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home page's bubble and its remote config, and the API envelope's error path. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private HttpServer server;
    private ActivityController<BrowserActivity> controller;

    /**
     * Binding to port 0 takes a free port, and closing the socket leaves it with no listener, so
     * connections to it are refused; ContentPageTest uses this too.
     */
    static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /** Launches the browser and waits until the bubble's start animation was chosen. */
    private BubbleView launch() {
        // The flag is static and outlives a launch, so it is cleared first; otherwise waitFor
        // could return at once on a value left by an earlier test.
        Browser.isBubbleAnimationPlayed = false;
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        TestApi.waitFor(() -> {
            // Each poll advances the main looper by 50 ms before the flag is read again.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return Browser.isBubbleAnimationPlayed;
        });
        return (BubbleView) controller.get().findViewById(R.id.bubble_view);
    }

    @Test
    public void bubbleAnimatesAfterTheConfigAnswer() throws Exception {
        server = TestApi.start();
        assertFalse(shadowOf(launch()).getAnimations().isEmpty());
    }

    @Test
    public void bubbleStartsWithTheAnimationOffWhenTheServerIsDown() throws Exception {
        TestApi.point(closedPort());
        // The flag is still set with the server down, but the bubble must then have no animation.
        assertTrue(shadowOf(launch()).getAnimations().isEmpty());
    }

    @Test
    public void nonZeroCodeReachesFailNotSuccess() throws Exception {
        server = TestApi.start();
        final List<String> outcome = new ArrayList<>();
        // The sign argument is not one the server accepts, so the answer carries a non-zero code.
        Connections.createService(FloatingButtonService.class)
                .getFloatingButtonIcon("floating_button_switch", "pkg", "wrong sign", "b", "m", "US", "1", "1")
                .enqueue(new ProxyProtocolCallback(new ResponseHandler() {
                    @Override
                    protected void success(Object data) {
                        outcome.add("success");
                    }

                    @Override
                    protected void fail(int code, String message) {
                        outcome.add("fail " + code);
                    }
                }));
        TestApi.waitFor(() -> !outcome.isEmpty());
        // Exactly one entry must be recorded: fail with the server's code 1001, and never success.
        assertEquals("[fail 1001]", outcome.toString());
    }
}
