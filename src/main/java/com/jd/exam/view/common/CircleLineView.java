/*
 * Draws a vertical chain of eleven circles in one column with a single blue paint (filled, since a
 * new Paint fills by default). A larger circle sits at the top and nine smaller circles follow,
 * each joined to the next by a line segment, then a last small circle with no line below it.
 */
package com.jd.exam.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jd.exam.utils.DensityUtils;

public class CircleLineView extends View {

    private Paint circleLinePaint;

    public CircleLineView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        circleLinePaint = new Paint();
        circleLinePaint.setColor(Color.parseColor("#55aee5"));
        circleLinePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measurements are in dp: r1 = 9, r2 = 6, first segment line1 = 16, the other gaps line2 =
        // 10. The top circle's center is r1 in from both edges, so every circle's x equals r1.
        int centerpoint = DensityUtils.dp2px(getContext(),9);
        int r1 = centerpoint;
        int r2 = DensityUtils.dp2px(getContext(),6);
        int line1 = DensityUtils.dp2px(getContext(),16);
        int line2 = DensityUtils.dp2px(getContext(),10);
        for (int i=1; i<12; i++) {
            if(i==1){
                canvas.drawCircle(centerpoint,centerpoint,r1,circleLinePaint);
                // The top line runs to r1*2+line1+r2 = 40dp, which is exactly the center of circle
                // i=2.
                canvas.drawLine(centerpoint,centerpoint,centerpoint,r1*2+line1+r2,circleLinePaint);
            }else if(i==11){
                // For the last circle, i=11, the center is 18+16+6*19+10*9 = 238dp, where the
                // tenth segment ends, plus 3 raw pixels.
                canvas.drawCircle(r1, r1*2+line1+r2*((i-1)*2-1)+line2*(i-2)+3, r2,circleLinePaint);
            }else {
                // For i=2 the center is 18+16+6+0 = 40dp. Each segment spans 2*r2+line2 = 22dp, so
                // i=3 lands at 62dp.
                canvas.drawCircle(r1, r1*2+line1+r2*((i-1)*2-1)+line2*(i-2), r2,circleLinePaint);
                canvas.drawLine(r1, r1*2+line1+r2*((i-1)*2-1)+line2*(i-2), r1, r1*2+line1+r2*((i-1)*2-1)+line2*(i-2)+r2*2+line2, circleLinePaint);
            }
        }

    }
}
