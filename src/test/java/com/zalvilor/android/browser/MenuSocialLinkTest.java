/*
 * Opens the browser's settings popup by clicking its icon, then taps a social link in it. The test
 * checks that a VIEW intent for that link's page is started and that the popup closes.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuSocialLinkTest {

    @Test
    public void socialLinkOpensItsPage() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        activity.findViewById(R.id.iv_setting_searchcard).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The popup is found through the application shadow as the latest one shown, because the
        // activity exposes no handle to it.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();

        menu.getContentView().findViewById(R.id.contact_google).performClick();
        // The started intent is recorded on the application's shadow, so it is read there and not
        // from the activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://plus.google.com/", opened.getDataString());
        // Tapping a link also dismisses the menu.
        assertFalse(menu.isShowing());
    }
}
