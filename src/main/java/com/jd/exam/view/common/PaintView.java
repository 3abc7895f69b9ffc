/*
 * A freehand drawing surface. Each touch gesture becomes one Path, kept in draw order in paths.
 * onDraw repaints every stroke with one shared Paint. Undo moves the newest stroke onto a redo
 * stack and redo moves it back. Starting a new stroke empties the redo stack, so redo can only
 * restore strokes removed since the last drawing.
 */
package com.jd.exam.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸：手指在上面画线；undo撤销最后一笔，redo恢复撤销的一笔，removeAllPaint清空
 */
public class PaintView extends View {
    /**
     * Finished strokes in draw order. The stroke still under the finger is already in this list,
     * so it shows while it is being drawn.
     */
    private final List<Path> paths = new ArrayList<Path>();
    /**
     * Redo stack: the last element is the most recently undone stroke.
     */
    private final List<Path> undone = new ArrayList<Path>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke the current gesture extends. It is null between gestures.
     */
    private Path current;

    public PaintView(Context context) {
        super(context);
        init();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width scales with screen density, so strokes look equally thick on every screen. For
        // example, density 2 gives 6 pixels.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts its own Path and adds it to paths straight away. Clearing
                // undone means an undone stroke cannot be restored over newer drawing.
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A MOVE or UP that arrives without a preceding DOWN is ignored, because current
                // is then null.
                if (current != null) {
                    current.lineTo(x, y);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so the later MOVE and UP events reach this
        // view.
        return true;
    }

    /** 撤销最后一笔 */
    public void undo() {
        if (!paths.isEmpty()) {
            // The stroke removed from the end of paths becomes the newest entry of undone, so redo
            // restores strokes in reverse undo order.
            undone.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    /** 恢复最近撤销的一笔 */
    public void redo() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** 清空全部笔迹 */
    public void removeAllPaint() {
        paths.clear();
        undone.clear();
        current = null;
        invalidate();
    }
}
