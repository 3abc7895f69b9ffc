/*
 * A ListView that, when measured, asks for enough height to show every row. Placed inside a
 * ScrollView, the outer view does all the scrolling and the list shows in full.
 */
package com.jd.exam.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：测量时展开全部行，不自己滚动
 */
public class QuickTestReportListView extends ListView {

    public QuickTestReportListView(Context context) {
        super(context);
    }

    public QuickTestReportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size must fit in the lower 30
        // bits. Integer.MAX_VALUE >> 2 is 536870911, which fits. With AT_MOST, ListView measures
        // all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
