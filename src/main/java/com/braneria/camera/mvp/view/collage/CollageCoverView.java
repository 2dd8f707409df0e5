/*
 * Draws one bitmap in a rectangle kept in window coordinates, first animating it over two legs and
 * then offsetting it with the finger. animateBounds stores base and runs a value from 0 to 2 over
 * 300 ms, while moveBy stops any animation and places the picture at base plus the drag offset.
 * onDraw converts the window rectangle into this view's coordinates. Visibility changes go through
 * setShow, which reports each real change to the listener.
 */
package com.braneria.camera.mvp.view.collage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import defaultpackage.CoverListener;

/**
 * The picture dragged over the collage: it grows from its cell to the enlarged rectangle and back,
 * then follows the finger from there. Rectangles are in window coordinates.
 */
public class CollageCoverView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The rectangle where the second animation leg ends and from which moveBy offsets.
     */
    private final RectF base = new RectF();
    private Bitmap bitmap;
    private CoverListener listener;
    private ValueAnimator animator;
    private boolean shown;

    public CollageCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CoverListener listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void animateBounds(final RectF from, final RectF to, RectF base) {
        this.base.set(base);
        setShow(true);
        // A running animator would keep overwriting bounds, so it is cancelled before the new one
        // starts.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 2f).setDuration(300L);
        animator.addUpdateListener(animation -> {
            float t = (Float) animation.getAnimatedValue();
            // Values below 1 move from the first rectangle to the second, and the rest move from
            // the second to base; at t = 1.5, a is to, b is base and f is 0.5, so the picture is
            // halfway along the second leg.
            RectF a = t < 1 ? from : to, b = t < 1 ? to : this.base;
            float f = t < 1 ? t : t - 1;
            bounds.set(a.left + (b.left - a.left) * f, a.top + (b.top - a.top) * f,
                    a.right + (b.right - a.right) * f, a.bottom + (b.bottom - a.bottom) * f);
            invalidate();
        });
        animator.start();
    }

    /** Moves the picture that far from where the drag began. */
    public void moveBy(float dx, float dy) {
        cancelAnimation();
        bounds.set(base);
        bounds.offset(dx, dy);
        invalidate();
    }

    public void setShow(boolean show) {
        // The listener hears only real changes, so repeated calls with the same value do nothing.
        if (shown != show) {
            shown = show;
            setVisibility(show ? VISIBLE : GONE);
            if (listener != null) {
                listener.onShowChanged(show);
            }
        }
    }

    public void reset() {
        cancelAnimation();
        bitmap = null;
        setShow(false);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown && bitmap != null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            RectF rect = new RectF(bounds);
            // Window to local: with the view at window (0, 200) and bounds.top at 300, the
            // picture's top is drawn at 100.
            rect.offset(-location[0], -location[1]);
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }
}
