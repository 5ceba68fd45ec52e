/*
 * Adapter for theme cards, where each HotUrlData supplies a theme name and image plus a list of
 * link entries. Each card shows at most three links. Binding first hides all three link slots,
 * then falls through a switch from the highest needed slot down to slot 1, revealing and filling
 * each slot on the way. A click on a link logs a "private_sitepage_theme" event carrying the theme
 * name and the slot number. It then loads the link's url through the page controller of
 * BrowserActivity, passing mTime along.
 */
package com.zalvilor.android.browser.homepages.incognito;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.analytics.stat.OALogger;
import com.zalvilor.android.browser.image.ImageLoader;
import com.wcc.common.base.ActivityStackHelper;

import java.util.HashMap;
import java.util.List;

public class HotUrlAdapter extends RecyclerView.Adapter<HotUrlAdapter.ViewHolder> {

    private List<HotUrlData> list;
    private Context mContext;
    /**
     * mTime is set once by the constructor and passed unchanged as the third argument of every
     * loadUrl call.
     */
    private final long mTime;

    public HotUrlAdapter(Context context, List<HotUrlData> list, long time) {
        this.list = list;
        this.mContext = context;
        this.mTime = time;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_inco_hoturl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The theme name is final so the click listeners below can capture it for logging.
        final String themeName = list.get(position).theme.name;
        holder.themeTitle.setText(themeName);
        // The same default drawable is passed for both fallback arguments of loadImage.
        ImageLoader.getInstance().loadImage(mContext, list.get(position).theme.image, holder.themeIcon, R.drawable.ic_default_url_icon, R.drawable.ic_default_url_icon);
        final List<HotUrlBean> detailList = list.get(position).details;
        // All slots are hidden first because a recycled holder may still show slots from an
        // earlier card with more links.
        holder.url3Layout.setVisibility(View.GONE);
        holder.url2Layout.setVisibility(View.GONE);
        holder.url1Layout.setVisibility(View.GONE);

        // With a null or empty detail list the card shows only the theme, and all three slots stay
        // hidden.
        if (detailList != null && detailList.size() > 0) {
            int count = detailList.size();
            // The top activity is captured at bind time. The listeners use this captured instance,
            // not the activity that is on top when the click happens.
            final Activity activity = ActivityStackHelper.getTopActivity();
            // The count is clamped to 3. For example, 5 details give realCount 3, and entries
            // beyond index 2 are never shown.
            int realCount = count > 3?3 : count;
            // The cases have no break until case 1, so a higher count also runs the lower cases.
            // For example, realCount 2 fills slot 2 from index 1 and then slot 1 from index 0.
            switch (realCount){
                //上面将list的长度已经设置最大为3，则不会出现长度大于3的情况
                case 3:
                    final HotUrlBean bookbean3 = detailList.get(2);
                    ImageLoader.getInstance().loadImage(mContext, bookbean3.icon, holder.url3Icon, R.drawable.ic_default_url_icon, R.drawable.ic_default_url_icon);
                    holder.url3Title.setText(bookbean3.title);
                    holder.url3Layout.setVisibility(View.VISIBLE);
                    // The "tyl" value is the slot number, which is the link's index plus one.
                    final int num3 = 3;
                    holder.url3Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> threeMap = new HashMap<>();
                            threeMap.put("ty", themeName);
                            threeMap.put("tyl", String.valueOf(num3));
                            OALogger.logEvent("private_sitepage_theme", threeMap);

                            // The url is loaded only when the captured activity is a
                            // BrowserActivity. Otherwise the click only logs the event.
                            if(activity != null){
                                if(activity instanceof BrowserActivity){
                                    ((BrowserActivity) activity).getController().getPageController().loadUrl(bookbean3.url, false, mTime);
                                }
                            }
                        }
                    });

                case 2:
                    final HotUrlBean bookbean2 = detailList.get(1);
                    ImageLoader.getInstance().loadImage(mContext, bookbean2.icon, holder.url2Icon, R.drawable.ic_default_url_icon, R.drawable.ic_default_url_icon);
                    holder.url2Title.setText(bookbean2.title);
                    holder.url2Layout.setVisibility(View.VISIBLE);

                    final int num2 = 2;
                    holder.url2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> twoMap = new HashMap<>();
                            twoMap.put("ty", themeName);
                            twoMap.put("tyl", String.valueOf(num2));
                            OALogger.logEvent("private_sitepage_theme", twoMap);

                            if(activity != null){
                                if(activity instanceof BrowserActivity){
                                    ((BrowserActivity) activity).getController().getPageController().loadUrl(bookbean2.url, false, mTime);
                                }
                            }
                        }
                    });

                case 1:
                    final HotUrlBean bookbean1 = detailList.get(0);
                    ImageLoader.getInstance().loadImage(mContext, bookbean1.icon, holder.url1Icon, R.drawable.ic_default_url_icon, R.drawable.ic_default_url_icon);
                    holder.url1Title.setText(bookbean1.title);
                    holder.url1Layout.setVisibility(View.VISIBLE);

                    final int num1 = 1;
                    holder.url1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> oneMap = new HashMap<>();
                            oneMap.put("ty", themeName);
                            oneMap.put("tyl", String.valueOf(num1));
                            OALogger.logEvent("private_sitepage_theme", oneMap);

                            if(activity != null){
                                if(activity instanceof BrowserActivity){
                                    ((BrowserActivity) activity).getController().getPageController().loadUrl(bookbean1.url, false, mTime);
                                }
                            }
                        }
                    });
                    // This is the only break in the fall-through chain, so every count from 1 to 3
                    // ends here after filling slot 1.
                    break;

                case 0:
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView themeTitle, url3Title, url2Title, url1Title;
        ImageView themeIcon, url3Icon, url2Icon, url1Icon;
        /**
         * Slots are numbered from 1. Slot n shows details.get(n - 1).
         */
        LinearLayout url3Layout, url2Layout, url1Layout;

        ViewHolder(View view) {
            super(view);
            themeTitle = (TextView) view.findViewById(R.id.tv_theme_title);
            themeIcon = (ImageView) view.findViewById(R.id.iv_theme_title);
            url3Icon = (ImageView) view.findViewById(R.id.iv_url3_title);
            url2Icon = (ImageView) view.findViewById(R.id.iv_url2_title);
            url1Icon = (ImageView) view.findViewById(R.id.iv_url1_title);
            url3Title = (TextView) view.findViewById(R.id.tv_url3_title);
            url2Title = (TextView) view.findViewById(R.id.tv_url2_title);
            url1Title = (TextView) view.findViewById(R.id.tv_url1_title);
            url1Layout = (LinearLayout) view.findViewById(R.id.ll_url1);
            url2Layout = (LinearLayout) view.findViewById(R.id.ll_url2);
            url3Layout = (LinearLayout) view.findViewById(R.id.ll_url3);
        }
    }
}
