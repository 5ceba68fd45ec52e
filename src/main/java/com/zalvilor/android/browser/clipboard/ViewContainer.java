/*
 * FrameLayout that shows every key event to an optional handler and then dispatches it normally.
 * The handler only observes, because onKeyEvent returns nothing and the event always goes on to
 * the children.
 */
package com.zalvilor.android.browser.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * A container view that passes key events to a handler before dispatching them.
 */
public class ViewContainer extends FrameLayout {

    public interface KeyEventHandler {
        public void onKeyEvent(KeyEvent event);
    }

    public KeyEventHandler keyEventHandler;

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEventHandler(KeyEventHandler keyEventHandler) {
        this.keyEventHandler = keyEventHandler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null handler, which is the default, skips the hook; the result comes only from the
        // normal dispatch.
        if (keyEventHandler != null) {
            keyEventHandler.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
}
