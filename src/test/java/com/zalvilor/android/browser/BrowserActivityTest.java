/*
 * Robolectric tests that drive a real BrowserActivity through its views. Each test builds a fresh
 * activity, takes the current tab's web view, and checks results through shadows of the web view,
 * the application, dialogs and the download manager. Helpers stand for user steps: openMenu clicks
 * an anchor and returns the newest popup window, tap clicks a menu entry and checks the menu
 * closed, go types into the search card and sends Go, and openPage loads a page as if it finished.
 * Tests that touch global state, such as a subscriber or a local server, undo it in finally.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.wcc.framework.notification.NotificationCenter;
import com.wcc.framework.notification.TopicSubscriber;
import com.zalvilor.android.browser.homepages.incognito.MainIncoFragment;
import com.zalvilor.android.browser.widget.BrowserDialog;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** Jobs 1, 2, 6, 7 and 8 from the launcher: the home page, the search card, the menu, HTTP auth, downloads. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * setup runs the activity through create, start, resume and visible, so its views are laid out
     * and clickable.
     */
    private final BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
    private final BrowserWebView webView = activity.getTabController().getCurrentTab().getWebView();

    private PopupWindow openMenu(int anchor) {
        activity.findViewById(anchor).performClick();
        // The menu is a popup, so it is found through the application's shadow rather than the
        // activity's views.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tap(PopupWindow menu, int id) {
        menu.getContentView().findViewById(id).performClick();
        assertFalse(menu.isShowing());
    }

    private void go(String text) {
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private void openPage(String url) {
        // The page load callbacks are set to report success before loading, and idling the main
        // looper runs the work the load posts, so the page counts as showing afterwards.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        activity.getController().getUi().loadUrl(url, false, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnHomePageWithSearchCardAndMainFragment() {
        assertTrue(activity.findViewById(R.id.et_search).isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_inco_fragment) instanceof MainIncoFragment);
        assertFalse(activity.getController().getUi().isWebPageShowing());
    }

    @Test
    public void searchCardLoadsUrlsAndSearchesWordsButNotEmptyText() {
        // Two spaces trim to empty, so nothing loads and the home page stays.
        go("  ");
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.getController().getUi().isWebPageShowing());
        go("example.com/page");
        assertEquals("http://example.com/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.getController().getUi().isWebPageShowing());
        go("cats and dogs");
        assertEquals("https://duckduckgo.com/?q=cats+and+dogs", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void viewIntentLoadsItsUrl() {
        BrowserActivity viewed = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news"))).setup().get();
        assertEquals("https://example.com/news",
                shadowOf(viewed.getTabController().getCurrentTab().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void menuRefreshCollectAndBackActOnThePage() {
        openPage("https://example.com/a");
        tap(openMenu(R.id.btn_menu), R.id.rl_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        tap(openMenu(R.id.btn_menu), R.id.rl_collect);
        assertEquals("https://example.com/a", Bookmarks.getPages(activity, false).get(0)[1]);
        // The page appears both in the list getPages gives for false and in the one it gives for
        // true.
        assertEquals("https://example.com/a", Bookmarks.getPages(activity, true).get(0)[1]);
        // Collecting the same page a second time adds no second bookmark.
        tap(openMenu(R.id.btn_menu), R.id.rl_collect);
        assertEquals(1, Bookmarks.getPages(activity, false).size());
        tap(openMenu(R.id.btn_menu), R.id.rl_back);
        assertFalse(activity.getController().getUi().isWebPageShowing());
    }

    @Test
    public void menuOnHomePageCannotCollectOrGoBack() {
        PopupWindow menu = openMenu(R.id.iv_setting_searchcard);
        // On the home page, collect does nothing and leaves the menu open, unlike tap, which
        // expects the menu to close.
        menu.getContentView().findViewById(R.id.rl_collect).performClick();
        assertTrue(menu.isShowing());
        assertTrue(Bookmarks.getPages(activity, false).isEmpty());
        tap(menu, R.id.rl_back);
        // Back on the home page only closes the menu: the activity keeps running on its main
        // fragment.
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_inco_fragment) instanceof MainIncoFragment);
    }

    @Test
    public void menuAccelerateTogglesImageLoading() {
        tap(openMenu(R.id.iv_setting_searchcard), R.id.rl_accelerate);
        assertTrue(BrowserSettings.getInstance().isAccelerated());
        // Turning acceleration on stops the web view from loading images automatically.
        assertFalse(webView.getSettings().getLoadsImagesAutomatically());
    }

    @Test
    public void strictSwitchSavesThenAnnounces() {
        List<String> heard = new ArrayList<>();
        TopicSubscriber<String> subscriber = new TopicSubscriber<String>() {
            @Override
            public void onMessage(String topic, String message) {
                // The setting is read when the message arrives, so true/true shows it was saved
                // before the announcement, with true as the message.
                heard.add(BrowserSettings.getInstance().isStrictMode() + "/" + message);
            }
        };
        NotificationCenter.getInstance().subscribe("strict_mode_changed", subscriber);
        try {
            openMenu(R.id.iv_setting_searchcard).getContentView().findViewById(R.id.btn_strict).performClick();
            assertEquals(List.of("true/true"), heard);
        } finally {
            NotificationCenter.getInstance().unsubscribe("strict_mode_changed", subscriber);
        }
    }

    @Test
    public void menuEntriesStartTheirScreens() {
        tap(openMenu(R.id.iv_setting_searchcard), R.id.settings);
        assertEquals(BrowserPreferencesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(openMenu(R.id.iv_setting_searchcard), R.id.book_marks);
        // Bookmarks open for a result with request code 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        tap(openMenu(R.id.iv_setting_searchcard), R.id.score);
        // Rating opens the app's own store page, found by package name.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        tap(openMenu(R.id.iv_setting_searchcard), R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof BrowserDialog && about.isShowing());
    }

    @Test
    public void httpAuthDialogSurvivesRotationAndProceedsWithTypedCredentials() {
        List<String> answers = new ArrayList<>();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.add(username + ":" + password);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The web view client gets an auth request for host example.com, realm Members.
        shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, handler, "example.com", "Members");
        BrowserDialog dialog = (BrowserDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.username_edit)).setText("ann");
        ((TextView) dialog.findViewById(R.id.password_edit)).setText("secret");
        // A configuration change dismisses the shown dialog and shows a new one, which must keep
        // the typed name and password.
        activity.onConfigurationChanged(new Configuration());
        assertFalse(dialog.isShowing());
        dialog = (BrowserDialog) ShadowDialog.getLatestDialog();
        dialog.getPositiveButton().performClick();
        // Only proceed is called, with the typed values; cancel never is.
        assertEquals(List.of("ann:secret"), answers);
    }

    @Test
    public void downloadIsProbedThenQueued() throws Exception {
        // Port 0 picks a free port. The handler answers with headers and no body, which
        // sendResponseHeaders with -1 means.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/pdf");
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.pdf\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Clears requests left by earlier tests, so index 0 is this test's request.
        ShadowDownloadManager.reset();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/get?id=7";
            // The listener gets no disposition and no MIME type, so the file name can only come
            // from probing the URL, whose answer names report.pdf.
            shadowOf(webView).getDownloadListener().onDownloadStart(url, "UA", null, null, 0);
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Queuing follows the probe asynchronously, so the test polls until the request
            // appears.
            TestApi.waitFor(() -> shadowOf(manager).getRequestCount() == 1);
            DownloadManager.Request request = shadowOf(manager).getRequest(0);
            assertEquals("report.pdf", shadowOf(request).getTitle().toString());
            assertEquals(url, shadowOf(request).getUri().toString());
            // The request carries exactly one header, the user agent passed to the listener.
            assertEquals(List.of(Pair.create("User-Agent", "UA")), shadowOf(request).getRequestHeaders());
        } finally {
            server.stop(0);
        }
    }
}
