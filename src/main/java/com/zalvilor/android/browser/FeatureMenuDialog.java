/*
 * Shows a popup menu for the browser whose content is inflated once in the constructor, where
 * initViews wires every tappable item and stores the four toolbar icons. The owner keeps those
 * icons in step with page state through the update methods and receives most taps through a single
 * Listener, which must be set before any routed item is tapped. Downloads and the three contact
 * links are handled inside the dialog and close it themselves. The strict-mode switch writes
 * straight to BrowserSettings and broadcasts the change.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.analytics.stat.OALogger;
import com.zalvilor.android.browser.app.GlobalContext;
import com.zalvilor.android.browser.homepages.incognito.ContentIncoFragment;
import com.zalvilor.android.browser.util.CommonUtil;
import com.zalvilor.android.browser.util.LockUtils;
import com.zalvilor.android.browser.widget.BrowserSwitchButton;
import com.wcc.common.base.ActivityStackHelper;
import com.wcc.framework.notification.NotificationCenter;

public class FeatureMenuDialog extends PopupWindow {

	private final Context context;

	private Listener listener;

	/**
	 * Kept as fields so the update methods can swap their drawables after construction; the other
	 * views are only needed while wiring listeners.
	 */
	private ImageView backButton, collectButton, accelerateButton, refreshButton;

	public FeatureMenuDialog(@NonNull Context context, int fragmentType) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view becomes the popup's whole content.
		View root = inflater.inflate(R.layout.feature_activity_manage, null);

		initViews(root, fragmentType);
		setContentView(root);
	}


	public void updateRefreshButton(boolean isLoading) {
		// Only the drawable changes; taps still reach onRefresh through the rl_refresh view wired
		// in initViews.
		refreshButton.setBackgroundResource(isLoading ? R.drawable.ic_browser_unrefresh :
				R.drawable.ic_browser_refresh);
	}

	public void updateBackButton(boolean isCanBack) {
		// Besides the drawable swap, the icon's enabled state is set; the back tap itself is wired
		// on the rl_back view in initViews.
		backButton.setEnabled(isCanBack);
		backButton.setBackgroundResource(isCanBack ? R.drawable.ic_browser_back_available :
				R.drawable.ic_browser_back_unavailable);
	}

	/**
	 * If the current tab's WebView has collecting disabled, the disabled icon is shown whatever
	 * isCollected says. This is checked only when the current activity is a BrowserActivity.
	 */
	public void updateCollectButton(boolean isCollected) {
		Activity activity = ActivityStackHelper.getCurrentActivity();
		if (activity instanceof BrowserActivity
				&& ((BrowserActivity) activity).getTabController().getCurrentTab().getWebView()
						.isCollectDisabled()) {
			collectButton.setBackgroundResource(R.drawable.ic_browser_unable_collection);
			return;
		}

		collectButton.setBackgroundResource(isCollected ?
				R.drawable.ic_browser_collection : R.drawable.ic_browser_uncollection);
	}

	public void updateAccelerateButton(boolean isAccelerated) {
		accelerateButton.setBackgroundResource(isAccelerated ?
				R.drawable.ic_browser_accelerate : R.drawable.ic_browser_not_accelerate);
	}


	/**
	 * Callbacks for the menu items the dialog does not handle itself; each is called from
	 * clickListener.onClick when its view is tapped, and the dialog does not dismiss itself for
	 * them, so the implementer decides whether to close it.
	 */
	public interface Listener {

		void onBack();

		void onCollect();

		void onAccelerate();

		void onRefresh();

		void onBookmarks();

		void onSettings();

		void onScore();

		void onAbout();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private void initViews(View view, int fragmentType) {
		RelativeLayout rlBg = (RelativeLayout)view.findViewById(R.id.layout_bg);
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		collectButton = (ImageView) view.findViewById(R.id.iv_collect);
		accelerateButton = (ImageView) view.findViewById(R.id.iv_accelerate);
		refreshButton = (ImageView) view.findViewById(R.id.iv_refresh);

		RelativeLayout rlBookmarks = (RelativeLayout) view.findViewById(R.id.book_marks);
		ImageView lockView = (ImageView)view.findViewById(R.id.lock_view);

		TextView downloads = (TextView) view.findViewById(R.id.downloads);
		TextView scoreView = (TextView) view.findViewById(R.id.score);
		TextView settings = (TextView) view.findViewById(R.id.settings);
		TextView about = (TextView) view.findViewById(R.id.about);

		ImageView contactGoogle = (ImageView) view.findViewById(R.id.contact_google);
		ImageView contactTwitter = (ImageView) view.findViewById(R.id.contact_twitter);
		ImageView contactFacebook = (ImageView) view.findViewById(R.id.contact_facebook);

		BrowserSwitchButton strictBtn = (BrowserSwitchButton) view.findViewById(R.id.btn_strict);
		// The initial state is set before the change listener is attached, so restoring the saved
		// value neither writes it back nor posts a notification.
		if (BrowserSettings.getInstance().isStrictMode()) {
			strictBtn.setChecked(true);
		} else {
			strictBtn.setChecked(false);
		}
		strictBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BrowserSettings.getInstance().setStrictMode(isChecked);
				// Other screens learn of the change through NotificationCenter, with the new state
				// passed as "true" or "false"; only turning strict mode on is logged.
				NotificationCenter.getInstance().postNotification(ContentIncoFragment.STRICT_MODE_CHANGED, String.valueOf(isChecked));
				if (isChecked) {
					OALogger.logEvent("private_sitepage_discovery_strictmode_open");
				}
			}
		});

		// Type 0 selects the default background; any other value selects the alternate drawable.
		if (fragmentType == 0) {
			rlBg.setBackgroundResource(R.drawable.feature_dialog_bg);
		} else {
			rlBg.setBackgroundResource(R.drawable.feature_dialog_write_bg);
		}

		if (LockUtils.isLockEnabled()) {
			lockView.setVisibility(View.VISIBLE);
			lockView.setImageResource(R.drawable.ic_browser_lock);
		} else {
			lockView.setVisibility(View.GONE);
		}


		// Each instance of clickListener holds no state, so giving every view its own instance
		// behaves the same as sharing one.
		contactGoogle.setOnClickListener(new clickListener());
		contactTwitter.setOnClickListener(new clickListener());
		contactFacebook.setOnClickListener(new clickListener());

		view.findViewById(R.id.rl_back).setOnClickListener(new clickListener());
		Activity currentActivity = ActivityStackHelper.getCurrentActivity();
		// The collect item gets a click listener only when the current activity is a
		// BrowserActivity whose current tab allows collecting; otherwise onCollect is never called
		// from this dialog. The check runs once at construction, so a later change of tab does not
		// rewire it.
		if (currentActivity instanceof BrowserActivity
				&& !((BrowserActivity) currentActivity).getTabController().getCurrentTab().getWebView()
						.isCollectDisabled()) {
			view.findViewById(R.id.rl_collect).setOnClickListener(new clickListener());
		}
		view.findViewById(R.id.rl_accelerate).setOnClickListener(new clickListener());
		view.findViewById(R.id.rl_refresh).setOnClickListener(new clickListener());

		rlBookmarks.setOnClickListener(new clickListener());
		downloads.setOnClickListener(new clickListener());
		settings.setOnClickListener(new clickListener());
		about.setOnClickListener(new clickListener());
		scoreView.setOnClickListener(new clickListener());
	}


	/**
	 * Routes a tap by the clicked view's id to the matching action; ids not listed are ignored.
	 */
	private class clickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.rl_back) {
				listener.onBack();
			} else if (view.getId() == R.id.rl_collect) {
				listener.onCollect();
			} else if (view.getId() == R.id.rl_accelerate) {
				listener.onAccelerate();
			} else if (view.getId() == R.id.rl_refresh) {
				listener.onRefresh();
			} else if (view.getId() == R.id.book_marks) {
				listener.onBookmarks();
			} else if (view.getId() == R.id.downloads) {
				OALogger.logEvent("downloads_times_total");
				// Opens the system downloads screen directly instead of going through the
				// listener. The NEW_TASK flag lets the start succeed from the GlobalContext
				// context even when that context is not an Activity.
				Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GlobalContext.getInstance().getContext().startActivity(i);
				dismiss();
			} else if (view.getId() == R.id.settings) {
				listener.onSettings();
			} else if (view.getId() == R.id.score) {
				listener.onScore();
			} else if (view.getId() == R.id.about) {
				listener.onAbout();
			} else if (view.getId() == R.id.contact_google) {
				// Each contact link opens the URL stored in its string resource, logs a click
				// event, then closes the popup.
				CommonUtil.openUrl(context,
						context.getString(R.string.contact_google));
				OALogger.logEvent("google+_click");
				dismiss();
			} else if (view.getId() == R.id.contact_twitter) {
				CommonUtil.openUrl(context,
						context.getString(R.string.contact_twitter));
				OALogger.logEvent("twitter_click");
				dismiss();
			} else if (view.getId() == R.id.contact_facebook) {
				CommonUtil.openUrl(context,
						context.getString(R.string.contact_facebook));
				OALogger.logEvent("facebook_click");
				dismiss();
			}
		}
	}


	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		// From API 24 on, the popup height is set to the space below the anchor's visible bottom
		// edge. For example, a 1920 px tall display with the anchor ending at y 210 gives 1710 px.
		// On older versions the current height is kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
