/*
 * Holds the animation JSON and a validity flag set by its owner, and offers three play methods
 * that each build a view animation and pass it to play. play is the single gate: it runs the
 * animation for 800 ms only when the flag is set and the JSON is non-empty. Both must therefore be
 * set before a play call for that call to do anything.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The home page's floating bubble. Its animation comes from remote config as Lottie JSON, but no
 * Lottie build for the support library is served (2.8.0 and later need AndroidX), so the JSON is
 * not rendered: this view stands in for Lottie playback with its own view animations, one for each
 * play call, run only when the config gave a valid animation. Otherwise the bubble stays still.
 */
public class BubbleView extends ImageView {

    private String mAnimationJson;
    private boolean mIsLottieValid;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationJson(String json) {
        mAnimationJson = json;
    }

    public void setIsLottieValid(boolean valid) {
        mIsLottieValid = valid;
    }

    /** First start: the bubble grows in with a bounce. */
    public void playFirstStartAnimation() {
        // Scales from nothing to full size around the centre, with the bounce interpolator making
        // it bounce at the end.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new BounceInterpolator());
        play(animation);
    }

    /** Fifth start: one full turn. */
    public void playFifthStartAnimation() {
        play(new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }

    /** Any other start: two short hops. */
    public void playDefaultAnimation() {
        // Moves up by a fifth of the view's height. REVERSE with 3 repeats runs it four times (up,
        // down, up, down), 3.2 seconds in all at 800 ms each.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.2f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(3);
        play(animation);
    }

    private void play(Animation animation) {
        if (!mIsLottieValid || TextUtils.isEmpty(mAnimationJson)) {
            return;
        }
        animation.setDuration(800);
        startAnimation(animation);
    }
}
