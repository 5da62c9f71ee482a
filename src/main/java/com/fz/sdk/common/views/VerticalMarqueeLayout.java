/*
 * Cycles a list of child views vertically, using ViewAnimator with in and out animations loaded
 * from resources in the constructor. setViewList stores the list and posts a MarqueeStartTask that
 * begins the rotation. getCurView reads curIndex against that stored list.
 */
package com.fz.sdk.common.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.fz.sdk.R;

import java.util.List;

/**
 * 自定义垂直轮播视图
 */
public class VerticalMarqueeLayout extends ViewAnimator {
    /**
     * Static, so all instances share it. It is bound to the looper of the thread that first loads
     * this class.
     */
    public static Handler mHandler = new Handler();
    public int curIndex;
    public List<View> viewList;
    /**
     * Interval in milliseconds, reset to 2000 on every accepted setViewList call.
     */
    public long flipInterval = 2000;

    public VerticalMarqueeLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_marquee_in);
        setInAnimation(inAnimation);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_marquee_out);
        setOutAnimation(outAnimation);
    }

    public int getCurIndex() {
        return curIndex;
    }

    public View getCurView() {
        // Returns null instead of throwing when no list is set or the index is out of range.
        if (viewList == null || curIndex < 0 || curIndex >= viewList.size()) {
            return null;
        }
        return viewList.get(curIndex);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setViewList(List<View> views) {
        // A null or empty list is ignored, and the previous list and rotation stay as they were.
        if (views == null || views.size() == 0) {
            return;
        }
        this.flipInterval = 2 * 1000;
        viewList = views;
        // Clears every pending task on the shared handler, including tasks belonging to other
        // instances, before a new start is posted.
        mHandler.removeCallbacksAndMessages(null);
        // Posting defers the start until this view's message queue runs it.
        this.post(new MarqueeStartTask(this, views));
    }

}
