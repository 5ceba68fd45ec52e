/*
 * Container view for the incognito home page. It inflates its layout into itself and takes the
 * shared SearchCardView from the ViewPageController. It places that card into the search-engine
 * frame in mode 1 and puts a new MainIncoFragment into the main_inco_fragment container. onResume
 * only refreshes the search engine icon, and every touch that reaches this view is consumed.
 */
package com.zalvilor.android.browser.homepages.incognito;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.ViewPageController;
import com.zalvilor.android.browser.view.SearchCardView;

public class MainIncognitoView extends LinearLayout {

    private Activity mActivity;
    private SearchCardView mSearchCardView;
    private ViewPageController mViewPageController;

    private RelativeLayout mSearchLayout;
    private FrameLayout mSearchEngineLayout;
    private Fragment rightIncoFragment;
    private LinearLayout mLayoutVisibility ;

    public MainIncognitoView(Activity activity, ViewPageController viewPageController) {
        super(activity);
        this.mActivity = activity;
        this.mViewPageController = viewPageController;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.incognito_home_page, this);
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.top_container);
        mSearchEngineLayout = (FrameLayout) view.findViewById(R.id.search_engine_layout);

        mSearchCardView = mViewPageController.getSearchCardView();
        mSearchEngineLayout.addView(mSearchCardView);
        // Mode 1 is the card mode for this page. MainIncoFragment later switches the same card to
        // mode 2.
        mSearchCardView.setMode(1);

        MainIncoFragment incoFragment = new MainIncoFragment();
        if (mActivity != null) {
            // The activity is cast to BrowserActivity, so passing any other Activity throws
            // ClassCastException.
            FragmentManager fragmentManager = ((BrowserActivity)mActivity).getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.main_inco_fragment, incoFragment).commitAllowingStateLoss();
        }

    }

    public void onPause() {

    }

    public void setSearchEngineIcon() {
        mSearchCardView.updateSearchEngineIcon();
    }

    public void onResume() {
        setSearchEngineIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        // Returning true regardless of the super result consumes every touch, so touches on empty
        // areas go no further.
        return true;
    }

}
