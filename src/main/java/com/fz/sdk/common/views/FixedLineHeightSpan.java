/*
 * Pads each line the span covers toward 48 pixels by editing the font metrics that the layout
 * passes to chooseHeight. MODE_TOP and MODE_BOTTOM are shared static instances, and both run the
 * same computation. Lines already 48 pixels or taller are left untouched.
 */
package com.fz.sdk.common.views;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {

    public static final FixedLineHeightSpan MODE_TOP = new FixedLineHeightSpan(0);

    public static final FixedLineHeightSpan MODE_BOTTOM = new FixedLineHeightSpan(1);

    public final int mode;

    public FixedLineHeightSpan(int mode) {
        this.mode = mode;
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        switch (mode) {
            case 0:
                int heightToSet = 48;
                int originalBottom = fm.bottom;
                int currentHeight = originalBottom - fm.top;
                // Example: top -30, ascent -28, descent 8 and bottom 10 give a height of 40.
                // newTop is -28 - 4 = -32, bottom becomes (48 - 42) / 2 + 8 = 11, and leading is
                // set to zero.
                if (currentHeight < heightToSet) {
                    int newTop = fm.ascent - (heightToSet - currentHeight) / 2;
                    fm.top = newTop;
                    fm.bottom = (heightToSet - (originalBottom - newTop)) / 2 + fm.descent;
                    fm.ascent = newTop;
                    fm.leading = 0;
                }
                break;
            default:
                heightToSet = 48;
                originalBottom = fm.bottom;
                currentHeight = originalBottom - fm.top;
                if (currentHeight < heightToSet) {
                    int newTop = fm.ascent - (heightToSet - currentHeight) / 2;
                    fm.top = newTop;
                    fm.bottom = (heightToSet - (originalBottom - newTop)) / 2 + fm.descent;
                    fm.ascent = newTop;
                    fm.leading = 0;
                }
        }

    }
}
