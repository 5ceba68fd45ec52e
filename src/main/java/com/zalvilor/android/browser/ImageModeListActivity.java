/*
 * Shows a two-column grid of the images whose URLs arrive in the IMAGE_SRCS_EXTRA intent extra,
 * and opens PhotoViewActivity on a tap. onCreate wires the RecyclerView and adapter to the
 * activity's imageUrls list, which starts empty. loadImages then fetches every URL with Glide and
 * appends only images larger than 100 px on both sides. Because the adapter and activity share
 * that one list, each append is followed by an insert notification. Taps reach the activity
 * through OnItemClickListener with the URL and position.
 */
package com.zalvilor.android.browser;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalvilor.android.browser.activity.BaseActivity;
import com.zalvilor.android.browser.image.ImageLoader;
import com.zalvilor.android.browser.util.SystemTintBarUtils;
import com.zalvilor.android.browser.widget.RecyclerViewItemDecoration;
import com.wcc.framework.log.NLog;

import java.util.ArrayList;

public class ImageModeListActivity extends BaseActivity {

	public static final String IMAGE_SRCS_EXTRA = "image_srcs";

	ImageModeAdapter adapter;
	RecyclerView recyclerView;
	/**
	 * Holds only the URLs that passed the size filter, in the order their bitmaps finished loading
	 * rather than the order given in the extra.
	 */
	private ArrayList<String> imageUrls = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_image_mode);
		SystemTintBarUtils.setSystemBarTint(this);

		ArrayList<String> imageSrcs = getIntent().getStringArrayListExtra(IMAGE_SRCS_EXTRA);
		// Without URLs the screen keeps its layout, but no grid, adapter or loading is set up.
		if (null == imageSrcs || imageSrcs.size() <= 0) {
			return ;
		}
		recyclerView = (RecyclerView)findViewById(R.id.imageList);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new RecyclerViewItemDecoration(30));
		recyclerView.setPadding(0, 0, 0, 0);

		// The adapter is created before loadImages so it exists when the first Glide callback
		// calls notifyItemInserted.
		adapter = new ImageModeAdapter(this, imageUrls);
		adapter.setOnItemClickListener(new ImageModeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String url, int position) {
				NLog.log("marlowImage", "onClick = " + url);
				Intent intent = new Intent(ImageModeListActivity.this, PhotoViewActivity.class);
				// The whole filtered list is passed with the tapped position so the viewer can
				// start at that image.
				intent.putExtra("extra_images", imageUrls);
				intent.putExtra("extra_current_position", position);
				startActivity(intent);
			}
		});
		recyclerView.setAdapter(adapter);

		loadImages(imageSrcs);
	}

	public void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.layout_custom_actionbar);
			actionBar.getCustomView().findViewById(R.id.actionbar_left).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.actionbar_left) {
			finish();
		}
	}


	private void loadImages(ArrayList<String> imageSrcs) {
		for (final String url: imageSrcs) {
			// Each image is decoded at its original size so the check below measures its real
			// dimensions.
			Glide.with(this)
					.load(url).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					float height = resource.getHeight();
					// Both sides must exceed 100 px: a 300 x 100 image is skipped, while a 101 x
					// 101 one is kept. Each kept URL goes at the end, so its position is the new
					// size minus one.
					if (resource.getWidth() > 100F && height>100f) {
						imageUrls.add(url);
						adapter.notifyItemInserted(imageUrls.size() - 1);
					}
				}
			});
		}
	}

	public static class ImageModeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

		private ArrayList<String> imageUrls;

		private Activity activity;


		/**
		 * Keeps the caller's list rather than a copy, so additions made by the activity become
		 * visible after a notify call.
		 */
		private ImageModeAdapter(Activity activity , ArrayList<String> list) {
			this.imageUrls = list;
			this.activity = activity;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder returns this adapter's ViewHolder.
			bindViewHolder((ViewHolder) holder, position);
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_image_mode, parent, false);
			// The adapter itself handles clicks for every item view and tells them apart by the
			// position tag set when binding.
			view.setOnClickListener(this);
			return new ViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return null == imageUrls ? 0 : imageUrls.size();
		}

		public void bindViewHolder(@NonNull ViewHolder holder, int position) {
			// The tag is refreshed on each bind so a recycled view reports its current position;
			// because items are only appended, earlier positions never shift.
			holder.itemView.setTag(position);
			ImageLoader.getInstance().loadImage(activity, imageUrls.get(position), holder.imageView);
			NLog.log("marlowImage", "url = " + imageUrls.get(position));
		}


		@Override
		public void onClick(View v) {
			if (listener != null) {
				// The tag is read back as a boxed Integer for both the URL lookup and the
				// position; with no listener set, the tap is ignored.
				listener.onItemClick(imageUrls.get((Integer)v.getTag()), (Integer)v.getTag());
			}
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			ImageView imageView;

			ViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.image);
			}
		}



		private OnItemClickListener listener;

	    void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}

		public interface OnItemClickListener {

			void onItemClick(String url, int position);
		}
	}
}
