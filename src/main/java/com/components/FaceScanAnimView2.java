/*
 * Draws a horizontal line that sweeps down and back over the image while a repeating scan animator
 * runs, and draws a face outline (a rectangle and landmark dots) on top of it. showFace turns each
 * kind of face input into a scaled box and a point list. It then starts a one-shot animator whose
 * fraction decides how many dots onDraw shows, and only the animator that is still current reports
 * ratios and its end to the listener. Both animators write fields that onDraw reads, and stopping
 * or detaching cancels them. Call setScaleRatio before the face data: the box is scaled once when
 * it is set, while the dots are scaled at every draw.
 */
package com.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceContour;
import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.face.FacePoint;
import com.braneria.camera.bean.face.FaceRect;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo slot of the couple screen: the photo (an ImageView, loaded by Glide) with a scan line
 * sweeping over it while scanning. A face given to it is drawn over the photo, box and landmarks
 * one after another; the listener follows that drawing (onRatioChanged, 0 to 1) and hears when it
 * is done (onAnimationEnd). Face coordinates are drawn at (x, y) × scaleRatio.
 */
public class FaceScanAnimView2 extends AppCompatImageView {
    /**
     * Duration of one pass in one direction; with REVERSE repeat, a full down-and-back cycle takes
     * twice this.
     */
    public static final long SCAN_MILLIS = 1500L;
    /**
     * Time from no dots to all dots of a face.
     */
    public static final long FACE_MILLIS = 1200L;

    public interface AnimationListener {
        void onAnimationEnd();

        void onRatioChanged(float ratio);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<FacePoint> facePoints = new ArrayList<>();
    private RectF faceBox;
    private float scaleRatio = 1.0f;
    private AnimationListener listener;
    private ValueAnimator scanAnimator;
    private ValueAnimator faceAnimator;
    /**
     * Last value of the scan animator, 0 at the top to 1 at the bottom; onDraw multiplies it by
     * the view height.
     */
    private float scanFraction;
    /**
     * Share of facePoints drawn; it is reset to 0 for each new face so the previous face's
     * fraction never shows the new points.
     */
    private float faceFraction;

    public FaceScanAnimView2(Context context) {
        this(context, null);
    }

    public FaceScanAnimView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are in dp: the scan line is 3 dp and the face strokes 1 dp, e.g. 9 px and
        // 3 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#9933D6FF"));
        linePaint.setStrokeWidth(3 * density);
        facePaint.setColor(Color.parseColor("#33D6FF"));
        facePaint.setStrokeWidth(density);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void startScanAnimation() {
        // A running scan is left alone, so repeated calls neither stack animators nor restart the
        // sweep.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            return;
        }
        scanAnimator = ValueAnimator.ofFloat(0f, 1f);
        scanAnimator.setDuration(SCAN_MILLIS);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes the line travel back up instead of jumping to the top at each repeat.
        scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scanAnimator.addUpdateListener(animation -> {
            scanFraction = (Float) animation.getAnimatedValue();
            invalidate();
        });
        scanAnimator.start();
    }

    /** Stops the scan line and any face drawing; a stopped face drawing reports no end. */
    public void stopScanAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        if (faceAnimator != null) {
            // faceAnimator is cleared before cancel because cancelling a started animator runs
            // onAnimationEnd; the end listener then finds a different faceAnimator and reports
            // nothing.
            ValueAnimator animator = faceAnimator;
            faceAnimator = null;
            animator.cancel();
        }
        invalidate();
    }

    /** Stops the animations and clears the face. */
    public void reset() {
        stopScanAnimation();
        facePoints.clear();
        faceBox = null;
        invalidate();
    }

    public void setFaceData(FaceDetectBean bean) {
        // A detection bean carries only a rectangle, so no dots are drawn and the fraction only
        // drives the listener.
        showFace(new FaceRect(bean.getX(), bean.getY(), bean.getWidth(), bean.getHeight()), null);
    }

    public void setFaceData(CommonFaceBean bean) {
        showFace(bean.getRect(), bean.getFaceContour());
    }

    public void setFaceData(AgeCameraFaceBean bean) {
        showFace(bean.getRectangle(), bean.getFaceContour());
    }

    public void setFaceContour(FaceContour contour) {
        // With a null rect, any previous box is removed.
        showFace(null, contour);
    }

    private void showFace(FaceRect rect, FaceContour contour) {
        facePoints.clear();
        if (contour != null) {
            facePoints.addAll(contour.getPoints());
        }
        // Example: left 10, top 20, width 100, height 50 at scaleRatio 2 gives the box (20, 40,
        // 220, 140).
        faceBox = rect == null ? null : new RectF(rect.left * scaleRatio, rect.top * scaleRatio,
                (rect.left + rect.width) * scaleRatio, (rect.top + rect.height) * scaleRatio);
        // Same order as in stopScanAnimation: clearing the field first keeps the replaced animator
        // from reporting an end or further ratios.
        if (faceAnimator != null) {
            ValueAnimator previous = faceAnimator;
            faceAnimator = null;
            previous.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FACE_MILLIS);
        animator.addUpdateListener(animation -> {
            faceFraction = (Float) animation.getAnimatedValue();
            invalidate();
            // The identity check drops frames from an animator that has since been replaced.
            if (listener != null && faceAnimator == animator) {
                listener.onRatioChanged(faceFraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (faceAnimator == animator) {
                    faceAnimator = null;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            }
        });
        faceAnimator = animator;
        faceFraction = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line shows only while the scan runs; after stopScanAnimation the next draw leaves it
        // out.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            float y = getHeight() * scanFraction;
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
        if (faceBox != null) {
            facePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(faceBox, facePaint);
        }
        facePaint.setStyle(Paint.Style.FILL);
        // ceil shows the first dot as soon as the fraction passes 0: with 68 points and fraction
        // 0.1, 6.8 rounds up to 7 dots, and at 1 all 68 show.
        int shown = (int) Math.ceil(facePoints.size() * faceFraction);
        // The dot radius is 2 dp.
        float radius = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < shown && i < facePoints.size(); i++) {
            FacePoint p = facePoints.get(i);
            canvas.drawCircle(p.x * scaleRatio, p.y * scaleRatio, radius, facePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps the infinite scan animator from invalidating a view that has left
        // the window.
        stopScanAnimation();
        super.onDetachedFromWindow();
    }
}
