/*
 * Shows a three-page swipeable guide for image downloading. initViews builds one page view for
 * each of the PAGE_COUNT pages and keeps them in views, and GuidePageAdapter hands these to the
 * ViewPager. A page-change listener keeps the radio indicator and guide text in step and shows the
 * close button only on the last page. Tapping close stores PREF_GUIDE_SHOWN as true and finishes,
 * while the back key release is consumed.
 */
package com.zalvilor.android.browser.homepages;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.activity.BaseActivity;
import com.zalvilor.android.browser.util.SharedPreferencesUtils;
import com.zalvilor.android.browser.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageDownloadGuideActivity extends BaseActivity {

    /**
     * Preference key that is set to true once the user closes the guide.
     */
    public static final String PREF_GUIDE_SHOWN = "is_download_guide_shown";
    public static final int PAGE_COUNT = 3;

    private ViewPager viewPager;
    private List<View> views = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every release except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_image_download_guide);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);

        // The page views are built up front and reused by the adapter, so getCount equals
        // PAGE_COUNT.
        for (int i = 0; i < PAGE_COUNT; i++) {
            views.add(View.inflate(this, R.layout.item_download_guide, null));
        }

        final ImageView closeButton = (ImageView) findViewById(R.id.btn_close);
        final TextView guideText = (TextView) findViewById(R.id.txt_guide);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferencesUtils.putBoolean(PREF_GUIDE_SHOWN, true);
                finish();
            }
        });

        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                // With three views the button is visible only at position 2, the last page.
                closeButton.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.GONE);

                // The listener is added after the adapter, so the first page gets no callback and
                // its radio and text come from the layout.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rb_0);
                        guideText.setText(getString(R.string.guide_txt_0));
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_1);
                        guideText.setText(getString(R.string.guide_txt_1));
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_2);
                        guideText.setText(getString(R.string.guide_txt_2));
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returning true for a back key release skips the default handling, which would otherwise
     * leave the activity.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    class GuidePageAdapter extends PagerAdapter {

        public int getCount() {
            return views.size();
        }

        /**
         * Adds the prebuilt view for this position and sets its image to the drawable named
         * "download_guide_0" plus the position, for example download_guide_02 at position 2. The
         * view itself serves as the page key.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            ImageView guideView = (ImageView) view.findViewById(R.id.imgGuide);
            guideView.setImageResource(ViewUtils.getDrawableId(ImageDownloadGuideActivity.this,
                    "download_guide_0" + position));
            container.addView(view);
            return view;
        }

        /**
         * Removes the same view instance so it can be added again when its page comes back.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        /**
         * A match holds because instantiateItem returns the view itself as the key.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
