/*
 * Owns the two top-level panes of the activity layout: the home page, which holds a
 * MainIncognitoView, and the web page, which holds the tab's web view. It keeps exactly one of
 * them visible. Whether the web page is visible is the state that isWebPageShowing,
 * BrowserActivity's back handling and Controller's menu all read. loadUrl switches to the web page
 * and logs the open, while showHome switches back and records when the home page appeared.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilor.android.browser.analytics.stat.OALogger;
import com.zalvilor.android.browser.homepages.incognito.MainIncognitoView;

import java.util.HashMap;

/**
 * Switches between the incognito home page and the web page of the current tab.
 */
public class PhoneUi {

    private final Controller controller;
    private final View homePage;
    private final View webPage;
    private final TextView titleView;
    private final MainIncognitoView homeView;
    private long homeShownTime;

    /**
     * Must run after setContentView and after the Controller has its tab and page controller,
     * because it looks up layout views and reaches both through the controller.
     */
    public PhoneUi(Activity activity, final Controller controller) {
        this.controller = controller;
        homePage = activity.findViewById(R.id.ll_inco_page);
        webPage = activity.findViewById(R.id.web_page);
        titleView = (TextView) activity.findViewById(R.id.tv_page_title);
        ((ViewGroup) activity.findViewById(R.id.web_container))
                .addView(controller.getTabController().getCurrentTab().getWebView());
        activity.findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showMenu(v);
            }
        });
        homeView = new MainIncognitoView(activity, controller.getPageController());
        ((ViewGroup) homePage).addView(homeView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts on the home page, which also sets homeShownTime.
        showHome();
    }

    public boolean isReady() {
        return homeView != null && webPage != null;
    }

    /**
     * Leaves the home page for the web page and loads the URL there. startTime is when the home
     * page was shown; the time spent on it is logged with the click.
     */
    public void loadUrl(String url, boolean isSearch, long startTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("search", String.valueOf(isSearch));
        // ms is the time elapsed since startTime. Example: with startTime 1000 and the current
        // time 4500, it logs ms "3500".
        params.put("ms", String.valueOf(System.currentTimeMillis() - startTime));
        OALogger.logEvent("private_sitepage_open_url", params);
        homePage.setVisibility(View.GONE);
        webPage.setVisibility(View.VISIBLE);
        // The title shows the url until Tab's onPageFinished replaces it with the page title.
        titleView.setText(url);
        controller.getTabController().getCurrentTab().getWebView().loadUrl(url);
    }

    public void showHome() {
        homeShownTime = System.currentTimeMillis();
        webPage.setVisibility(View.GONE);
        homePage.setVisibility(View.VISIBLE);
    }

    public boolean isWebPageShowing() {
        // The visibility of webPage alone decides which pane counts as showing.
        return webPage.getVisibility() == View.VISIBLE;
    }

    public long getHomeShownTime() {
        return homeShownTime;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void onResume() {
        homeView.onResume();
    }
}
