/*
 * Created by BrowserActivity, it builds TabControl first, then ViewPageController, then PhoneUi.
 * The order matters: PhoneUi reaches the tab's web view and the page controller through this
 * object while it is being constructed. It opens the feature menu and handles each item (back,
 * bookmarking the current page, toggling image-free acceleration, stop or reload, bookmarks,
 * settings, rating and about), and each handler dismisses the menu last. It also keeps the HTTP
 * authentication dialog so the dialog can be recreated on a configuration change.
 */
package com.zalvilor.android.browser;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.TextView;

import com.tcl.mibc.library.utils.ContextUtils;
import com.zalvilor.android.browser.homepages.incognito.MainIncoFragment;
import com.zalvilor.android.browser.util.CommonUtil;
import com.zalvilor.android.browser.util.DialogUtils;
import com.zalvilor.android.browser.widget.BrowserDialog;

/**
 * Joins the activity, its UI, the page controller and the tab, and answers the feature menu.
 */
public class Controller implements FeatureMenuDialog.Listener {

    private final BrowserActivity activity;
    private final TabControl tabControl;
    private final ViewPageController pageController;
    private final PhoneUi ui;

    private FeatureMenuDialog menu;
    private HttpAuthenticationDialog authDialog;

    public Controller(BrowserActivity activity) {
        this.activity = activity;
        tabControl = new TabControl(this, activity);
        pageController = new ViewPageController(this, activity);
        // PhoneUi's constructor calls back into getTabController and getPageController, so both
        // fields must already be set at this point.
        ui = new PhoneUi(activity, this);
    }

    public ViewPageController getPageController() {
        return pageController;
    }

    public PhoneUi getUi() {
        return ui;
    }

    public TabControl getTabController() {
        return tabControl;
    }

    private BrowserWebView getWebView() {
        return tabControl.getCurrentTab().getWebView();
    }

    /**
     * Opens the feature menu under the anchor: the dark look (0) on the home page's first mode,
     * the light one (1) on the content page and on web pages.
     */
    public void showMenu(View anchor) {
        // The first-mode look needs the home page showing with the main fragment in place; the
        // content fragment or a web page gives look 1.
        boolean firstMode = !ui.isWebPageShowing() && activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_inco_fragment) instanceof MainIncoFragment;
        menu = new FeatureMenuDialog(activity, firstMode ? 0 : 1);
        menu.setListener(this);
        // The buttons reflect the current state. Back depends on whether a web page is showing,
        // collect on whether the url is already bookmarked, and refresh on whether the tab is
        // still loading.
        menu.updateBackButton(ui.isWebPageShowing());
        menu.updateCollectButton(isCollected());
        menu.updateAccelerateButton(BrowserSettings.getInstance().isAccelerated());
        menu.updateRefreshButton(tabControl.getCurrentTab().isLoading());
        menu.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private boolean isCollected() {
        String url = getWebView().getUrl();
        boolean collected = false;
        for (String[] page : Bookmarks.getPages(activity, false)) {
            // Compares against every bookmarked page without stopping early. page[1] is never null
            // here, because getPages keeps only rows with a non-empty url, and a null current url
            // matches no page.
            collected |= page[1].equals(url);
        }
        return collected;
    }

    @Override
    public void onBack() {
        if (ui.isWebPageShowing()) {
            // Back acts only on a web page, going through the activity's back logic (web history,
            // then home page). On the home page this item only closes the menu.
            activity.onBackPressed();
        }
        menu.dismiss();
    }

    @Override
    public void onCollect() {
        // Skips a duplicate bookmark for the same url. Parent -1 with a null folder name stores a
        // plain page row.
        if (!isCollected()) {
            Bookmarks.addBookmark(activity, false, getWebView().getUrl(), getWebView().getTitle(), null, -1, null);
        }
        menu.dismiss();
    }

    @Override
    public void onAccelerate() {
        // Flips the stored flag and applies it to the live web view at once; Tab's constructor
        // reads the same flag when the tab is built.
        boolean accelerated = !BrowserSettings.getInstance().isAccelerated();
        BrowserSettings.getInstance().setAccelerated(accelerated);
        getWebView().getSettings().setLoadsImagesAutomatically(!accelerated);
        menu.dismiss();
    }

    @Override
    public void onRefresh() {
        // The same button stops a page that is loading or reloads a finished one, matching the
        // state that updateRefreshButton showed.
        if (tabControl.getCurrentTab().isLoading()) {
            getWebView().stopLoading();
        } else {
            getWebView().reload();
        }
        menu.dismiss();
    }

    @Override
    public void onBookmarks() {
        // Request code 1 is what BrowserActivity.onActivityResult checks before loading the chosen
        // url.
        activity.startActivityForResult(new Intent(activity, ComboViewActivity.class), 1);
        menu.dismiss();
    }

    @Override
    public void onSettings() {
        activity.startActivity(new Intent(activity, BrowserPreferencesActivity.class));
        menu.dismiss();
    }

    @Override
    public void onScore() {
        // Opens the store page for this app's own package id.
        CommonUtil.openUrl(activity, "market://details?id=" + activity.getPackageName());
        menu.dismiss();
    }

    @Override
    public void onAbout() {
        TextView version = new TextView(activity);
        // The version name and version code fill the two arguments of R.string.about_version.
        version.setText(activity.getString(R.string.about_version, ContextUtils.getVersionName(activity),
                ContextUtils.getVersionCode(activity)));
        DialogUtils.showDialog(activity, new BrowserDialog(activity)
                .setTitleText(activity.getString(R.string.app_name))
                .setCustomView(version)
                .setPositiveText(android.R.string.ok));
        menu.dismiss();
    }

    void showHttpAuthentication(final HttpAuthHandler handler, String host, String realm) {
        authDialog = new HttpAuthenticationDialog(activity, host, realm);
        authDialog.setOkListener(new HttpAuthenticationDialog.OkListener() {
            @Override
            public void onOk(String host, String realm, String username, String password) {
                // Both outcomes clear the field before answering the handler, so a later
                // configuration change has no answered dialog to recreate.
                authDialog = null;
                handler.proceed(username, password);
            }
        });
        authDialog.setCancelListener(new HttpAuthenticationDialog.CancelListener() {
            @Override
            public void onCancel() {
                authDialog = null;
                handler.cancel();
            }
        });
        authDialog.show();
    }

    void onConfigurationChanged() {
        if (authDialog != null) {
            // Only a dialog still waiting for an answer is recreated; an answered or cancelled one
            // has already set authDialog to null.
            authDialog.recreate();
        }
    }
}
