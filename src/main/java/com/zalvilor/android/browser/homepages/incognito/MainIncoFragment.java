/*
 * Fragment for the incognito home area. It sets the host page background, wires a guide banner and
 * a floating bubble button, and then asks a remote service for floating-button settings that
 * decide the bubble animation. initData sends the request. On success, handleData parses the two
 * known configuration keys. On failure, the bubble is reset. Both paths end in startAnimation,
 * which plays at most once per process, gated by the static Browser.isBubbleAnimationPlayed flag,
 * and picks an animation by the app start count. A bubble click swaps this fragment for
 * ContentIncoFragment in the same container.
 */
package com.zalvilor.android.browser.homepages.incognito;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.analytics.stat.OALogger;
import com.zalvilor.android.browser.app.Browser;
import com.zalvilor.android.browser.homepages.FloatingButtonFortune;
import com.zalvilor.android.browser.homepages.FloatingButtonService;
import com.zalvilor.android.browser.homepages.ImageDownloadGuideActivity;
import com.zalvilor.android.browser.http.Connections;
import com.zalvilor.android.browser.http.ProxyProtocolCallback;
import com.zalvilor.android.browser.http.ResponseHandler;
import com.zalvilor.android.browser.util.SharedPreferencesUtils;
import com.zalvilor.android.browser.util.SignUtil;
import com.zalvilor.android.browser.widget.BubbleView;
import com.tcl.mibc.library.utils.ContextUtils;
import com.wcc.common.base.ActivityStackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainIncoFragment extends Fragment {

    /**
     * mBubbleView is assigned in initView and used later by the network callbacks, so initView
     * must run before initData.
     */
    private BubbleView mBubbleView;

    public MainIncoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inco_main, container, false);

        // The background is set on a view of the host activity, not of this fragment's own layout.
        if (getActivity() != null) {
            View incoPage = getActivity().findViewById(R.id.ll_inco_page);

            if (incoPage != null) {
                incoPage.setBackgroundResource(R.drawable.ic_browser_background);
            }
        }
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        mBubbleView = (BubbleView) view.findViewById(R.id.bubble_view);

        // The guide banner is shown only while the PREF_GUIDE_SHOWN preference is false. That
        // preference is read only when the view is created.
        final View guideLayout = view.findViewById(R.id.tumblr_guide_layout);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner hides at once. Whether it returns on the next view creation depends
                // only on the preference.
                guideLayout.setVisibility(View.GONE);
                OALogger.logSimpleEvent("info_download_shows");
                Activity activity = ActivityStackHelper.getTopActivity();
                if (activity != null && activity instanceof BrowserActivity) {
                    Intent intent = new Intent(activity, ImageDownloadGuideActivity.class);
                    // The activity check only gates the launch. The intent is started from this
                    // fragment.
                    startActivity(intent);
                }
            }
        });
        if (SharedPreferencesUtils.getBoolean(ImageDownloadGuideActivity.PREF_GUIDE_SHOWN, false)) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.floating_button_bubble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ActivityStackHelper.getTopActivity();
                if (activity != null && activity instanceof BrowserActivity) {
                    BrowserActivity browserActivity = (BrowserActivity) activity;
                    // The shared search card is switched to mode 2 before the swap.
                    // MainIncognitoView sets mode 1 when it builds the page.
                    browserActivity.getController().getPageController().getSearchCardView().setMode(2);

                    // 统计悬浮按钮点击次数
                    HashMap<String, String> map = new HashMap<String, String>();
                    // "une" is logged as 2 for this entrance.
                    map.put("une", String.valueOf(2));
                    OALogger.logEvent("private_sitepage_entrance", map);

                    FragmentManager fm = browserActivity.getSupportFragmentManager();
                    // The new fragment goes into the same container that MainIncognitoView fills
                    // with this fragment. commitAllowingStateLoss lets the commit go through even
                    // after the activity state was saved.
                    fm.beginTransaction().replace(R.id.main_inco_fragment, new ContentIncoFragment())
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    private void initData() {

        // Without an activity, no request is sent and no animation is scheduled.
        if (this.getActivity() == null) {
            return;
        }

        String packageName = this.getActivity().getPackageName();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String ua_version_code = ContextUtils.getVersionCode(this.getActivity()) + "";
        String ua_version_name = ContextUtils.getVersionName(this.getActivity());
        String country = "" + Locale.getDefault().getCountry();
        // The value sent as the timestamp argument is SignUtil.sign over the key list, country,
        // model and package name. The first request argument is signed over the key list alone.
        String timeStamp = SignUtil.sign("floating_button_img|floating_button_switch", country, model, packageName);

        FloatingButtonService service = Connections.createService(FloatingButtonService.class);
        service.getFloatingButtonIcon(SignUtil.sign("floating_button_img|floating_button_switch")
                , packageName, timeStamp, brand, model, country, ua_version_code, ua_version_name).
                enqueue(new ProxyProtocolCallback(new ResponseHandler() {
                    @Override
                    protected void success(Object data) {
                        handleFortune((FloatingButtonFortune) data);
                    }

                    protected void handleFortune(FloatingButtonFortune fortune) {
                        List<FloatingButtonFortune.ConfigurationBean> configurationBeanList = fortune.getConfiguration();
                        // A null configuration list skips handleData, so startAnimation is not
                        // called on that success path.
                        if (configurationBeanList != null) {
                            handleData(configurationBeanList);
                        }
                    }

                    @Override
                    protected void fail(int status, String message) {
                        // On failure the bubble gets no animation JSON and is marked invalid
                        // before startAnimation(false) runs.
                        mBubbleView.setAnimationJson(null);
                        mBubbleView.setIsLottieValid(false);
                        startAnimation(false);
                    }
                }));
    }

    private void handleData(List<FloatingButtonFortune.ConfigurationBean> configurationBeanList) {

        // Both flags start false, so the animation is shown only when both keys are present and
        // valid. Unknown keys are ignored, and a later duplicate key overwrites an earlier one.
        boolean hasJson = false;
        boolean isLottieValid = false;
        for (int i = 0; i < configurationBeanList.size(); i++) {
            String key = configurationBeanList.get(i).getKey();
            // A switch on a String throws NullPointerException if getKey returns null.
            switch (key) {
                case "floating_button_img":
                    try {
                        String imgUrl = configurationBeanList.get(i).getValue();
                        // The value must be a JSON array. Only the "img_json" string of its first
                        // object is used. An empty array or a missing field throws JSONException,
                        // which is caught below.
                        JSONArray jsonArray = new JSONArray(imgUrl);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String jsonStr = jsonObject.getString("img_json");
                        mBubbleView.setAnimationJson(jsonStr);
                        // An empty string counts as no animation JSON.
                        hasJson = !TextUtils.isEmpty(jsonStr);
                    } catch (JSONException e) {
                        mBubbleView.setAnimationJson(null);
                        hasJson = false;
                        e.printStackTrace();
                    }
                    break;
                case "floating_button_switch":
                    try {
                        // A value such as "1" turns the flag on, while "0" or a negative number
                        // turns it off. A non-numeric or null value throws NumberFormatException,
                        // which is caught below.
                        int switchValue = Integer.valueOf(configurationBeanList.get(i).getValue());
                        mBubbleView.setIsLottieValid(switchValue > 0);
                        isLottieValid = (switchValue > 0);
                    } catch (Exception e) {
                        mBubbleView.setIsLottieValid(false);
                        isLottieValid = false;
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // For example, a valid img_json with switch "1" gives true, while a missing switch key
        // leaves isLottieValid false and gives false.
        startAnimation(hasJson && isLottieValid);

    }

    private void startAnimation(boolean isShow) {
        // 控制只播放一次动画
        if (Browser.isBubbleAnimationPlayed) {
            return;
        }
        // isShow overrides the validity set earlier in handleData or fail.
        mBubbleView.setIsLottieValid(isShow);
        // The no-argument Handler posts to the looper of the calling thread.
        Handler handler = new Handler();
        // The start count is read when the animation is scheduled, not when it runs.
        final int startCount = SharedPreferencesUtils.getInt("app_start_count", 0);
        // The animation runs 200 ms later. A start count of 1 plays the first-start animation, 5
        // plays the fifth-start one, and any other value, including the default 0, plays the
        // default.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Browser.isBubbleAnimationPlayed = true;
                switch (startCount) {
                    case 1:
                        mBubbleView.playFirstStartAnimation();
                        break;
                    case 5:
                        mBubbleView.playFifthStartAnimation();
                        break;
                    default:
                        mBubbleView.playDefaultAnimation();
                        break;
                }
            }
        }, 200);
    }
}
