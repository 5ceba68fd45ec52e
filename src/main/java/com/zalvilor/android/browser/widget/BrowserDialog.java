/*
 * Wraps a Dialog around the browser_dialog layout. The setters return this so they chain, and
 * setCustomView swaps the one child of the content frame. Both buttons route through overridable
 * click methods that dismiss by default. A subclass overrides onPositiveClick or onNegativeClick
 * to act before dismissing, and getPositiveButton lets a caller click or change that button.
 */
package com.zalvilor.android.browser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

/**
 * Dialog with a title, a custom view and a negative and a positive button. Its layout is set at
 * construction, so the window and its views are there right away.
 */
public class BrowserDialog extends Dialog {

    private TextView titleView;
    private FrameLayout contentLayout;
    private Button positiveButton;
    private Button negativeButton;

    public BrowserDialog(Context context) {
        super(context);
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.browser_dialog);

        titleView = (TextView) findViewById(R.id.dialog_title);
        contentLayout = (FrameLayout) findViewById(R.id.dialog_content);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        negativeButton = (Button) findViewById(R.id.dialog_negative);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick();
            }
        });
    }

    public BrowserDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public BrowserDialog setCustomView(View view) {
        // Earlier views are removed, so the frame holds only the newest one.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        return this;
    }

    public BrowserDialog setPositiveText(int resId) {
        // Takes a string resource id, not text.
        positiveButton.setText(resId);
        return this;
    }

    public BrowserDialog setNegativeText(int resId) {
        negativeButton.setText(resId);
        return this;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Closes with dismiss(), not cancel(), so a cancel listener is not told about a button tap.
     */
    public void onPositiveClick() {
        dismiss();
    }

    public void onNegativeClick() {
        dismiss();
    }
}
