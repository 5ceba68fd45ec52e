/*
 * Creates one SearchCardView on first use and shares it with every caller, such as
 * BrowserActivity's back handling. It forwards page loads to PhoneUi through the Controller.
 */
package com.zalvilor.android.browser;

import android.app.Activity;

import com.zalvilor.android.browser.view.SearchCardView;

/**
 * Owns the search card shared by the home pages and hands page loads to the UI.
 */
public class ViewPageController {

    private final Controller controller;
    private final Activity activity;
    private SearchCardView searchCardView;

    public ViewPageController(Controller controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public SearchCardView getSearchCardView() {
        // Created on the first request and reused afterwards, so every caller changes the mode of
        // the same card.
        if (searchCardView == null) {
            searchCardView = new SearchCardView(activity, controller);
        }
        return searchCardView;
    }

    public void loadUrl(String url, boolean isSearch, long startTime) {
        // getUi is looked up at load time rather than stored, because the Controller builds
        // PhoneUi after this object.
        controller.getUi().loadUrl(url, isSearch, startTime);
    }
}
