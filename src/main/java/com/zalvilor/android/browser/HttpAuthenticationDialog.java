/*
 * Asks the user for credentials for an HTTP authentication challenge from a given host and realm.
 * buildDialog creates a BrowserDialog around the inflated username and password fields and stores
 * them. show displays it, and recreate rebuilds it while carrying over typed text and focus. The
 * positive button reports host, realm, username and password to the OkListener, while both the
 * negative button and cancelling report to the CancelListener; either listener may be left unset.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalvilor.android.browser.util.DialogUtils;
import com.zalvilor.android.browser.widget.BrowserDialog;

/**
 * Displays http authentication request as a dialog.
 */
public class HttpAuthenticationDialog {

    private final Context context;
    private final String host;
    private final String realm;

    /**
     * Reassigned by every buildDialog call, so the getters always read the fields of the most
     * recently built dialog.
     */
    private TextView usernameEdit;
    private TextView passwordEdit;

    private BrowserDialog dialog;

    private OkListener okListener;
    private CancelListener cancelListener;

    public interface OkListener {

        void onOk(String host, String realm, String username, String password);
    }

    public interface CancelListener {

        void onCancel();
    }

    public HttpAuthenticationDialog(Context context, String host, String realm) {
        this.context = context;
        this.host = host;
        this.realm = realm;
        buildDialog();
    }

    private String getUsername() {
        return usernameEdit.getText().toString();
    }

    private String getPassword() {
        return passwordEdit.getText().toString();
    }

    public void setOkListener(OkListener listener) {
        this.okListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        DialogUtils.showDialog(context, dialog);
        usernameEdit.requestFocus();
    }

    /**
     * The typed values and the id of the focused view are read before dismissal, because
     * buildDialog replaces the views they live in.
     */
    public void recreate() {
        String username = getUsername();
        String password = getPassword();
        int focusId = dialog.getCurrentFocus().getId();
        dialog.dismiss();
        buildDialog();
        DialogUtils.showDialog(context, dialog);
        if (username != null) {
            usernameEdit.setText(username);
        }
        if (password != null) {
            passwordEdit.setText(password);
        }
        // A nonzero id is looked up in the new dialog, which works because both dialogs are
        // inflated from the same layout; an id of zero falls back to the username field.
        if (0 != focusId) {
            dialog.findViewById(focusId).requestFocus();
        } else {
            usernameEdit.requestFocus();
        }
    }

    private void buildDialog() {
        View http_authentication = LayoutInflater.from(context).inflate(R.layout.http_authentication, null);

        usernameEdit = (TextView) http_authentication.findViewById(R.id.username_edit);

        passwordEdit = (TextView) http_authentication.findViewById(R.id.password_edit);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the password keyboard submits exactly like tapping the positive
                // button, including the OkListener call.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.getPositiveButton().performClick();
                    return true;
                }
                return false;
            }
        });

        String realmString = context.getString(R.string.sign_in_to, host, realm);
        dialog = new BrowserDialog(context) {

            @Override
            public void onPositiveClick() {
                // The base handling runs before the credentials are reported.
                super.onPositiveClick();
                if (okListener != null) {
                    okListener.onOk(host, realm, getUsername(), getPassword());
                }
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }

            // Overriding cancel as well means that cancelling the dialog, not just the negative
            // button, reaches the CancelListener.
            @Override
            public void cancel() {
                super.cancel();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        }
                .setTitleText(realmString)
                .setCustomView(http_authentication)
                .setPositiveText(R.string.action)
                .setNegativeText(R.string.cancel);

        // Requests that the soft keyboard open together with the dialog so typing can start right
        // away.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
