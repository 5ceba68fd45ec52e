/*
 * Holds a single Tab built once in the constructor. getCurrentTab always returns that same tab,
 * and Controller builds this object before PhoneUi needs it.
 */
package com.zalvilor.android.browser;

import android.app.Activity;

/**
 * The browser's tabs; one tab is enough for this browser.
 */
public class TabControl {

    private final Tab currentTab;

    public TabControl(Controller controller, Activity activity) {
        currentTab = new Tab(controller, activity);
    }

    public Tab getCurrentTab() {
        return currentTab;
    }
}
