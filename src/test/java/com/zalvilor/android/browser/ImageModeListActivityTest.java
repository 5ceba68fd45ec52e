/*
 * Serves real PNGs of chosen sizes from a local HTTP server and checks that the image list keeps
 * only some of them and opens the tapped one in the photo viewer. serve registers each image and
 * records its path once the image is delivered. The test pumps the main looper until all three
 * images were fetched and the list has settled at two items. The tapped item's intent is then fed
 * to the viewer activity, so the hand-off between the two screens is covered end to end.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageModeListActivityTest {

    /**
     * Held in a field so tearDown can stop it even when an assertion fails. It stays null in tests
     * that start no server.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(final String path, int width, int height, final Set<String> served) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank bitmap of the given size as PNG at quality 100, so the images differ
        // only in their dimensions.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // The path is recorded only after the body has been written and the stream closed, so
            // a recorded path means the client received the whole image.
            served.add(path);
        });
    }

    @Test
    public void showsLargeImagesAndOpensTappedOne() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A concurrent set, because server threads add to it while the test thread reads it.
        Set<String> served = ConcurrentHashMap.newKeySet();
        serve("/wide.png", 400, 200, served);
        serve("/narrow.png", 100, 300, served);
        serve("/square.png", 300, 300, served);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "/wide.png", base + "/narrow.png", base + "/square.png"));

        ImageModeListActivity activity = Robolectric.buildActivity(ImageModeListActivity.class,
                new Intent().putStringArrayListExtra(ImageModeListActivity.IMAGE_SRCS_EXTRA, urls)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.imageList);
        // Three images are fetched but two are listed: of 400x200, 100x300 and 300x300, the narrow
        // 100x300 one is dropped. Waiting for the holder at position 1 makes sure it is laid out
        // before the click.
        TestApi.waitFor(() -> served.size() == 3 && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<String> shown = opened.getStringArrayListExtra("extra_images");
        // Compared as sets, because the order of the kept URLs is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(base + "/wide.png", base + "/square.png")), new HashSet<>(shown));
        // The viewer is told to start at the tapped position, 1.
        assertEquals(1, opened.getIntExtra("extra_current_position", -1));

        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, opened).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.photo_pager);
        // Built from the same intent, the viewer's pager holds the two kept images and opens on
        // page 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void noImageListLeavesEmptyScreen() {
        ImageModeListActivity activity = Robolectric.buildActivity(ImageModeListActivity.class).setup().get();
        // With no image extra, the list gets no adapter at all rather than an empty one.
        assertNull(((RecyclerView) activity.findViewById(R.id.imageList)).getAdapter());
    }
}
