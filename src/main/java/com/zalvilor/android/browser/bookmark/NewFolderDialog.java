/*
 * A dialog with a name field and OK and Cancel buttons that reports the choice through
 * ClickListenerInterface. The buttons are wired in onCreate, and each press calls the listener
 * with no null check, so setClickListener must come before any button is pressed.
 */
package com.zalvilor.android.browser.bookmark;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvilor.android.browser.R;

/**
 * Asks for a new folder's name; OK with an empty name does nothing.
 */
public class NewFolderDialog extends Dialog {

    public interface ClickListenerInterface {
        void onConfirm(String folderName);

        void onCancel();
    }

    private ClickListenerInterface mClickListener;

    public NewFolderDialog(Activity activity) {
        super(activity);
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_folder);
        setContentView(R.layout.dialog_new_folder);
        final EditText nameEdit = (EditText) findViewById(R.id.et_folder_name);
        findViewById(R.id.btn_folder_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so "  Work " confirms as "Work". A name
                // of only spaces leaves the dialog open with no callback.
                String name = nameEdit.getText().toString().trim();
                if (name.length() > 0) {
                    mClickListener.onConfirm(name);
                }
            }
        });
        findViewById(R.id.btn_folder_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog here; closing it is left to the listener.
                mClickListener.onCancel();
            }
        });
    }
}
