/*
 * A WebView that reports, from the scheme of its current page, whether that page can be
 * bookmarked.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.webkit.URLUtil;
import android.webkit.WebView;

/**
 * The tab's web view. Only http and https pages can be collected as bookmarks.
 */
public class BrowserWebView extends WebView {

    public BrowserWebView(Context context) {
        super(context);
    }

    public boolean isCollectDisabled() {
        String url = getUrl();
        // A null url, before any page has loaded, matches neither scheme and so counts as
        // disabled.
        return !URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url);
    }
}
