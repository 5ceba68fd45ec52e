/*
 * Drives the HTTP sign-in dialog through its real views under Robolectric and records every
 * callback in one shared list, so each test can check both what was reported and in what order.
 * setUp builds a host activity, wires OK and cancel listeners that append to that list, and shows
 * the dialog. The tests then fetch the latest dialog, type into its fields and press its buttons.
 * Showing again after a dismissal keeps the same listeners, which is how the reports pile up.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpAuthenticationDialogTest {

    /**
     * Each OK call is stored as host|realm|username|password, and each cancel as the word cancel.
     */
    private final List<String> calls = new ArrayList<>();
    private HttpAuthenticationDialog auth;

    @Before
    public void setUp() {
        ImageModeListActivity activity = Robolectric.buildActivity(ImageModeListActivity.class).setup().get();
        auth = new HttpAuthenticationDialog(activity, "intra.example", "Staff");
        auth.setOkListener(new HttpAuthenticationDialog.OkListener() {
            @Override
            public void onOk(String host, String realm, String username, String password) {
                calls.add(host + "|" + realm + "|" + username + "|" + password);
            }
        });
        auth.setCancelListener(new HttpAuthenticationDialog.CancelListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        auth.show();
    }

    /**
     * Always works on the most recently shown dialog, so after a recreate or a second show it
     * types into the current window, not one fetched earlier.
     */
    private static Dialog type(String user, String password) {
        Dialog shown = ShadowDialog.getLatestDialog();
        ((TextView) shown.findViewById(R.id.username_edit)).setText(user);
        ((TextView) shown.findViewById(R.id.password_edit)).setText(password);
        return shown;
    }

    @Test
    public void okAndDoneSignIn() {
        Dialog shown = type("ann", "s3cret");
        // The title is built from the host and the realm, with the realm in double quotes.
        assertEquals("Sign in to intra.example \"Staff\"",
                ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
        shown.findViewById(R.id.dialog_positive).performClick();
        assertFalse(shown.isShowing());

        auth.show();
        shown = type("bob", "pw");
        ((TextView) shown.findViewById(R.id.password_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shown.isShowing());
        // Two shows give two OK reports in order, each carrying the values typed just before it.
        assertEquals("[intra.example|Staff|ann|s3cret, intra.example|Staff|bob|pw]", calls.toString());
    }

    @Test
    public void cancelReportsOnce() {
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.dialog_negative).performClick();
        assertFalse(shown.isShowing());
        // One click gives exactly one cancel report; the dismissal that follows adds no second
        // one.
        assertEquals(1, calls.size());

        auth.show();
        // shown is the Dialog fetched before the second show(), and its back press still reports a
        // cancel. The list then holds exactly two.
        shown.onBackPressed();
        assertEquals("[cancel, cancel]", calls.toString());
    }

    @Test
    public void recreateKeepsTypedTextAndFocus() {
        Dialog old = type("ann", "half");
        old.findViewById(R.id.password_edit).requestFocus();
        // recreate replaces the dialog window with a new one and dismisses the old one. The new
        // window must keep the typed text and the focused field.
        auth.recreate();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(old, shown);
        assertFalse(old.isShowing());
        assertTrue(shown.isShowing());
        assertEquals("ann", ((TextView) shown.findViewById(R.id.username_edit)).getText().toString());
        assertEquals("half", ((TextView) shown.findViewById(R.id.password_edit)).getText().toString());
        // Focus was moved to the password field before recreate, so it must stay there rather than
        // return to the username field.
        assertEquals(R.id.password_edit, shown.getCurrentFocus().getId());
    }
}
