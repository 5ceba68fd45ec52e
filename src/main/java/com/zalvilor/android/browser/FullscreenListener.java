package com.zalvilor.android.browser;

/**
 * Listener for notifying changes between fullscreen and non-fullscreen mode.
 */
public interface FullscreenListener {

    /**
     * enabled is true on entering fullscreen and false on leaving it.
     */
    public void onFullscreenChanged(boolean enabled);
}
