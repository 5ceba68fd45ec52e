/*
 * Builds the search card from its layout and reacts to two inputs. The keyboard's Go action hands
 * the trimmed text to go, which turns it into a URL and loads it through the Controller's page
 * controller. The settings icon asks the Controller to show its menu anchored on that icon.
 * setMode recolours the card, and updateSearchEngineIcon sets the engine image.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.Controller;
import com.zalvilor.android.browser.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The search card of the home pages: a field that opens a URL or searches for words with the one
 * search engine, and the settings icon that opens the feature menu. Mode 1 is the dark card of the
 * first home page, mode 2 the light card of the content page.
 */
public class SearchCardView extends LinearLayout {

    private final Controller controller;
    private final EditText searchEdit;
    private final ImageView engineIcon;

    public SearchCardView(Context context, final Controller controller) {
        super(context);
        this.controller = controller;
        inflate(context, R.layout.view_search_card, this);
        engineIcon = (ImageView) findViewById(R.id.iv_search_engine);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    go(v.getText().toString().trim());
                    return true;
                }
                // Other actions return false, so the field keeps its default handling.
                return false;
            }
        });
        findViewById(R.id.iv_setting_searchcard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showMenu(v);
            }
        });
    }

    private void go(String text) {
        // Blank input, already trimmed to empty, loads nothing.
        if (text.isEmpty()) {
            return;
        }
        String url;
        if (text.contains("://")) {
            url = text;
        } else if (!text.contains(" ") && Patterns.WEB_URL.matcher(text).matches()) {
            url = "http://" + text;
        } else {
            try {
                url = getContext().getString(R.string.search_url, URLEncoder.encode(text, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        controller.getPageController().loadUrl(url, true, controller.getUi().getHomeShownTime());
    }

    public void setMode(int mode) {
        setBackgroundResource(mode == 1 ? R.color.search_card_dark : R.color.search_card_light);
        int textColor = getResources().getColor(mode == 1 ? R.color.search_card_light : R.color.search_card_dark);
        searchEdit.setTextColor(textColor);
        // The mask keeps the colour and caps its alpha at 0xB0, so an opaque 0xFF202020 gives a
        // hint of 0xB0202020, about 69% opaque.
        searchEdit.setHintTextColor(textColor & 0xB0FFFFFF);
    }

    public void updateSearchEngineIcon() {
        engineIcon.setImageResource(R.drawable.ic_search_engine);
    }
}
