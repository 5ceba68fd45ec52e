/*
 * ScrollView that reports downward pulls made while it is scrolled to the top. The touch start
 * point is recorded in onInterceptTouchEvent. Move events in onTouchEvent are measured against it,
 * and qualifying pulls go to a PullDownListener set through setListener.
 */
package com.zalvilor.android.browser.homepages.incognito;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NewsScrollView extends ScrollView {
    /**
     * This listener must be set before any qualifying pull, because onTouchEvent calls it without
     * a null check.
     */
    private PullDownListener mPullDownListener;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    public NewsScrollView(Context context) {
        super(context);
    }

    public NewsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because the ACTION_DOWN of each gesture passes
                // through interception.
                downX = ev.getX();
                downY = ev.getY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // On release the start point moves to the release position.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                float distanceY = moveY - downY;
                float distanceX = moveX - downX;
                // The pull must start at the top, be more than 30 px down and be more than twice
                // the horizontal distance. For example, a start at (0,100) and a move to (10,150)
                // gives 50 > 30 and 50 > 20, so it fires. The listener fires on every qualifying
                // move with the total distance so far.
                if (getScrollY() == 0 && distanceY > 30 && distanceY > 2 * distanceX) {
                    mPullDownListener.onPullDown(distanceY);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setListener(PullDownListener listener) {
        this.mPullDownListener = listener;
    }

    interface PullDownListener {
        void onPullDown(float distanceY);
    }
}
