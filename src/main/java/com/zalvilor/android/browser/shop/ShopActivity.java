/*
 * Shows a shop screen with a two-column grid of hard-coded products and three contact buttons, and
 * records what each button did through OALogger. onCreate inflates the layout, looks up the views,
 * wires every click listener, and then builds the product list it hands to ShopAdapter, which
 * handles opening each product page. Both copy buttons go through copyToClipboard. Its boolean
 * result decides whether another app is launched or a failure is reported, so the logging and the
 * toasts follow the same success-or-failure split.
 */
package com.zalvilor.android.browser.shop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.activity.BaseActivity;
import com.zalvilor.android.browser.analytics.stat.OALogger;
import com.zalvilor.android.browser.bean.ProductBean;
import com.zalvilor.android.browser.util.SystemTintBarUtils;
import com.zalvilor.android.browser.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopActivity extends BaseActivity {

    /**
     * These views are looked up once in onCreate and are null before that. The click listeners
     * read contactButton and contactLayout only when a click arrives, by which point they are set.
     */
    private Button copyButton;
    private Button emailButton;
    private Button contactButton;

    private RecyclerView productList;

    private LinearLayout contactLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        SystemTintBarUtils.setStatusBarColor(this, R.color.white);

        copyButton = (Button) findViewById(R.id.btn_copy);
        emailButton = (Button) findViewById(R.id.btn_email);
        contactButton = (Button) findViewById(R.id.btn_contact);
        productList = (RecyclerView) findViewById(R.id.rv_product);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False means the clipboard call threw. In that case no other app is started and
                // the event carries 3.
                boolean success = copyToClipboard("sample.page");
                HashMap<String, String> events = new HashMap<>();
                if (success) {
                    // Asks the package manager for the launcher entry of one specific installed
                    // app. A null result means that app is not installed or has no launchable
                    // activity, and the browser fallback below is used instead.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                    if (intent == null) {
                        // The event value records which branch ran: 1 when the app is missing and
                        // a web page is opened, 2 when the app is launched, and 3 when the copy
                        // failed.
                        events.put("facebook", String.valueOf(1));
                        OALogger.logEvent("amazon_contact", events);
                        // An ACTION_VIEW intent with an http URI is resolved by whatever app
                        // handles web links on the device.
                        Intent www = new Intent();
                        www.setAction(Intent.ACTION_VIEW);
                        www.setData(Uri.parse("http://facebook.com/"));
                        startActivity(www);
                    } else {
                        events.put("facebook", String.valueOf(2));
                        OALogger.logEvent("amazon_contact", events);
                        // setFlags replaces any flags the launch intent already carried. NEW_TASK
                        // with RESET_TASK_IF_NEEDED brings the app up in its own task. CLEAR_TOP
                        // drops the activities above the target if it is already running.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    }
                    // The success toast comes after startActivity in both branches. It appears
                    // only if the launch call returned without throwing.
                    ToastUtil.show(ShopActivity.this, "Copy facebook id success");
                } else {
                    events.put("facebook", String.valueOf(3));
                    OALogger.logEvent("amazon_contact", events);
                    ToastUtil.show(ShopActivity.this, "Copy facebook id failed");
                }
            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> events = new HashMap<>();
                // Unlike the copy button, this shows the toast before any launch attempt. The user
                // hears about the copy even if the launch then fails.
                if (copyToClipboard("support@shop.example")) {
                    ToastUtil.show(ShopActivity.this, "Copy Email success");
                    try {
                        // Any exception thrown while resolving or starting the mail app is caught
                        // below and logged as 2. That means 1 is logged only after startActivity
                        // has returned normally.
                        Intent intent =
                                getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                        startActivity(intent);
                        events.put("email", String.valueOf(1));
                        OALogger.logEvent("amazon_contact", events);
                    } catch (Exception e) {
                        events.put("email", String.valueOf(2));
                        OALogger.logEvent("amazon_contact", events);
                        e.printStackTrace();
                    }
                } else {
                    events.put("email", String.valueOf(3));
                    OALogger.logEvent("amazon_contact", events);
                    ToastUtil.show(ShopActivity.this, "Copy Email failed");
                }
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This event is logged with no parameters, unlike the two contact events above.
                OALogger.logEvent("ama_c", null);
                // Reveals the contact panel and takes its own button out of the layout. Nothing in
                // this class shows the button again, so a user can trigger this once per screen
                // instance.
                contactLayout.setVisibility(View.VISIBLE);
                contactButton.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The grid has two columns filled row by row. List indexes 0 and 1 form the first row, 2
        // and 3 the second, and so on; this index is what the adapter logs on a click.
        GridLayoutManager llm = new GridLayoutManager(this, 2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        productList.setLayoutManager(llm);

        // Eleven products are built in code, and list order is display order. Several URLs embed
        // System.currentTimeMillis() as a query value, so each onCreate produces different URL
        // strings for the same products.
        List<ProductBean> list = new ArrayList<>();

        ProductBean product = new ProductBean();
        product.name = "Garden Hose 50ft";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/61PrFDU3w9L.__AC_SY300_QL70_FMwebp_.jpg";
        product.url = "https://www.amazon.com/Acme-Upgraded-Expandable-Connectors-Stretchy/dp/B07RXQ6VKS/ref=sr_1_3?keywords=acme&qid=" + System.currentTimeMillis() + "&sr=8-3";
        list.add(product);

        product = new ProductBean();
        product.name = "Oil Sprayer";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/61TMI-oT1xL._SL1000_.jpg";
        product.url = "https://www.amazon.com/dp/B07VF39L12";
        list.add(product);

        product = new ProductBean();
        product.name = "Potty Training Seat";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/41ATJE-at6L._SY300_QL70_FMwebp_.jpg";
        product.url = "https://www.amazon.com/Training-Non-Slip-Portable-Toddler-Perfect/dp/B07JKLZLRV/ref=sr_1_1?keywords=acme&qid=" + System.currentTimeMillis() + "&sr=8-1";
        list.add(product);

        product = new ProductBean();
        product.name = "Finger Sleeve Sets";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/61T8gTInq9L._SL1000_.jpg";
        product.url = "https://www.amazon.com/dp/B07WRWT2KN";
        list.add(product);

        product = new ProductBean();
        product.name = "Apple Pencil Accessories";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/51O1c9SKgPL._SL1000_.jpg";
        product.url = "https://www.amazon.com/dp/B07N7B9HRK";
        list.add(product);

        product = new ProductBean();
        product.name = "Screen Repair Kit";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/71Cyq7vO4CL.__AC_SY300_QL70_FMwebp_.jpg";
        product.url = "https://www.amazon.com/Windows-Adjustable-Fiberglass-Screens-Retainer/dp/B07GSD2RNZ/ref=sr_1_2?keywords=acme&qid=" + System.currentTimeMillis() + "&sr=8-2";
        list.add(product);

        product = new ProductBean();
        // This has the same name as the first entry but a different image and URL, so the grid
        // shows the two as separate items.
        product.name = "Garden Hose 50ft";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/71nKu4a8twL.__AC_SY300_QL70_FMwebp_.jpg";
        product.url = "https://www.amazon.com/Acme-Expandable-Connectors-Stretchy-Technology/dp/B07M72PYXF/ref=sr_1_4?keywords=acme&qid=" + System.currentTimeMillis() + "&sr=8-4";
        list.add(product);

        product = new ProductBean();
        product.name = "Screen Repair Tape";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/61aIh4TUGaL.__AC_SY300_QL70_FMwebp_.jpg";
        product.url = "https://www.amazon.com/Screen-Repair-Adhesive-Waterproof-Solution/dp/B07GR5NNHG/ref=sr_1_5?keywords=acme&qid=" + System.currentTimeMillis() + "&sr=8-5";
        list.add(product);

        product = new ProductBean();
        product.name = "Silicone Stretch Lids";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/61UAJVIk%2BvL._SX522_.jpg";
        product.url = "https://www.amazon.com/Silicone-Stretch-Covers-Fresh-Various/dp/B07GR4VSXZ/ref=sr_1_7?keywords=acme&qid=" + System.currentTimeMillis() + "&sr=8-7";
        list.add(product);

        product = new ProductBean();
        product.name = "Portable Travel Potty";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/51MYRt%2BRcDL._SY300_QL70_FMwebp_.jpg";
        product.url = "https://www.amazon.com/dp/B07S7M6HZW/ref=twister_B07S8L6T4F?_encoding=UTF8&psc=1";
        list.add(product);

        product = new ProductBean();
        product.name = "Screen Rolling Tool";
        product.imageUrl = "https://images-na.ssl-images-amazon.com/images/I/71Z9F5AS-0L.__AC_SX300_QL70_FMwebp_.jpg";
        product.url = "https://www.amazon.com/Screen-Rolling-Working-Ranging-Diameter/dp/B07S2T83ZK/ref=sr_1_6?keywords=acme&qid=" + System.currentTimeMillis() + "&sr=8-6";
        list.add(product);

        // The adapter keeps this same list object rather than a copy. Any later change to the list
        // must be followed by an adapter notification for the grid to match.
        ShopAdapter adapter = new ShopAdapter(this, list);
        productList.setAdapter(adapter);
    }

    /**
     * Success here means no exception was thrown. Any exception from fetching the clipboard
     * service or setting the clip yields false. The clip label is fixed; only the text matters to
     * the callers.
     */
    private boolean copyToClipboard(String text) {
        try {
            ClipboardManager clipboard =
                    (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
