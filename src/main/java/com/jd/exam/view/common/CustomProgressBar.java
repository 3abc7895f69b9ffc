/*
 * Draws a rounded horizontal bar: each setter stores its value and calls invalidate so onDraw
 * repaints the full track, then the filled part over it.
 */
package com.jd.exam.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角横向进度条：底色为边框色，按 当前进度/最大进度 画出进度色
 */
public class CustomProgressBar extends View {
    private int maxProgress = 100;
    private int curProgress;
    private int progressColor = Color.RED;
    private int progressBorderColor = Color.LTGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressBorderColor(int progressBorderColor) {
        this.progressBorderColor = progressBorderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        paint.setColor(progressBorderColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With a zero or negative maximum or progress only the track is drawn, which also keeps
        // the division below away from zero.
        if (maxProgress > 0 && curProgress > 0) {
            paint.setColor(progressColor);
            // Progress above the maximum is clamped; e.g. width 200, progress 30 of 100 gives
            // right = 60, and 150 of 100 fills all 200.
            rect.right = getWidth() * Math.min(curProgress, maxProgress) / (float) maxProgress;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
