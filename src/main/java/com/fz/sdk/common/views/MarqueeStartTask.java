package com.fz.sdk.common.views;

import android.view.View;

import java.util.Iterator;
import java.util.List;

public class MarqueeStartTask implements Runnable {
    public final VerticalMarqueeLayout layout;
    public final List views;

    public MarqueeStartTask(VerticalMarqueeLayout layout, List views) {
        this.layout = layout;
        this.views = views;
    }

    @Override
    public void run() {
        Iterator<View> it = views.iterator();
        while (it.hasNext()) {
            layout.addView(it.next());
        }
        List<View> vl = layout.viewList;
        // With zero or one view, or a null list, nothing is scheduled and curIndex is reset to 0.
        if (vl != null) {
            if (vl.size() > 1) {
                VerticalMarqueeLayout.mHandler.postDelayed(new MarqueeTask(layout), layout.flipInterval);
            } else if (layout.viewList.size() > 0) {
                layout.curIndex = 0;
            } else {
                layout.curIndex = 0;
            }
        } else {
            layout.curIndex = 0;
        }
    }
}
