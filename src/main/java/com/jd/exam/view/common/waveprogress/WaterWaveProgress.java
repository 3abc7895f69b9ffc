/*
 * Draws a round progress gauge. The circle fills with translucent water from the bottom up to
 * progress percent, the water's top edge is a sine wave, a ring outlines the circle, and the
 * percentage is drawn centred as text. Everything is recomputed from the view size on each onDraw.
 * setProgress only stores the value and asks for a redraw.
 */
package com.jd.exam.view.common.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：圆内的水位为进度（0~100），中间显示百分比
 */
public class WaterWaveProgress extends View {
    /**
     * The value shown, read as a percentage. It is not clamped here.
     */
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path circlePath = new Path();

    public WaterWaveProgress(Context context) {
        super(context);
        init();
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#55aee5"));
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        waterPaint.setColor(Color.parseColor("#8055aee5"));
        textPaint.setColor(Color.parseColor("#55aee5"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 进度，0~100 */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's stroke width is subtracted so the ring stays inside the view. A view too
        // small to give a positive radius draws nothing.
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        // 水面：从圆底向上progress%，上缘为一段正弦波
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = r / 12f;
        wavePath.reset();
        wavePath.moveTo(cx - r, cy + r);
        // x runs across the diameter in 2-pixel steps. The sine argument goes from 0 to 4π, so the
        // surface shows two full waves, with a height of r/12 either side of level.
        for (float x = cx - r; x <= cx + r; x += 2) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin((x - cx + r) / r * Math.PI * 2));
        }
        // Closing along the bottom turns the wave line into a filled region. The circle clip below
        // trims its corners.
        wavePath.lineTo(cx + r, cy + r);
        wavePath.close();
        circlePath.reset();
        circlePath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        // At 0 the wave is not drawn, since its crests would otherwise show above the bottom of an
        // empty gauge.
        if (progress > 0) {
            canvas.drawPath(wavePath, waterPaint);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, r, ringPaint);
        textPaint.setTextSize(r / 2);
        // Subtracting half of descent plus ascent moves the baseline so the text is centred
        // vertically on cy. The text size follows the radius.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
