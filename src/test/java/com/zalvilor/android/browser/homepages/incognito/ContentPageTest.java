/*
 * Each test sets the SIM country on the shadowed TelephonyManager, builds a BrowserActivity, taps
 * the floating bubble and takes the view of the fragment in main_inco_fragment as the content
 * page. Network data comes either from TestApi.start, whose server a test may stop midway, or from
 * TestApi.point aimed at a port nothing listens on, so the page must use what it cached or files
 * the test wrote. Pages are read through shown, which advances the main looper and joins the texts
 * of visible TextViews depth-first, so the expected strings also fix the order of items on screen.
 */
package com.zalvilor.android.browser.homepages.incognito;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.wcc.framework.notification.NotificationCenter;
import com.zalvilor.android.browser.BookmarkUtils;
import com.zalvilor.android.browser.Bookmarks;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.ComboViewActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.TestApi;
import com.zalvilor.android.browser.shop.ShopActivity;
import com.zalvilor.android.browser.util.FileUtils;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3, 4 and 5: the content page behind the bubble, its links, discovery cards and bookmark row. */
@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {

    /**
     * Stays null when a test points TestApi at a closed port, and is set back to null once a test
     * stops it, so tearDown stops only a server still running.
     */
    private HttpServer server;
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity a;

    @After
    public void tearDown() {
        // Every test calls openContent, so the controller is set by the time this runs.
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts the browser in the SIM country given and taps the bubble; returns the content page. */
    private View openContent(String country) {
        Context app = RuntimeEnvironment.getApplication();
        // The country is set before the activity is built, so it is already in place during setup.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        a = controller.get();
        return tapBubble();
    }

    private View tapBubble() {
        a.findViewById(R.id.floating_button_bubble).performClick();
        // Idling runs the work the click posted to the main thread, so the fragment and its view
        // exist when looked up.
        shadowOf(getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.main_inco_fragment).getView();
    }

    /** The texts of the shown views, one a line. */
    private String shown(View root) {
        // Each call advances the clock by 20 ms and runs what falls due, so when waitFor polls
        // shown again and again, delayed updates keep landing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree adds no
        // text at all.
        if (!v.isShown()) {
            return;
        }
        // A parent's text comes before its children's, and children go in index order; EditTexts
        // and buttons count as TextViews here too.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private String lastUrl() {
        return shadowOf(a.getTabController().getCurrentTab().getWebView()).getLastLoadedUrl();
    }

    private View row(View content, int id, int position) {
        // getChildAt gives the attached child at that index, not the adapter position, so the row
        // must be laid out on screen.
        return ((RecyclerView) content.findViewById(id)).getChildAt(position);
    }

    @Test
    public void bubbleShowsServerContentThenCachedContentWithServerDown() throws Exception {
        server = TestApi.start();
        View content = openContent("de");
        // Both the hot URL list and the discovery text must have arrived before the server is
        // stopped, so the page has something to cache.
        TestApi.waitFor(() -> shown(content).contains("Night Club") && shown(content).contains("A grown-up"));
        assertTrue(shown(content).contains("Popular\nNight Club\nDaily News\nVideo Hub\n"));
        server.stop(0);
        // Cleared so tearDown does not stop the server a second time.
        server = null;
        // Back closes the content page; tapping the bubble again reopens it while the server is
        // down, so its texts can only come from what was cached.
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
        String cached = shown(tapBubble());
        assertTrue(cached, cached.contains("Popular\nNight Club") && cached.contains("A grown-up selection"));
    }

    @Test
    public void strictModeReloadsWithoutAdultItems() throws Exception {
        server = TestApi.start();
        View content = openContent("de");
        TestApi.waitFor(() -> shown(content).contains("Night Club") && shown(content).contains("A grown-up"));
        BrowserSettings.getInstance().setStrictMode(true);
        // The setting is changed first, then the topic is posted; NotificationCenter delivers it
        // on this thread, and the page must reload without the adult hot URL and discovery item.
        NotificationCenter.getInstance().postNotification(ContentIncoFragment.STRICT_MODE_CHANGED, "true");
        TestApi.waitFor(() -> shown(content).contains("Popular\nDaily News\nVideo Hub\n")
                && shown(content).contains("The park adds"));
        assertFalse(shown(content).contains("Night Club"));
        assertFalse(shown(content).contains("A grown-up"));
    }

    @Test
    public void hotUrlLinkAndDiscoveryCardLoadTheirUrls() throws Exception {
        server = TestApi.start();
        View content = openContent("de");
        TestApi.waitFor(() -> shown(content).contains("Night Club") && shown(content).contains("A grown-up"));
        row(content, R.id.rv_hoturl, 0).findViewById(R.id.ll_url2).performClick();
        // lastUrl reads the web view at once, with no idling, so the click must load the URL
        // straight away.
        assertEquals("https://news.example.com/", lastUrl());
        content.findViewById(R.id.dcv_1).performClick();
        assertEquals("https://after-hours.example.com/picks", lastUrl());
    }

    @Test
    public void discoveryExpandsOpensTheShopInTheUsAndBackCollapses() throws Exception {
        // Nothing listens on that port, so every request fails and the discovery cards can only
        // come from the file written next.
        TestApi.point(HomePageTest.closedPort());
        File cacheDir = RuntimeEnvironment.getApplication().getExternalFilesDir("privacy_browser");
        FileUtils.writeFile(new File(cacheDir, "discovery").getPath(), "[{\"content\":\"one\",\"url\":\"https://one.example/\"},"
                + "{\"content\":\"two\",\"url\":\"https://two.example/\"},{\"content\":\"three\",\"url\":\"https://three.example/\"}]");
        View content = openContent("us");
        assertTrue(shown(content).contains("three\ntwo\nFree products"));
        View rows = content.findViewById(R.id.ll_bookmark_hoturl);
        View card3 = content.findViewById(R.id.dcv_3);
        content.findViewById(R.id.dcv_1).performClick();
        // 600 ms of looper time lets the expand animation finish before the layout is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, rows.getVisibility());
        // One slot is a card's height plus its margin; expanded, the third card sits two slots
        // down, e.g. a height of 100 and a margin of 10 give a top margin of (int) (2 * 110) =
        // 220.
        float slot = a.getResources().getDimension(R.dimen.discovery_view_height) + a.getResources().getDimension(R.dimen.discovery_view_margin);
        assertEquals((int) (2 * slot), ((RelativeLayout.LayoutParams) card3.getLayoutParams()).topMargin);
        // On the already expanded card, the same click now starts ShopActivity, the case for a US
        // SIM.
        content.findViewById(R.id.dcv_1).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Back only collapses the cards: the rows come back, the third card gets its usual top
        // margin again, and the page view is the same instance.
        a.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals((int) a.getResources().getDimension(R.dimen.discovery3_margin_top),
                ((RelativeLayout.LayoutParams) card3.getLayoutParams()).topMargin);
        assertSame(content, a.getSupportFragmentManager().findFragmentById(R.id.main_inco_fragment).getView());
    }

    @Test
    public void addTileStoresAFolderAndShowsItsTileOnce() throws Exception {
        TestApi.point(HomePageTest.closedPort());
        View content = openContent("de");
        // Position 1 is the add tile; before the new folder is added the row holds History at 0
        // and New folder at 1.
        row(content, R.id.rv_inco_bookmark, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no name typed, OK leaves the dialog open.
        dialog.findViewById(R.id.btn_folder_ok).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_folder_name)).setText(" Work ");
        dialog.findViewById(R.id.btn_folder_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Work"), BookmarkUtils.getBookmarks(a));
        assertEquals("History\nWork\nNew folder\n", shown(content.findViewById(R.id.rv_inco_bookmark)));
    }

    @Test
    public void historyTileOpensComboViewAndATappedEntryLoads() throws Exception {
        TestApi.point(HomePageTest.closedPort());
        Context app = RuntimeEnvironment.getApplication();
        Bookmarks.addBookmark(app, false, "https://saved.example/", "Saved", null, -1, null);
        Bookmarks.addHistory(app, "https://visited.example/", "Visited");
        View content = openContent("de");
        row(content, R.id.rv_inco_bookmark, 0).performClick();
        // Tapping the History tile starts ComboViewActivity for a result with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // The combo activity is built here from the started intent, separately from the browser,
        // so its result is handed back by hand below.
        ComboViewActivity combo = Robolectric.buildActivity(ComboViewActivity.class, started.intent).setup().get();
        ListView list = (ListView) combo.findViewById(R.id.lv_combo);
        assertEquals("History", list.getItemAtPosition(1));
        // Position 1 holds the "History" item, and clicking it must not finish the combo view;
        // position 2 is the seeded history entry, whose click sets the result.
        list.performItemClick(null, 1, 1);
        assertFalse(combo.isFinishing());
        list.performItemClick(null, 2, 2);
        Intent result = shadowOf(combo).getResultIntent();
        // Fed the result, the browser activity must load the tapped entry's URL in its current
        // tab.
        shadowOf(a).receiveResult(started.intent, shadowOf(combo).getResultCode(), result);
        assertEquals("https://visited.example/", lastUrl());
    }
}
