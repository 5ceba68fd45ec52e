/*
 * Sends news payloads as broadcasts to the app's own package and reads back the notifications the
 * receiver posted. send holds the shared steps: broadcast, drain the main looper so the receiver
 * runs, then list every posted notification. The tests check the title and text, and that the
 * content intent resolves to the browser activity whether or not a url is given.
 */
package com.zalvilor.android.browser.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.zalvilor.android.browser.BrowserActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> send(String news) {
        // setPackage limits delivery to this app's receivers. The payload is a JSON string in the
        // news extra.
        app.sendBroadcast(new Intent("ACTION_MESSAGE").setPackage(app.getPackageName()).putExtra("news", news));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newsShowsNotificationOpeningTheUrlInTheBrowser() {
        List<Notification> posted = send("{\"title\":\"Headline\",\"content\":\"Body\",\"url\":\"https://example.com/n/1\"}");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Headline", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one wrapped inside the PendingIntent, so its action and data can
        // be checked directly.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/n/1", open.getDataString());
        // The intent is pinned to this package, so the VIEW of the url resolves to the browser
        // activity below.
        assertEquals(app.getPackageName(), open.getPackage());
        assertEquals(BrowserActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void newsWithoutUrlShowsNotificationOpeningTheBrowser() {
        // Without a url, the notification still opens the browser. Only the resolved activity is
        // checked here.
        List<Notification> posted = send("{\"title\":\"Headline\",\"content\":\"Body\"}");
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(BrowserActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void badJsonShowsNothing() {
        // Text that does not parse as JSON leads to no notification at all.
        assertEquals(0, send("not json").size());
    }
}
