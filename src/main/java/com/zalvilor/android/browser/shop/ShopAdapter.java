/*
 * Binds a fixed list of products to a RecyclerView, one inflated item layout per row showing a
 * name and an image loaded with Glide. The RecyclerView callbacks delegate to createItemHolder and
 * bindItemHolder. Each bound row gets a click listener that logs the row position and opens the
 * product URL with an ACTION_VIEW intent.
 */
package com.zalvilor.android.browser.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.analytics.stat.OALogger;
import com.zalvilor.android.browser.app.GlobalContext;
import com.zalvilor.android.browser.bean.ProductBean;

import java.util.HashMap;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private List<ProductBean> products;

    /**
     * Stores the caller's list by reference, so getItemCount reads its live size.
     */
    public ShopAdapter(Activity activity, List<ProductBean> products) {
        this.activity = activity;
        this.products = products;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item's layout params resolve against
        // the parent without attaching the view. RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemHolder(final ViewHolder holder, final int position) {
        // The shared context from GlobalContext, not the Activity, is used both for Glide and for
        // starting the intent.
        final Context context = GlobalContext.getInstance().getContext();
        final ProductBean product = products.get(position);
        holder.nameView.setText(product.name);
        Glide.with(context).load(product.imageUrl).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> events = new HashMap<>();
                // The index captured at bind time is logged, for example 2 for the third product.
                events.put("email", String.valueOf(position));
                OALogger.logEvent("ama_position", events);

                Uri uri = Uri.parse(product.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets startActivity succeed from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_product);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product);
        }
    }
}
