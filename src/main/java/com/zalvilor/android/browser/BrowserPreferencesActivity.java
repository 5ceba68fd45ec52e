/*
 * Hosts a PreferenceFragment built from R.xml.browser_preferences in the activity's root content
 * view; Controller.onSettings starts this activity.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings screen: the local home page and local file browsing switches that BrowserSettings
 * reads.
 */
public class BrowserPreferencesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace, rather than add, keeps a single fragment in the content view even when a
        // recreated activity has its earlier fragment restored.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new BrowserPreferencesFragment()).commit();
    }

    public static class BrowserPreferencesFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.browser_preferences);
        }
    }
}
