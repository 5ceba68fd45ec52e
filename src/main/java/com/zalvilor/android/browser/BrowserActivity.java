/*
 * The launcher screen. It builds the Controller, which creates the tab, page controller and UI
 * over activity_browser, then loads the URL of any VIEW intent into the web page. Back steps
 * through web history, then to the home page, then from the content home fragment to the main one,
 * and only then leaves the activity. A URL chosen in ComboViewActivity returns through
 * onActivityResult with request code 1, and the ImmersiveController set up in onCreate is released
 * in onDestroy.
 */
package com.zalvilor.android.browser;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvilor.android.browser.activity.BaseActivity;
import com.zalvilor.android.browser.homepages.ImmersiveController;
import com.zalvilor.android.browser.homepages.incognito.ContentIncoFragment;
import com.zalvilor.android.browser.homepages.incognito.MainIncoFragment;

/**
 * The launcher: the incognito home page over the web page of the single tab.
 */
public class BrowserActivity extends BaseActivity {

    private Controller controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Must follow setContentView, because PhoneUi looks up its views in this layout while the
        // Controller is being built.
        controller = new Controller(this);
        // Takes the UI and the tab controller, so it can only run after the Controller exists.
        ImmersiveController.init(controller.getUi(), controller.getTabController());
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only ACTION_VIEW with data loads a page; the launcher intent and others leave the home
        // page showing. The first intent and later ones from onNewIntent both arrive here.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // false marks the load as not a search. Because the current time is passed as the
            // start, the logged time on the home page is close to zero.
            controller.getUi().loadUrl(intent.getData().toString(), false, System.currentTimeMillis());
        }
    }

    public Controller getController() {
        return controller;
    }

    public TabControl getTabController() {
        return controller.getTabController();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one Controller.onBookmarks uses to start ComboViewActivity, and
        // its "url" extra holds the tapped page.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getStringExtra("url") != null) {
            controller.getUi().loadUrl(data.getStringExtra("url"), false, System.currentTimeMillis());
        }
    }

    @Override
    public void onBackPressed() {
        PhoneUi ui = controller.getUi();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_inco_fragment);
        // A showing web page is checked first, so it takes precedence over whatever home fragment
        // is in place.
        if (ui.isWebPageShowing()) {
            BrowserWebView webView = getTabController().getCurrentTab().getWebView();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // When there is no web history left, back returns to the home page instead of
                // closing the activity.
                ui.showHome();
            }
        } else if (fragment instanceof ContentIncoFragment) {
            ContentIncoFragment content = (ContentIncoFragment) fragment;
            // While the discovery state is on, back only ends that animation and stays on the
            // content fragment.
            if (content.getDiscoveryState()) {
                content.discoveryAnimEnd();
            } else {
                // Resets the shared search card to mode 1 before the main home fragment replaces
                // the content one. commitAllowingStateLoss lets the swap go ahead even after the
                // activity state has been saved.
                controller.getPageController().getSearchCardView().setMode(1);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_inco_fragment, new MainIncoFragment()).commitAllowingStateLoss();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.getUi().onResume();
    }

    @Override
    protected void onDestroy() {
        // getInstance may return null, so release runs only when an instance exists.
        if (ImmersiveController.getInstance() != null) {
            ImmersiveController.getInstance().release();
        }
        super.onDestroy();
    }
}
