/*
 * Runs the download probe against a local HTTP server or a closed port, then inspects the request
 * it hands to the shadowed download manager. The fetch helper holds the steps both tests share:
 * build a request, run the probe on the test thread, drain the main looper, and check that the
 * request was enqueued. Each test then asserts on the queued request's MIME type and title, and on
 * the toast.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The download probe: a vague type is replaced by the URL's, and a failed probe still queues the download. */
@RunWith(RobolectricTestRunner.class)
public class FetchUrlMimeTypeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowDownloadManager.ShadowRequest fetch(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // run() is called directly rather than on a thread, so the probe's network call blocks the
        // test until it finishes.
        new FetchUrlMimeType(null, app, request, url, "", "UA").run();
        // Draining the main looper runs whatever the probe posted to the main thread. Without it,
        // the request would not yet be in the manager when it is looked up below.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // assertSame proves that the exact request object passed in was enqueued, under the id the
        // shadow gave it.
        assertSame(request, manager.getRequest(shadowOf(request).getId()));
        return shadowOf(request);
    }

    @Test
    public void textPlainForPdfIsQueuedAsPdf() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            // A length of -1 sends the headers with no body, so only the Content-Type header
            // reaches the probe.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            ShadowDownloadManager.ShadowRequest request =
                    fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.pdf");
            // The server says text/plain with a charset, yet the expected type follows the .pdf in
            // the URL path. The title is the path's last segment.
            assertEquals("application/pdf", request.getMimeType().toString());
            assertEquals("report.pdf", request.getTitle().toString());
            assertEquals(app.getString(R.string.download_started, "report.pdf"), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableUrlIsStillQueued() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with nothing listening on it,
        // so the probe's connection fails.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        ShadowDownloadManager.ShadowRequest request = fetch("http://127.0.0.1:" + port + "/a/notes.txt");
        assertEquals("notes.txt", request.getTitle().toString());
        // The probe failed, so no type is set. The request is still queued, and its title comes
        // from the URL's last segment.
        assertNull(request.getMimeType());
    }
}
