/*
 * A FragmentActivity that is also a click listener with an empty default onClick, so subclasses
 * can register themselves for clicks and handle only the views they need.
 */
package com.zalvilor.android.browser.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens; subclasses that listen to clicks override onClick and call super.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
