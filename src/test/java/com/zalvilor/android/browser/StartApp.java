/*
 * Launches the real browser activity against the local API server and lets it run for two seconds
 * while the main looper is pumped. It then walks the visible view tree to print its texts and
 * renders the decor view to a PNG. The server is stopped in finally, so a failed launch still
 * frees its port.
 */
package com.zalvilor.android.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: starts the stand-in API server, launches the launcher
 * activity under Robolectric, prints the texts on screen and saves a screenshot to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started first, so the base-URL setting points at this server before the activity is
        // built.
        HttpServer server = TestApi.start();
        try {
            BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
            long end = System.currentTimeMillis() + 2000;
            // waitFor pumps the main looper until the deadline passes, which gives async loads two
            // seconds to reach the UI. A plain sleep would not run the looper. Two seconds stays
            // well under waitFor's ten-second timeout.
            TestApi.waitFor(() -> System.currentTimeMillis() > end);
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Uses the decor view's laid-out size. Native graphics mode, set on the class, makes
            // draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or the FileOutputStream constructor throws.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            server.stop(0);
        }
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so the recursion stops here. INVISIBLE and GONE
        // both count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Each text is printed in brackets so that an empty text still shows, with the hint
            // appended when one is set.
            System.out.println("[" + text.getText() + "]" + (text.getHint() != null ? " hint: " + text.getHint() : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
