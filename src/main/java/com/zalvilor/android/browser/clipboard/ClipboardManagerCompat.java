/*
 * Abstract clipboard wrapper that holds the listeners for clip changes. create always returns a
 * ClipboardManagerImp, and subclasses call notifyListeners when the primary clip changes.
 */
package com.zalvilor.android.browser.clipboard;

import android.content.Context;

import java.util.ArrayList;

public abstract class ClipboardManagerCompat {
    protected final ArrayList<OnPrimaryClipChangedListener> listeners =
            new ArrayList<OnPrimaryClipChangedListener>();

    public static ClipboardManagerCompat create(Context context) {
        return new ClipboardManagerImp(context);
    }

    public void addListener(OnPrimaryClipChangedListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public abstract String getPrimaryClipText();

    /**
     * Listeners run in order while the list lock is held, so add or remove calls from another
     * thread wait until the loop ends; a listener added twice is called twice.
     */
    protected final void notifyListeners() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPrimaryClipChanged();
            }
        }
    }

    public void removeListener(OnPrimaryClipChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    static public interface OnPrimaryClipChangedListener {
        public void onPrimaryClipChanged();
    }

}
