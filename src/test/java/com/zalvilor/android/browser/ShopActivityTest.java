/*
 * Opens the shop screen, checks its product list, and taps a product to confirm that it opens the
 * product's web page. It then checks that the contact button swaps itself for the contact panel.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.shop.ShopActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void listsProductsOpensTappedOneAndRevealsContacts() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.rv_product);
        // All eleven products are listed as soon as setup returns, with no waiting.
        assertEquals(11, list.getAdapter().getItemCount());

        // Position 1 is already laid out after setup, so its view holder is not null.
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Oil Sprayer", ((TextView) item.findViewById(R.id.tv_product)).getText().toString());
        item.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The tap opens the product's fixed page URL through a VIEW intent.
        assertEquals("https://www.amazon.com/dp/B07VF39L12", opened.getDataString());
        // The intent must carry NEW_TASK. It is recorded on the application rather than on the
        // activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        View contacts = shop.findViewById(R.id.ll_contact);
        View contact = shop.findViewById(R.id.btn_contact);
        assertEquals(View.GONE, contacts.getVisibility());
        contact.performClick();
        assertEquals(View.VISIBLE, contacts.getVisibility());
        // One click shows the contact panel and also hides the button, so the button cannot be
        // pressed again.
        assertEquals(View.GONE, contact.getVisibility());
    }
}
