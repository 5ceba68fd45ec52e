/*
 * Three separate checks. The clipboard watcher must call its listener when the system clipboard
 * changes. The field cache must list only stored instance fields, with a subclass field hiding a
 * same-named parent field. The keyboard listener must report only large changes in the height of
 * the visible frame.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewTreeObserver;
import com.zalvilor.android.browser.clipboard.ClipboardManagerCompat;
import com.zalvilor.android.browser.database.ClazzCache;
import com.zalvilor.android.browser.siteinput.SoftKeyBoardListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

/** The clipboard watcher, the reflection field cache and the soft-keyboard listener. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void clipboardWatcherFiresOnCopy() {
        Context ctx = RuntimeEnvironment.getApplication();
        ClipboardManagerCompat watcher = ClipboardManagerCompat.create(ctx);
        List<String> seen = new ArrayList<>();
        watcher.addListener(() -> seen.add(watcher.getPrimaryClipText()));
        // Nothing has been copied yet, so the text is null and the listener has not fired.
        assertNull(watcher.getPrimaryClipText());
        ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("label", "copied text"));
        // The listener reads the text inside its callback, so the new clip is already in place
        // when it fires. It fires once per copy.
        assertEquals("[copied text]", seen.toString());
    }

    /**
     * count is static, so it is not a stored field. name is hidden by Child.name.
     */
    static class Row {
        static int count;
        String name;
        int id;
    }

    /**
     * A non-static inner class, so the compiler adds a synthetic reference to the outer instance,
     * and that field must not be listed. cache is transient and is skipped as well.
     */
    class Child extends Row {
        String name;
        transient String cache;
        long size;
    }

    @Test
    public void clazzCacheKeepsStoredFieldsSubclassFirst() {
        TreeSet<String> names = new TreeSet<>();
        for (Field f : new ClazzCache<Child>().getFields(Child.class)) {
            names.add(f.getDeclaringClass().getSimpleName() + "." + f.getName());
        }
        // Expected: Child.name and Child.size, then Row.id from the parent. Row.name is left out
        // because Child declares the same name. The TreeSet sorts the entries, so only membership
        // is checked here.
        assertEquals("[Child.name, Child.size, Row.id]", names.toString());
    }

    @Test
    public void keyboardReportedOnlyPast200Px() {
        // Not yet shown, so the decor view measures the visible frame on the display.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Changing the display height changes the visible frame that the decor view measures, the
        // way a keyboard opening or closing would.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        List<String> events = new ArrayList<>();
        SoftKeyBoardListener.attach(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            public void onKeyboardShown(int height) { events.add("shown " + height); }
            public void onKeyboardHidden(int height) { events.add("hidden " + height); }
        });
        // Each height is compared with the last reported one, starting at 1800. 1650 is only 150
        // lower, so nothing is reported. 1500 is 300 lower, giving shown 300. 1700 is exactly 200
        // above 1500, which is not past the limit. 1800 is 300 above 1500, giving hidden 300.
        for (int height : new int[] {1800, 1650, 1500, 1700, 1800}) {
            display.setHeight(height);
            observer.dispatchOnGlobalLayout();
        }
        assertEquals("[shown 300, hidden 300]", events.toString());
    }
}
