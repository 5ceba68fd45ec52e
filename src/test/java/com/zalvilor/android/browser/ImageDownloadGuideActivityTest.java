/*
 * Pages through the three-page guide and checks that the close button, the radio indicator and the
 * guide text follow the pager. The close button stays GONE until the last page. Clicking close
 * there finishes the guide, and a browser activity built afterwards keeps its guide banner hidden.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvilor.android.browser.homepages.ImageDownloadGuideActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadGuideActivityTest {

    @Test
    public void closeOnLastPageHidesHomeBanner() {
        ImageDownloadGuideActivity guide = Robolectric.buildActivity(ImageDownloadGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        View close = guide.findViewById(R.id.btn_close);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, close.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(View.GONE, close.getVisibility());
        // The radio group mirrors the pager, so page 1 checks rb_1.
        assertEquals(R.id.rb_1, ((RadioGroup) guide.findViewById(R.id.radio_group)).getCheckedRadioButtonId());

        pager.setCurrentItem(2);
        // Only the last page, index 2, shows the close button.
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(guide.getString(R.string.guide_txt_2),
                ((TextView) guide.findViewById(R.id.txt_guide)).getText().toString());

        close.performClick();
        assertTrue(guide.isFinishing());
        // A fresh browser activity reads what the close left behind, so the banner stays GONE
        // across activities.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertEquals(View.GONE, browser.findViewById(R.id.tumblr_guide_layout).getVisibility());
    }
}
