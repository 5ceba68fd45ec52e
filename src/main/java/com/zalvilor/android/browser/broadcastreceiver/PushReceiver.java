/*
 * Turns an "ACTION_MESSAGE" broadcast into a status-bar notification about one news item.
 * onReceive parses the "news" extra as JSON into a NewsBean with Gson and drops the broadcast if
 * the extra is missing, empty or malformed. It then uses the channel-based builder on Android O
 * and later, or the compat builder on older releases. Both builders take the title and text from
 * the bean and attach a tap intent from buildContentIntent. Every notification is posted with id
 * 1, so a newer push replaces the one still shown.
 */
package com.zalvilor.android.browser.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.homepages.incognito.NewsBean;

/**
 * 推送通知广播
 */
public class PushReceiver extends BroadcastReceiver {
	public static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		// Any other action, including a null one, is ignored; calling equals on the literal means
		// a null action needs no separate check.
		if ("ACTION_MESSAGE".equals(action)) {
			String newsJson = intent.getStringExtra("news");
			NewsBean newsBean = null;
			if (!TextUtils.isEmpty(newsJson)) {
				try {
					newsBean = new Gson().fromJson(newsJson, NewsBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			if (newsBean != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					showOreoNotification(context, newsBean);
				} else {
					showLegacyNotification(context, newsBean);
				}
			}
		}
	}


	@RequiresApi(api = Build.VERSION_CODES.O)
	private void showOreoNotification(Context context, NewsBean newsBean) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// On Android O a notification is only shown if it names a channel that exists, so the
		// channel is registered before the builder uses the same id; low importance posts it
		// without sound.
		final String channelId = "channel_1";
		NotificationChannel channel = new NotificationChannel(channelId, "message", NotificationManager.IMPORTANCE_LOW);
		assert manager != null;
		manager.createNotificationChannel(channel);

		Notification.Builder notification = new Notification.Builder(context, channelId);
		notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_big));
		notification.setSmallIcon(R.drawable.icon_notification_small);
		notification.setContentTitle(newsBean.title);
		notification.setContentText(newsBean.content);
		notification.setAutoCancel(true);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its data
		// each time, so a tap always opens the latest news.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, buildContentIntent(context, newsBean), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setContentIntent(contentIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assert notificationManager != null;
		notificationManager.notify(1, notification.build());
	}

	private void showLegacyNotification(Context context, NewsBean newsBean) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_big));//大图标
		builder.setSmallIcon(R.drawable.icon_notification_small);//小图标
		builder.setContentTitle(newsBean.title);//设置标题
		builder.setContentText(newsBean.content);//设置内容
		builder.setAutoCancel(true);
		// On the compat path, repeated updates of id 1 alert only once, and the first alert uses
		// the default vibration.
		builder.setOnlyAlertOnce(true);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setPriority(Notification.PRIORITY_DEFAULT);
		builder.setContentIntent(PendingIntent.getActivity(context, 0, buildContentIntent(context, newsBean), PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assert manager != null;
		manager.notify(1, builder.build());
	}

	/**
	 * 响应点击事件
	 * @param newsBean 新闻bean
	 * @return 点击跳转
	 */
	private Intent buildContentIntent(Context context, NewsBean newsBean) {
		String url = newsBean.url;
		String packageName = context.getPackageName();
		// With no url, a tap simply launches the app.
		if (TextUtils.isEmpty(url)) {
			return context.getPackageManager().getLaunchIntentForPackage(packageName);
		}
		Uri data = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// A notification tap starts the activity outside any existing task, so NEW_TASK is set;
		// setPackage limits resolution to this app, so a url such as an https link opens here
		// rather than in a chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(data);
		intent.setPackage(packageName);
		return intent;
	}

}
