/*
 * Detects the soft keyboard opening and closing by measuring the window's visible frame height on
 * every global layout pass. Large jumps in that height are reported to a registered listener.
 * attach builds an instance for an Activity context and sets the listener on it.
 */
package com.zalvilor.android.browser.siteinput;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    /**
     * The last visible height counted as a settled state. A value of 0 means no layout has been
     * seen yet, so the first pass only records a baseline.
     */
    int previousHeight;

    private View decorView;

    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // 获取可见区域的高度
                int height = r.height();
                System.out.println("" + height);
                if (previousHeight == 0) {
                    // 第一次布局，记录初始高度
                    previousHeight = height;
                    return;
                } else {
                    if (previousHeight == height) {
                        return;
                    } else {
                        // 超过200就当做软键盘
                        if (previousHeight - height > 200) {
                            // 键盘弹起
                            if (listener != null) {
                                // Example: a baseline of 1920 and a new height of 1100 give a drop
                                // of 820. That exceeds 200, so 820 is reported as the keyboard
                                // height.
                                listener.onKeyboardShown(previousHeight - height);
                            }

                            // The baseline moves only when a change is reported. Drops or rises of
                            // 200 or less leave it untouched, so the next pass still compares
                            // against the last reported height.
                            previousHeight = height;
                            return;
                        }

                        if (height - previousHeight > 200) {
                            //键盘隐藏
                            if (listener != null) {
                                // The rise back, for example from 1100 to 1920, reports 820 as the
                                // height of the keyboard that closed.
                                listener.onKeyboardHidden(height - previousHeight);
                            }

                            previousHeight = height;
                            return;
                        }
                    }
                }
            }
        });
    }

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void attach(Context context, OnSoftKeyBoardChangeListener listener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only an Activity context is accepted. For any other context nothing is attached and
            // the listener is never called.
            new SoftKeyBoardListener(activity).setListener(listener);
        }
    }

    // Intentionally empty.
    public static void release() {
    }
}
