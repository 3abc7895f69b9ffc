/*
 * Draws a small bar chart: two axes, four grid lines, five question-count labels on the left and
 * five year labels below. It then draws one bar per entry of the array passed to updateLastData.
 * All positions are fixed dp offsets from the top-left corner, not derived from the view's size.
 * Without data, only the frame and labels are drawn.
 */
package com.jd.exam.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jd.exam.utils.DensityUtils;

public class StatscsView extends View {

    private Paint axisLinePaint;//轴线画笔
    private Paint hLinePaint;//水平线画笔
    private Paint titlePaint;//标题画笔
    private Paint recPaint;//矩形画笔
    private int[] lastYear;
    private int[] thisYear;
    private String[] yTitlesStrings={"0题","5题","10题","15题","20题"};
    private String[] xTitles={"2011","2012","2013","2014","2015"};

    public StatscsView(Context context) {
        super(context);
        init(context, null);
    }

    public StatscsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        axisLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        recPaint = new Paint();
        axisLinePaint.setColor(Color.parseColor("#bbbbbb"));
        hLinePaint.setColor(Color.parseColor("#eeeeee"));
        titlePaint.setColor(Color.parseColor("#666666"));
        recPaint.setColor(Color.parseColor("#ef8282"));
        axisLinePaint.setStrokeWidth(1);
        hLinePaint.setStrokeWidth(1);
        titlePaint.setTextSize(DensityUtils.dp2px(getContext(), 9));

    }

    /**
     * Keeps a reference to the caller's array and requests a redraw. postInvalidate may be called
     * from a non-UI thread.
     */
    public void updateLastData(int[] lastData) {
        this.lastYear = lastData;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The plot area is 80dp tall, starting 9dp from the top, so its base is at 89dp; each grid
        // band is a quarter of it, 20dp.
        int leftHeight = DensityUtils.dp2px(getContext(), 80);
        int hPerHeight = leftHeight/4;
        //绘制轴线
        canvas.drawLine(DensityUtils.dp2px(getContext(), 24), 0, DensityUtils.dp2px(getContext(), 24),DensityUtils.dp2px(getContext(), 9)+leftHeight, axisLinePaint);
        canvas.drawLine(DensityUtils.dp2px(getContext(), 24),DensityUtils.dp2px(getContext(), 9)+leftHeight,DensityUtils.dp2px(getContext(), 244),DensityUtils.dp2px(getContext(), 9)+leftHeight, axisLinePaint);
        //绘制水平线
        hLinePaint.setTextAlign(Paint.Align.CENTER);
        // Grid lines fall at 9, 29, 49 and 69dp; the fifth level, 89dp, is the x-axis.
        for (int i=0; i<4; i++){
            canvas.drawLine(DensityUtils.dp2px(getContext(), 24),DensityUtils.dp2px(getContext(), 9)+i*hPerHeight,DensityUtils.dp2px(getContext(), 244),DensityUtils.dp2px(getContext(), 9)+i*hPerHeight, hLinePaint);
        }
        //绘制Y标题
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        // The font descent, truncated to an int, shifts each y label's baseline down.
        int dis = (int)(fontMetrics.descent);
        titlePaint.setTextAlign(Paint.Align.RIGHT);

        // Labels are taken in reverse so "20题" is at the top. The extra baseline offset of 20 is
        // in raw pixels, not dp.
        for (int i=0; i<yTitlesStrings.length; i++){
            canvas.drawText(yTitlesStrings[yTitlesStrings.length-1-i], DensityUtils.dp2px(getContext(), 19), i*hPerHeight+20+dis,titlePaint);
        }
        //绘制X标题
        int columCount = xTitles.length+1;//坐标段个数
        // 220dp split into 11 parts of 20dp each.
        int perDistance = DensityUtils.dp2px(getContext(),220)/11;
        for (int i=0; i<columCount-1; i++){
            // With right alignment, year i ends at 84dp+(2i-1)*20dp: 64dp for i=0, 104dp for i=1,
            // so years step 40dp. The baseline is at 105dp.
            canvas.drawText(xTitles[i], (DensityUtils.dp2px(getContext(), 84)+((i-1)*2+1)*perDistance), DensityUtils.dp2px(getContext(), 25)+leftHeight,titlePaint);
        }
        if(lastYear==null || lastYear.length<=0){//去年没有考试 不绘图表
            return;
        }
        int len = lastYear.length;
        for (int i=0; i<len; i++){
            int value = lastYear[i];
            // The arithmetic is integer and truncates before widening to double. A value of 60
            // reaches the top grid line and 30 reaches half height; values above 60 rise past the
            // top line.
            double barHeight = value * leftHeight / 60;
            Rect rect = new Rect();
            // Each bar is 20dp wide and its right edge matches its year label's right edge; for
            // i=0 the bar spans 44dp to 64dp.
            rect.left = (DensityUtils.dp2px(getContext(), 64)+((i-1)*2+1)*perDistance);
            rect.right = (DensityUtils.dp2px(getContext(), 84)+((i-1)*2+1)*perDistance);
            rect.top = (int) (DensityUtils.dp2px(getContext(), 9)+leftHeight-barHeight);
            // Bars stand on the x-axis at 89dp.
            rect.bottom = DensityUtils.dp2px(getContext(), 9)+leftHeight;
            canvas.drawRect(rect, recPaint);
        }

    }
}
