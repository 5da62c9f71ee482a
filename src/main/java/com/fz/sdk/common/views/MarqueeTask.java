package com.fz.sdk.common.views;

public class MarqueeTask implements Runnable {
    public final VerticalMarqueeLayout layout;

    public MarqueeTask(VerticalMarqueeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Wraps to 0 after the last view and reposts itself every flipInterval, looping until
        // removed.
        layout.curIndex++;
        if (layout.curIndex >= layout.viewList.size()) {
            layout.curIndex = 0;
        }
        layout.showNext();
        VerticalMarqueeLayout.mHandler.postDelayed(this, layout.flipInterval);
    }
}
