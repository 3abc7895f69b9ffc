/*
 * An ImageView drawn through one Matrix that it owns. A new bitmap resets the matrix to fit and
 * centre the image. A ScaleGestureDetector scales the matrix around the pinch focus, and
 * one-finger drags translate it. All changes pile up in the same matrix and are reapplied with
 * setImageMatrix. setImageBitmap reposts itself to the view's queue when called off the main
 * thread.
 */
package com.jd.exam.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片；setImageBitmap可在任意线程调用（切回主线程设置）
 */
public class ZoomableImageView extends ImageView {
    /**
     * The current zoom and pan. fitCenter resets it for each new bitmap, and the gestures add to
     * it from there.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view use setImageMatrix instead of its own scaling.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Post-scaling around the focus point keeps the spot between the fingers fixed on
                // screen while everything else grows or shrinks around it.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        // Off the main thread, the call re-enters itself through post, so the bitmap and matrix
        // are only set on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setImageBitmap(bm);
                }
            });
            return;
        }
        super.setImageBitmap(bm);
        fitCenter(bm);
    }

    /** 把图片缩放到控件内并居中 */
    private void fitCenter(Bitmap bm) {
        // Resetting first means a new image never inherits the previous image's zoom and pan. With
        // a null bitmap or a view that has not been laid out, the identity matrix is used.
        matrix.reset();
        if (bm != null && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio makes the whole bitmap fit. For example, a 1080x1920 view and a
            // 540x540 bitmap give min(2, 3.56) = 2, then a translation of (0, 420) centres the
            // 1080x1080 result vertically.
            float scale = Math.min(getWidth() / (float) bm.getWidth(), getHeight() / (float) bm.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - bm.getWidth() * scale) / 2, (getHeight() - bm.getHeight() * scale) / 2);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so it sees each pointer going down and up.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped during a pinch and while more than one finger is down. lastX
                // and lastY are still updated below, so the image does not jump when dragging
                // resumes.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }
}
