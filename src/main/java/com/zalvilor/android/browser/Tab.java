/*
 * Owns one BrowserWebView and wires up its callbacks. Every request is first offered to
 * HomeProvider, and page start and finish set and clear the loading flag that Controller reads for
 * the refresh button. A finished page sets the UI title and is recorded in history. HTTP auth
 * requests go to the Controller's dialog, and downloads are handed to FetchUrlMimeType along with
 * the page's cookies.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvilor.android.browser.homepages.HomeProvider;

/**
 * A tab: its web view, whose client serves the local pages, asks for HTTP authentication, records
 * history, and whose downloads go through FetchUrlMimeType.
 */
public class Tab {

    private final BrowserWebView webView;
    private boolean loading;

    public Tab(final Controller controller, final Activity activity) {
        webView = new BrowserWebView(activity);
        // The acceleration flag is read once here; later toggles reach this web view through
        // Controller.onAccelerate.
        webView.getSettings().setLoadsImagesAutomatically(!BrowserSettings.getInstance().isAccelerated());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // When this returns null, the WebView loads the request itself; a returned
                // response replaces that load.
                return HomeProvider.createWebResponse(activity, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading = false;
                // A page without a title shows its url instead.
                controller.getUi().setTitle(view.getTitle() != null ? view.getTitle() : url);
                // Every finished load, reloads included, is recorded with its possibly null title;
                // addHistory updates the row if the url is already in history.
                Bookmarks.addHistory(activity, url, view.getTitle());
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                controller.showHttpAuthentication(handler, host, realm);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // The page's cookies are copied onto the download request so a download that needs
                // the session gets them. getCookie gives null when there are none, and then no
                // header is added.
                String cookie = CookieManager.getInstance().getCookie(url);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                if (cookie != null) {
                    request.addRequestHeader("Cookie", cookie);
                }
                new FetchUrlMimeType(controller, activity, request, url, cookie, userAgent).start();
            }
        });
    }

    public BrowserWebView getWebView() {
        return webView;
    }

    public boolean isLoading() {
        return loading;
    }
}
