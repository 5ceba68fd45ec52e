/*
 * Adapts the system clipboard: every primary-clip change is forwarded to the listeners kept by
 * ClipboardManagerCompat, and the current clip can be read as text.
 */
package com.zalvilor.android.browser.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * ClipboardManagerCompat over the system ClipboardManager.
 */
public class ClipboardManagerImp extends ClipboardManagerCompat {

    private final Context context;
    private final ClipboardManager manager;

    public ClipboardManagerImp(Context context) {
        this.context = context;
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                notifyListeners();
            }
        });
    }

    @Override
    public String getPrimaryClipText() {
        ClipData clip = manager.getPrimaryClip();
        // No clip, or a clip with no items, gives null rather than an empty string.
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read. coerceToText also turns a URI or intent item into text,
        // using the stored context.
        return clip.getItemAt(0).coerceToText(context).toString();
    }
}
