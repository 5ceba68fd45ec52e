/*
 * A plain Switch under its own class name, inflated from XML through the two-argument constructor.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the feature menu (strict mode).
 */
public class BrowserSwitchButton extends Switch {

    public BrowserSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
