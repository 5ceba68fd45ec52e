/*
 * Builds one list from Bookmarks.getPages (bookmarks first, then a History label, then the visited
 * pages) and returns a tapped URL to the caller. mUrls runs parallel to the list labels, one entry
 * per row, so a row's position indexes its URL.
 */
package com.zalvilor.android.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvilor.android.browser.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarked pages, then a History heading and the visited pages, in one list. A tapped entry
 * with a URL finishes with RESULT_OK and the URL in the "url" extra.
 */
public class ComboViewActivity extends BaseActivity {

    private final List<String> mUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_view);

        List<String> labels = new ArrayList<String>();
        addPages(labels, Bookmarks.getPages(this, false));
        labels.add(getString(R.string.history));
        // The heading row gets a null URL so that mUrls stays aligned with labels. The click
        // handler skips nulls, so tapping the heading does nothing. Example: with two bookmarks,
        // position 2 is the heading and position 3 the newest visit.
        mUrls.add(null);
        addPages(labels, Bookmarks.getPages(this, true));

        ListView listView = (ListView) findViewById(R.id.lv_combo);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index mUrls directly, because every label added has a matching
                // mUrls entry added in the same order.
                String url = mUrls.get(position);
                if (url != null) {
                    setResult(RESULT_OK, new Intent().putExtra("url", url));
                    finish();
                }
            }
        });
    }

    private void addPages(List<String> labels, List<String[]> pages) {
        for (String[] page : pages) {
            // A page without a title is shown by its URL.
            labels.add(page[0] == null || page[0].isEmpty() ? page[1] : page[0]);
            mUrls.add(page[1]);
        }
    }
}
