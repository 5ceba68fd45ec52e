/*
 * Holds a lazily created singleton with the PhoneUi and TabControl it works on. getInstance
 * returns null until init runs, and release sets it back to null.
 */
package com.zalvilor.android.browser.homepages;

import com.zalvilor.android.browser.PhoneUi;
import com.zalvilor.android.browser.TabControl;

/**
 * 启用沉浸模式
 */
public class ImmersiveController {

    public static final int STATE_UNSET = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_IMMERSIVE = 1;

    private static ImmersiveController instance;

    private PhoneUi phoneUi;
    private TabControl tabControl;

    /**
     * An existing instance is kept and only its references are replaced, so repeated calls share
     * one object.
     */
    public static void init(PhoneUi ui, TabControl control) {
        if (instance == null) {
            instance = new ImmersiveController();
        }
        instance.setUi(ui, control);
    }

    private void setUi(PhoneUi phoneUi, TabControl tabControl) {
        this.phoneUi = phoneUi;
        this.tabControl = tabControl;
    }

    public static final ImmersiveController getInstance() {
        return instance;
    }

    public void release() {
        instance = null;
    }

    /**
     * Does nothing when there is no instance or when the phone UI is ready. Otherwise it sets the
     * state to STATE_UNSET.
     */
    public static void refreshImmersive() {
        if (getInstance() == null) {
            return;
        }
        if (getInstance().isPhoneUiReady()) {
            return;
        }
        getInstance().setState(STATE_UNSET);
    }

    private boolean isPhoneUiReady() {
        return phoneUi != null && phoneUi.isReady();
    }

    private void setState(int state) {

    }
}
