/*
 * Shows a swipeable full-screen gallery. The intent's "extra_images" list feeds a ViewPager
 * adapter that builds one ImageView per page on demand and hands each one to ImageLoader. The
 * pager opens at "extra_current_position", which defaults to 0.
 */
package com.zalvilor.android.browser;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvilor.android.browser.activity.BaseActivity;
import com.zalvilor.android.browser.image.ImageLoader;

import java.util.ArrayList;

/**
 * Pages through the images of "extra_images", starting at "extra_current_position".
 */
public class PhotoViewActivity extends BaseActivity {

    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        // getStringArrayListExtra gives null when the extra is absent, and getCount reads this
        // list, so the caller must supply it.
        images = getIntent().getStringArrayListExtra("extra_images");
        int position = getIntent().getIntExtra("extra_current_position", 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.photo_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // setCurrentItem comes after setAdapter, because before that the pager has no pages to
        // move to.
        viewPager.setCurrentItem(position);
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new view. The pager keeps only a few pages alive, and destroyItem
            // removes the others from the container.
            ImageView imageView = new ImageView(PhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().loadImage(PhotoViewActivity.this, images.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page's key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
