package com.zalvilor.android.browser.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.zalvilor.android.browser.Bookmarks;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Local pages served to the web view by its client. */
@RunWith(RobolectricTestRunner.class)
public class LocalPagesTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity, web view and
     * client from these initializers.
     */
    private final BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
    private final WebView webView = activity.getTabController().getCurrentTab().getWebView();
    /**
     * This is the client the app set on the web view, so requests can go to it without the web
     * view loading a page.
     */
    private final WebViewClient client = shadowOf(webView).getWebViewClient();
    private final File folder = new File(activity.getCacheDir(), "docs");

    private String load(String url) throws Exception {
        // load expects a non-null response, since getData is called on it below; the
        // not-intercepted case is checked separately with shouldInterceptRequest.
        WebResourceResponse response = client.shouldInterceptRequest(webView, url);
        // Robolectric backs the provider's pipe with a file, so the page is read once written.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Every live RequestHandler thread is joined, whichever request started it, but only
            // when the URL asked for is a content: one.
            if (t instanceof RequestHandler && url.startsWith("content:")) {
                t.join();
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        }
        // The bytes are decoded only once all of them are read, so a multi-byte UTF-8 character is
        // never split.
        return out.toString("UTF-8");
    }

    @Test
    public void servesFolderListingHomePageAndEmptyMarketLinks() throws Exception {
        folder.mkdirs();
        // The '&' in the name checks escaping: the listing must show "a&amp;b.txt" both in the
        // href, after the folder path and a '/', and as the link text.
        new File(folder, "a&b.txt").createNewFile();
        String listing = load("file://" + folder.getAbsolutePath());
        assertTrue(listing, listing.contains("<a href=\"file://" + folder.getAbsolutePath() + "/a&amp;b.txt\">a&amp;b.txt</a>"));

        // The home page must then list this bookmark as a link whose text is its title.
        Bookmarks.addBookmark(activity, false, "https://example.com/", "Example", null, -1, null);
        String home = load(HomeProvider.CONTENT_URI_PREFIX + "home");
        assertTrue(home, home.contains(activity.getString(R.string.app_name)));
        assertTrue(home, home.contains("<a href=\"https://example.com/\">Example</a>"));

        // An empty string, not a failure, means the client returns a response for market links,
        // with an empty body.
        assertEquals("", load("market://details?id=x"));
    }

    @Test
    public void folderIsNotServedWithLocalFileBrowsingOff() {
        folder.mkdirs();
        // commit writes at once, so the client already sees the preference switched off on the
        // next call.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("local_file_browsing", false).commit();
        assertNull(client.shouldInterceptRequest(webView, "file://" + folder.getAbsolutePath()));
    }
}
