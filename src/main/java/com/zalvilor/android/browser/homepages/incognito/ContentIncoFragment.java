/*
 * Builds an incognito home page with three parts: a horizontal bookmark row, a horizontal hot-URL
 * row, and up to five discovery news cards. onCreateView inflates the layout and may show a
 * one-time pop-up. It then resolves the cache paths, wires views and adapters in init, fills the
 * lists from JSON cached on disk, and calls initData to fetch fresh lists that are cached again
 * and redrawn. The state field records whether the discovery panel is folded, animating or
 * unfolded; discoveryAnimStart and discoveryAnimEnd slide the panel between newsTop and 0, and
 * every card click checks state first. Two NotificationCenter subscriptions, added in onCreateView
 * and removed in onDestroy, reload the data when strict mode changes and rebuild the bookmark row.
 */
package com.zalvilor.android.browser.homepages.incognito;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvilor.android.browser.BookmarkUtils;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.analytics.stat.OALogger;
import com.zalvilor.android.browser.app.GlobalContext;
import com.zalvilor.android.browser.http.Connections;
import com.zalvilor.android.browser.http.ProxyProtocolCallback;
import com.zalvilor.android.browser.http.ResponseHandler;
import com.zalvilor.android.browser.shop.ShopActivity;
import com.zalvilor.android.browser.util.FileUtils;
import com.zalvilor.android.browser.util.SharedPreferencesUtils;
import com.zalvilor.android.browser.util.SystemUtils;
import com.wcc.common.util.PermissionHelper;
import com.wcc.framework.notification.NotificationCenter;
import com.wcc.framework.notification.TopicSubscriber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The page's views, its cached and fetched data and the fold state all live in this one fragment,
 * and the callbacks below share them.
 */
public class ContentIncoFragment extends Fragment {

    /**
     * Topic name: a message published on it runs mStrictSubscriber, which reloads both lists.
     */
    public static final String STRICT_MODE_CHANGED = "strict_mode_changed";
    /**
     * Preference key; once it is stored as true, the strict-mode pop-up is never built again.
     */
    private static final String HAS_SHOW_STRICT_POP = "has_show_strict_pop";
    RecyclerView rvHotUrl, rvBookmark;
    Context mContext;
    /**
     * Replaced by reference in setHotUrlViewData, not appended to, so an adapter built earlier
     * keeps the old list.
     */
    List<HotUrlData> mlist = new ArrayList<HotUrlData>();
    /**
     * Holds the history label first, then the saved bookmarks, then the sentinel string "add_item"
     * last; init and mBookChangeSubscriber both rebuild it in that order.
     */
    List<String> mBookmarklist = new ArrayList<String>();
    /**
     * Replaced by setDiscoveryViewData; its size decides whether card 1 opens content or starts
     * the unfold animation, and whether a pull-down may fold the panel.
     */
    List<NewsBean> mDiscoverylist = new ArrayList<NewsBean>();
    HorizonBookmarkAdapter horizonBookmarkAdapter;
    HotUrlAdapter hotUrlAdapter;
    NewsCardView discoveryCardView1, discoveryCardView2, discoveryCardView3, discoveryCardView4, discoveryCardView5;
    NewsScrollView scDiscovery;
    LinearLayout llDiscovery;
    LinearLayout llBookAndHot;
    RelativeLayout rlHotDiscovery;
    /**
     * Values for state: folded (the bookmark and hot rows show above the cards), animating (card
     * clicks are ignored), and unfolded (the cards fill the area).
     */
    public static final int DISCOVERY_FLOD = 1;

    public static final int DISCOVERY_ANIMING = 2;

    public static final int DISCOVERY_UPFLOD = 3;

    /**
     * Starts at 0, which matches none of the constants, until initData or setDiscoveryViewData
     * assigns it.
     */
    int state;
    /**
     * Static, so every instance shares it; onResume sets it, the adapters and loadUrl receive it,
     * and onPause measures view time from it.
     */
    public static long startTime;
    /**
     * Top margin of the discovery panel when folded: the bookmark row height at first, plus the
     * hot-URL row height once hot data arrives; the animations run between this value and 0.
     */
    int newsTop;
    PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_inco_content, container, false);
        if (getActivity() != null) {
            // The background is set on a view in the host activity's layout, not inside this
            // fragment's view.
            View inco_page = getActivity().findViewById(R.id.ll_inco_page);
            if (inco_page != null) {
                inco_page.setBackgroundResource(R.drawable.bg_inco);
            }
        }
        // Application context, used for resources, adapters and Glide, so these calls do not
        // depend on the activity still being alive.
        mContext = GlobalContext.getInstance().getContext();

        boolean has_shown = SharedPreferencesUtils.getBoolean(HAS_SHOW_STRICT_POP, false);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!has_shown) {
                View v = View.inflate(getActivity(), R.layout.view_pop_strict, null);
                // Width and height come from dimension resources and are cast to int, which drops
                // any fraction of a pixel.
                popupWindow = new PopupWindow(v, (int) mContext.getResources().getDimension(R.dimen.strict_pop_width), (int) mContext.getResources().getDimension(R.dimen.strict_pop_height));
                popupWindow.setOutsideTouchable(true);

                // Posted to the anchor view so that the drop-down is shown after the anchor is
                // attached and laid out, not during view creation.
                getActivity().findViewById(R.id.iv_setting_searchcard).post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have detached before the posted runnable runs; in that
                        // case the pop-up is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        popupWindow.showAsDropDown(getActivity().findViewById(R.id.iv_setting_searchcard), (int) mContext.getResources().getDimension(R.dimen.strict_pop_margin_right), 0);
                    }
                });
                // Tapping anywhere on the pop-up's own content closes it; setOutsideTouchable lets
                // touches outside close it too.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
                // The flag is stored when the pop-up is scheduled, not when it appears, so if the
                // posted runnable returns early the pop-up is never offered again.
                SharedPreferencesUtils.putBoolean(HAS_SHOW_STRICT_POP, true);
            }

        }

        // Order matters: the cache paths must exist before getDataFromCache reads them and before
        // initData's callbacks write them, and init must bind the views before any data setter
        // touches them.
        initCacheFilePath();
        //加载页面
        init(view);
        // Cached data is drawn first so the page has content while the network requests in
        // initData are still in flight.
        getDataFromCache();
        //加载数据
        initData();
        NotificationCenter.getInstance().subscribe(STRICT_MODE_CHANGED, mStrictSubscriber);
        NotificationCenter.getInstance().subscribe("change_bookmark_noti", mBookChangeSubscriber);
        // Logs one page view for each view creation.
        OALogger.logEvent("amazon_pv", null);
        return view;
    }

    String hotUrlCachePath;

    String discoveryCachePath;

    /**
     * Chooses where the two JSON cache files live: under a "privacy_browser" folder in public
     * external storage when storage permission is granted, otherwise in the app's own external
     * files directory.
     */
    private void initCacheFilePath() {
        boolean hasPermission = PermissionHelper.hasStoragePermission(mContext);
        if (hasPermission) {
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "privacy_browser" + File.separator;
            hotUrlCachePath = cachePath + "hoturl";
            discoveryCachePath = cachePath + "discovery";
        } else {
            File cacheFile = mContext.getExternalFilesDir("privacy_browser");
            // getExternalFilesDir can return null, for example when external storage is
            // unavailable; both paths then stay null.
            if (cacheFile != null) {
                hotUrlCachePath = cacheFile.getAbsolutePath() + File.separator + "hoturl";
                discoveryCachePath = cacheFile.getAbsolutePath() + File.separator + "discovery";
            }
        }
    }

    @Override
    public void onResume() {
        // Marks when the page becomes visible; onPause subtracts this value to get view time.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * Loads the lists that initData saved on a previous visit: each file is read and parsed with
     * Gson, and only a non-empty list is drawn. A missing or empty file leaves that section as
     * init set it.
     */
    private void getDataFromCache() {
        String HotUrlJson = FileUtils.readFile(hotUrlCachePath);
        if (!TextUtils.isEmpty(HotUrlJson)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // HotUrlData objects rather than untyped maps.
            List<HotUrlData> list = gson.fromJson(HotUrlJson, new TypeToken<List<HotUrlData>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                setHotUrlViewData(list);
            }
        }

        // The discovery file holds only one item, because onDiscoveryLoaded caches only the first
        // entry.
        String discoveryJson = FileUtils.readFile(discoveryCachePath);
        if (!TextUtils.isEmpty(discoveryJson)) {
            Gson gson = new Gson();
            List<NewsBean> list = gson.fromJson(discoveryJson, new TypeToken<List<NewsBean>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                setDiscoveryViewData(list);
            }
        }
    }


    /**
     * Runs when strict mode changes: it folds the panel if it is unfolded, then calls initData,
     * which reads the new strict-mode setting and requests both lists again.
     */
    private TopicSubscriber<String> mStrictSubscriber = new TopicSubscriber<String>() {
        @Override
        public void onMessage(String topic, String message) {
            if (state == DISCOVERY_UPFLOD) {
                // The fold animation runs for 500 ms while initData continues at once, so the new
                // requests start before the fold has finished.
                discoveryAnimEnd();
            }
            if (discoveryHasData || hotUrlHasData) {
                rlHotDiscovery.setVisibility(View.GONE);
            }
            initData();
            if (discoveryHasData || hotUrlHasData) {
                rlHotDiscovery.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Rebuilds the bookmark list in the same object the adapter holds, so notifyDataSetChanged is
     * enough; messages other than "bookmark" are ignored.
     */
    private TopicSubscriber<String> mBookChangeSubscriber = new TopicSubscriber<String>() {
        @Override
        public void onMessage(String s, String string) {
            if (!TextUtils.isEmpty(string) && string.equals("bookmark")) {
                mBookmarklist.clear();
                mBookmarklist.add(mContext.getResources().getString(R.string.history));
                mBookmarklist.addAll(BookmarkUtils.getBookmarks(mContext));
                mBookmarklist.add("add_item");
                horizonBookmarkAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Shows the hot-URL row and pushes the discovery panel down below both rows. For example, if
     * the hot row is 80 px and the bookmark row 60 px, newsTop becomes 140.
     */
    private void setHotUrlViewData(List<HotUrlData> datalist) {
        rvHotUrl.setVisibility(View.VISIBLE);
        hotUrlHasData = true;
        //设置llDiscovery的margin
        RelativeLayout.LayoutParams paramsDiscovery = (RelativeLayout.LayoutParams) llDiscovery.getLayoutParams();
        // newsTop is recomputed here, so both animations later start or end at this larger offset.
        newsTop = (int) (mContext.getResources().getDimension(R.dimen.rv_hoturl_height) + mContext.getResources().getDimension(R.dimen.ll_bookmark_height));
        paramsDiscovery.setMargins(0, newsTop, 0, 0);
        llDiscovery.requestLayout();


        // A new adapter is created rather than notifying the old one, because the old adapter
        // still references the previous list object.
        mlist = datalist;
        hotUrlAdapter = new HotUrlAdapter(mContext, mlist, startTime);
        rvHotUrl.setAdapter(hotUrlAdapter);
    }

    /**
     * Shows the first min(size, 5) entries on cards 1 to 5 and hides the rest. For example, 7
     * entries fill all five cards, and 2 entries show cards 1 and 2.
     */
    private void setDiscoveryViewData(List<NewsBean> list) {
        mDiscoverylist = list;
        discoveryHasData = true;
        // All cards are hidden first, so cards from a longer earlier list do not stay visible when
        // a shorter list arrives.
        discoveryCardView5.setVisibility(View.GONE);
        discoveryCardView4.setVisibility(View.GONE);
        discoveryCardView3.setVisibility(View.GONE);
        discoveryCardView2.setVisibility(View.GONE);
        discoveryCardView1.setVisibility(View.GONE);

        if (list != null && list.size() > 0) {
            llDiscovery.setVisibility(View.VISIBLE);

            int size = list.size();
            if (list.size() > 5) {
                size = 5;
            }
            // A single entry leaves nothing to unfold, so the panel is marked unfolded at once and
            // card 1 opens its content directly.
            if (size == 1) {
                state = DISCOVERY_UPFLOD;
            }
            // Listeners below read the list this call was given rather than the field.
            // The cases fall through on purpose: a size of 5 fills card 5, then 4, down to 1, so
            // every card from 1 to size is shown. Only case 1 ends with a break.
            switch (size) {
                case 5:
                    // Copied into a final local so the click listener can read this entry later.
                    final NewsBean news = list.get(4);
                    discoveryCardView5.setVisibility(View.VISIBLE);
                    discoveryCardView5.setmImageUrl(news.thumbnail);
                    discoveryCardView5.setContentText(news.content);
                    discoveryCardView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> paramsMap = new HashMap<String, String>();
                            paramsMap.put("dcl", "" + 5);
                            OALogger.logEvent("private_sitepage_discovery_content", paramsMap);
                            FragmentActivity activity = ContentIncoFragment.this.getActivity();
                            // Clicks during a fold or unfold animation are ignored, as are clicks
                            // when the host is not a BrowserActivity.
                            if (state != DISCOVERY_ANIMING && activity != null && activity instanceof BrowserActivity) {
                                ((BrowserActivity) activity).getController().getUi().loadUrl(news.url, false, startTime);
                            }
                        }
                    });
                case 4:
                    discoveryCardView4.setVisibility(View.VISIBLE);
                    discoveryCardView4.setmImageUrl(list.get(3).thumbnail);
                    discoveryCardView4.setContentText(list.get(3).content);
                    discoveryCardView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("dcl", "" + 4);
                            OALogger.logEvent("private_sitepage_discovery_content", paramsMap);
                            FragmentActivity activity = ContentIncoFragment.this.getActivity();
                            if (state != DISCOVERY_ANIMING && activity != null && activity instanceof BrowserActivity) {
                                ((BrowserActivity) activity).getController().getUi().loadUrl(list.get(3).url, false, startTime);
                            }
                        }
                    });
                case 3:
                    discoveryCardView3.setVisibility(View.VISIBLE);
                    discoveryCardView3.setmImageUrl(list.get(2).thumbnail);
                    discoveryCardView3.setContentText(list.get(2).content);
                    discoveryCardView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("dcl", "" + 3);
                            OALogger.logEvent("private_sitepage_discovery_content", paramsMap);
                            FragmentActivity activity = ContentIncoFragment.this.getActivity();
                            if (state != DISCOVERY_ANIMING && activity != null && activity instanceof BrowserActivity) {
                                ((BrowserActivity) activity).getController().getUi().loadUrl(list.get(2).url, false, startTime);
                            }

                        }
                    });
                case 2:
                    discoveryCardView2.setVisibility(View.VISIBLE);
                    discoveryCardView2.setmImageUrl(list.get(1).thumbnail);
                    discoveryCardView2.setContentText(list.get(1).content);
                    discoveryCardView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("dcl", "" + 2);
                            OALogger.logEvent("private_sitepage_discovery_content", paramsMap);
                            FragmentActivity activity = ContentIncoFragment.this.getActivity();
                            if (state != DISCOVERY_ANIMING && activity != null && activity instanceof BrowserActivity) {
                                ((BrowserActivity) activity).getController().getUi().loadUrl(list.get(1).url, false, startTime);
                            }
                        }
                    });
                case 1:
                    discoveryCardView1.setVisibility(View.VISIBLE);
                    final NewsBean newsBean = list.get(0);
                    // The type is assigned just before the check, so the branch below is chosen
                    // only by the device country code.
                    newsBean.type = "amazon";
                    if ("amazon".equalsIgnoreCase(newsBean.type)
                            && "us".equalsIgnoreCase(SystemUtils.getCountryCode(getContext()))) {
                        // Card 1 is filled by hand here: a bundled drawable loaded through Glide
                        // and a fixed text replace the entry's thumbnail and content.
                        ImageView imageView = (ImageView) discoveryCardView1.rootView.findViewById(R.id.iv_item_discovery);
                        Glide.with(mContext).load(R.drawable.product).centerCrop().into(imageView);
                        discoveryCardView1.setContentText("Free products, if you are interested, please contact me");
                        discoveryCardView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OALogger.logEvent("amazon_c", null);
                                // When unfolded, or when only one entry exists, the click opens
                                // ShopActivity; when folded it starts the unfold animation; while
                                // animating it does nothing.
                                if (state == DISCOVERY_UPFLOD || mDiscoverylist.size() == 1) {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.startActivity(new Intent(activity, ShopActivity.class));
                                    }
                                } else if (state == DISCOVERY_FLOD) {
                                    discoveryAnimStart();
                                }
                            }
                        });
                    } else {

                        discoveryCardView1.setmImageUrl(list.get(0).thumbnail);
                        discoveryCardView1.setContentText(list.get(0).content);
                        discoveryCardView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("dcl", "" + 1);
                                OALogger.logEvent("private_sitepage_discovery_content", paramsMap);
                                // Same three-way rule as the other branch, except that this branch
                                // loads the entry's URL in the browser instead of opening
                                // ShopActivity.
                                if (state == DISCOVERY_UPFLOD || mDiscoverylist.size() == 1) {
                                    FragmentActivity activity = ContentIncoFragment.this.getActivity();
                                    if (activity != null && activity instanceof BrowserActivity) {
                                        ((BrowserActivity) activity).getController().getUi().loadUrl(list.get(0).url, false, startTime);
                                    }
                                } else if (state == DISCOVERY_FLOD) {
                                    discoveryAnimStart();
                                }
                            }
                        });
                    }
                    // Card 1 is the last case, so this break ends the fall-through chain whatever
                    // size the switch started from.
                    break;
            }

        }
    }

    /**
     * Set to true by the two data setters and never reset here; mStrictSubscriber reads them to
     * decide whether to toggle the hot/discovery area.
     */
    boolean hotUrlHasData;
    boolean discoveryHasData;

    /**
     * Resets the panel to folded and sends two independent requests. Each request's success
     * callback caches a non-empty result and redraws that section; failures leave the section as
     * it was.
     */
    private void initData() {
        rlHotDiscovery.setVisibility(View.VISIBLE);

        // Resets any unfolded state left over from cached data; a one-entry discovery response
        // sets it back to unfolded later.
        state = DISCOVERY_FLOD;

        // The strict-mode flag is sent with both requests, so the server filters the lists.
        boolean filterEnabled = BrowserSettings.getInstance().isStrictMode();

        IncoContentService service = Connections.createService(IncoContentService.class);

        // Sends only the local hour of day in 24-hour form; at 14:30 the value is "14".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
        String time = simpleDateFormat.format(new Date());

        service.loadHotList(filterEnabled, time).enqueue(new ProxyProtocolCallback(new ResponseHandler() {
            @Override
            protected void success(Object o) {
                // The response object is cast without a check to the list type the service is
                // expected to return.
                onHotListLoaded((List<HotUrlData>) o);
            }

            @Override
            protected void fail(int code, String message) {

            }

            protected void onHotListLoaded(List<HotUrlData> datalist) {
                if (datalist != null && datalist.size() > 0) {
                    Gson gson = new Gson();
                    String HotUrlJson = gson.toJson(datalist);
                    // The list is written to disk before it is drawn, so the next getDataFromCache
                    // shows this same list.
                    FileUtils.writeFile(hotUrlCachePath, HotUrlJson);
                    setHotUrlViewData(datalist);
                }
            }
        }));
        // The hot-URL request is already queued at this point; only the discovery request needs
        // the activity, for its package name.
        if (getActivity() == null) return;
        service.loadDiscoveryList(filterEnabled, getActivity().getPackageName()).enqueue(new ProxyProtocolCallback(new ResponseHandler() {
            @Override
            protected void success(Object o) {
                onDiscoveryLoaded((List<NewsBean>) o);
            }

            @Override
            protected void fail(int code, String message) {

            }

            protected void onDiscoveryLoaded(List<NewsBean> list) {
                // An empty or missing response keeps whatever discovery cards are already shown.
                if (list == null || list.isEmpty()) return;
                // Only the first entry is kept for both the cache and the display, so the fetched
                // path always ends in the single-card, unfolded layout.
                List<NewsBean> firstNews = new ArrayList<>();
                firstNews.add(list.get(0));
                Gson gson = new Gson();
                String discoveryJson = gson.toJson(firstNews);
                FileUtils.writeFile(discoveryCachePath, discoveryJson);
                setDiscoveryViewData(firstNews);
            }
        }));
    }

    /**
     * Binds the views, gives the folded discovery panel its first offset, builds both horizontal
     * lists and attaches the pull-down listener; it must run before any method that draws data.
     */
    private void init(View view) {
        llBookAndHot = (LinearLayout) view.findViewById(R.id.ll_bookmark_hoturl);
        llBookAndHot.setVisibility(View.VISIBLE);


        rlHotDiscovery = (RelativeLayout) view.findViewById(R.id.rl_hot_discovery);

        //News controller
        discoveryCardView1 = (NewsCardView) view.findViewById(R.id.dcv_1);
        discoveryCardView2 = (NewsCardView) view.findViewById(R.id.dcv_2);
        discoveryCardView3 = (NewsCardView) view.findViewById(R.id.dcv_3);
        discoveryCardView4 = (NewsCardView) view.findViewById(R.id.dcv_4);
        discoveryCardView5 = (NewsCardView) view.findViewById(R.id.dcv_5);
        llDiscovery = (LinearLayout) view.findViewById(R.id.ll_module_discovery);

        //设置llDiscovery的margin
        RelativeLayout.LayoutParams paramsDiscovery = (RelativeLayout.LayoutParams) llDiscovery.getLayoutParams();
        // Before any hot data exists, the discovery panel sits just below the bookmark row. The
        // margin is set without requestLayout because the view has not been laid out yet.
        newsTop = (int) mContext.getResources().getDimension(R.dimen.ll_bookmark_height);
        paramsDiscovery.setMargins(0, newsTop, 0, 0);

        rvHotUrl = (RecyclerView) view.findViewById(R.id.rv_hoturl);
        rvBookmark = (RecyclerView) view.findViewById(R.id.rv_inco_bookmark);
        LinearLayoutManager hotUrlLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager bookmarkLayoutManager = new LinearLayoutManager(mContext);
        hotUrlLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bookmarkLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        rvHotUrl.setLayoutManager(hotUrlLayoutManager);
        rvBookmark.setLayoutManager(bookmarkLayoutManager);

        // 初始化 horizonBookmarkAdapter rvBookmark
        mBookmarklist.clear();
        mBookmarklist.add(mContext.getResources().getString(R.string.history));
        mBookmarklist.addAll(BookmarkUtils.getBookmarks(mContext));
        // The sentinel stays last so the adapter can place its add item after every bookmark.
        mBookmarklist.add("add_item");
        horizonBookmarkAdapter = new HorizonBookmarkAdapter(mContext, mBookmarklist);
        rvBookmark.setAdapter(horizonBookmarkAdapter);

        // The hot adapter starts with whatever mlist holds, which is empty on a fresh fragment,
        // and receives the startTime from the previous resume.
        hotUrlAdapter = new HotUrlAdapter(mContext, mlist, startTime);
        rvHotUrl.setAdapter(hotUrlAdapter);

        scDiscovery = (NewsScrollView) view.findViewById(R.id.sc_discovery);
        scDiscovery.setListener(new NewsScrollView.PullDownListener() {
            @Override
            public void onPullDown(float ty) {
                // A pull-down folds the panel only when it is unfolded and has at least two
                // entries; with a single entry the panel stays up.
                if (state == DISCOVERY_UPFLOD && mDiscoverylist.size() >= 2) {
                    discoveryAnimEnd();
                }
            }
        });

    }

    /**
     * Unfolds the discovery panel over 500 ms: its top margin drops from newsTop to 0 while cards
     * 2 to 5 move from their folded positions into one stacked column. At the end, the bookmark
     * and hot rows are hidden.
     */
    private void discoveryAnimStart() {

        OALogger.logCount("private_sitepage_discovery_times");

        // Each frame, ratio = (newsTop - current) / newsTop runs from 0 to 1. For example, with
        // newsTop 140 and a current value of 105, ratio is 0.25.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(newsTop, 0);
        valueAnimator.setDuration(500);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                state = DISCOVERY_UPFLOD;
                llBookAndHot.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // State becomes animating as soon as the animation starts, which blocks card
                // clicks until onAnimationEnd.
                state = DISCOVERY_ANIMING;
            }


        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams paramsDiscovery = (RelativeLayout.LayoutParams) llDiscovery.getLayoutParams();
                //设置llDiscovery的垂直位置
                paramsDiscovery.setMargins(0, currentValue, 0, 0);
                llDiscovery.requestLayout();

                float ratio = (newsTop - currentValue) * 1.0f / newsTop;
                RelativeLayout.LayoutParams cardTwoParams = (RelativeLayout.LayoutParams) discoveryCardView2.getLayoutParams();
                float card2Top = mContext.getResources().getDimension(R.dimen.discovery2_margin_top);
                float card2Left = mContext.getResources().getDimension(R.dimen.discovery2_margin_left);
                float base_left = mContext.getResources().getDimension(R.dimen.discovery_margin_left);
                float base_height = mContext.getResources().getDimension(R.dimen.discovery_view_height) + mContext.getResources().getDimension(R.dimen.discovery_view_margin);
                // Each margin is a linear blend: folded + (target - folded) * ratio. Card k's top
                // margin moves toward (k - 1) * base_height, so the cards stack one card height
                // plus gap apart.
                int card2Left2 = (int) (card2Left + (base_left - card2Left) * ratio);
                cardTwoParams.setMargins(card2Left2, (int) (card2Top + (base_height - card2Top) * ratio), card2Left2, 0);
                discoveryCardView2.requestLayout();


                float card3Top = mContext.getResources().getDimension(R.dimen.discovery3_margin_top);
                // Cards 3, 4 and 5 share card 3's folded margins and left offset and differ only
                // in the multiplier of base_height.
                float card3Left = mContext.getResources().getDimension(R.dimen.discovery3_margin_left);
                RelativeLayout.LayoutParams cardthreeParams = (RelativeLayout.LayoutParams) discoveryCardView3.getLayoutParams();
                int card3Left2 = (int) (card3Left + (base_left - card3Left) * ratio);
                cardthreeParams.setMargins(card3Left2, (int) (card3Top + (2.f * base_height - card3Top) * ratio), card3Left2, 0);
                discoveryCardView3.requestLayout();

                RelativeLayout.LayoutParams cardfourParams = (RelativeLayout.LayoutParams) discoveryCardView4.getLayoutParams();
                cardfourParams.setMargins(card3Left2, (int) (card3Top + (3.f * base_height - card3Top) * ratio), card3Left2, 0);
                discoveryCardView4.requestLayout();

                RelativeLayout.LayoutParams cardfiveParams = (RelativeLayout.LayoutParams) discoveryCardView5.getLayoutParams();
                cardfiveParams.setMargins(card3Left2, (int) (card3Top + (4.f * base_height - card3Top) * ratio), card3Left2, 0);
                discoveryCardView5.requestLayout();

            }
        });
        valueAnimator.start();
    }

    /**
     * Reverses discoveryAnimStart over 500 ms: the margin climbs from 0 to newsTop, so ratio falls
     * from 1 to 0 and the cards return to their folded margins.
     */
    public void discoveryAnimEnd() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, newsTop);
        valueAnimator.setDuration(500);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                state = DISCOVERY_FLOD;

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                state = DISCOVERY_ANIMING;
                // The bookmark and hot rows are shown when the animation starts, so they are
                // visible while the panel slides back down over them.
                llBookAndHot.setVisibility(View.VISIBLE);
            }


        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();

                float ratio = (newsTop - currentValue) * 1.0f / newsTop;
                RelativeLayout.LayoutParams cardTwoParams = (RelativeLayout.LayoutParams) discoveryCardView2.getLayoutParams();
                float card2Top = mContext.getResources().getDimension(R.dimen.discovery2_margin_top);
                float card2Left = mContext.getResources().getDimension(R.dimen.discovery2_margin_left);
                float base_left = mContext.getResources().getDimension(R.dimen.discovery_margin_left);
                float base_height = mContext.getResources().getDimension(R.dimen.discovery_view_height) + mContext.getResources().getDimension(R.dimen.discovery_view_margin);
                int card2Left2 = (int) (card2Left + (base_left - card2Left) * ratio);
                cardTwoParams.setMargins(card2Left2, (int) (card2Top + (base_height - card2Top) * ratio), card2Left2, 0);
                discoveryCardView2.requestLayout();


                float card3Top = mContext.getResources().getDimension(R.dimen.discovery3_margin_top);
                float card3Left = mContext.getResources().getDimension(R.dimen.discovery3_margin_left);
                RelativeLayout.LayoutParams cardthreeParams = (RelativeLayout.LayoutParams) discoveryCardView3.getLayoutParams();
                int card3Left2 = (int) (card3Left + (base_left - card3Left) * ratio);
                cardthreeParams.setMargins(card3Left2, (int) (card3Top + (2.f * base_height - card3Top) * ratio), card3Left2, 0);
                discoveryCardView3.requestLayout();

                RelativeLayout.LayoutParams cardfourParams = (RelativeLayout.LayoutParams) discoveryCardView4.getLayoutParams();
                cardfourParams.setMargins(card3Left2, (int) (card3Top + (3.f * base_height - card3Top) * ratio), card3Left2, 0);
                discoveryCardView4.requestLayout();

                RelativeLayout.LayoutParams cardfiveParams = (RelativeLayout.LayoutParams) discoveryCardView5.getLayoutParams();
                cardfiveParams.setMargins(card3Left2, (int) (card3Top + (4.f * base_height - card3Top) * ratio), card3Left2, 0);
                discoveryCardView5.requestLayout();

                //设置llDiscovery的垂直位置
                RelativeLayout.LayoutParams paramsDiscovery = (RelativeLayout.LayoutParams) llDiscovery.getLayoutParams();
                paramsDiscovery.setMargins(0, currentValue, 0, 0);
                llDiscovery.requestLayout();
            }
        });
        valueAnimator.start();

    }

    /**
     * Returns true only when the panel is unfolded and holds more than one entry, the same case in
     * which a pull-down would fold it.
     */
    public boolean getDiscoveryState() {
        return state == DISCOVERY_UPFLOD && mDiscoverylist != null && mDiscoverylist.size() > 1;
    }

    @Override
    public void onPause() {
        long curTime = System.currentTimeMillis();
        // View time is measured from the last onResume; resumed at 10000 ms and paused at 25000
        // ms, it logs "15000".
        long viewtime = curTime - startTime;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("ms", "" + viewtime);
        OALogger.logEvent("private_sitepage_viewtime", paramsMap);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These unsubscribe calls undo the subscriptions made in onCreateView, so the subscribers
        // stop touching this fragment's views once it is destroyed.
        NotificationCenter.getInstance().unsubscribe(STRICT_MODE_CHANGED, mStrictSubscriber);
        NotificationCenter.getInstance().unsubscribe("change_bookmark_noti", mBookChangeSubscriber);
        // The pop-up exists only on the first visit; when it does, it is dismissed so it does not
        // stay on screen after the fragment is gone.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
