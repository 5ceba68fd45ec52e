/*
 * LinearLayout that inflates the discovery item layout into itself. Each setter looks up its child
 * view by id on every call, then loads the image through ImageLoader with the background drawable
 * as fallback, or sets the text.
 */
package com.zalvilor.android.browser.homepages.incognito;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.image.ImageLoader;

public class NewsCardView extends LinearLayout {
    Context mContext;
    View rootView;
    public NewsCardView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With a non-null root, View.inflate attaches the layout and returns that root, so
        // rootView is this view.
        rootView = View.inflate(mContext, R.layout.view_discovery, this);
    }

    public void setmImageUrl(String image) {
        ImageView iv = (ImageView)findViewById(R.id.iv_item_discovery);
        ImageLoader.getInstance().loadImage(mContext, image, iv,  R.drawable.ic_browser_background,  R.drawable.ic_browser_background);
    }


    public void setContentText(String content){
        TextView tv = (TextView)findViewById(R.id.tv_item_discovery);
        tv.setText(content);
    }

    public NewsCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }
}
