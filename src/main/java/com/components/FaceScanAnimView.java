/*
 * Runs two ValueAnimators. One is an endless scan that sweeps a line down and back up over the
 * visible part of the photo. The other is a one-shot face drawing whose fraction sets how many of
 * the face points are shown. The four draw methods differ only in whether they bring a box, points
 * or both, and all of them go through showFace. When a face drawing is stopped or replaced, its
 * field is cleared before it is cancelled, so only the current animator reports progress or its
 * end.
 */
package com.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceContour;
import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.face.FacePoint;
import com.braneria.camera.bean.face.FaceRect;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanning picture: the photo, centred, with a scan line sweeping over it while scanning.
 * When a face is drawn its box and landmarks appear one after another; the listener follows that
 * drawing (onProgressUpdate, 0 to 1) and is told when it is done (onReadyToStart). Face
 * coordinates are drawn at ((x, y - yOffset) × scaleRatio).
 */
public class FaceScanAnimView extends View {
    public static final long SCAN_MILLIS = 1500L;
    public static final long FACE_MILLIS = 1200L;

    public interface AnimationListener {
        void onReadyToStart();

        void onProgressUpdate(float progress);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<FacePoint> facePoints = new ArrayList<>();
    private RectF faceBox;
    private Bitmap image;
    private float scaleRatio = 1.0f;
    private int mYOffsetDis;
    private AnimationListener listener;
    private ValueAnimator scanAnimator;
    private ValueAnimator faceAnimator;
    private float scanFraction;
    private float faceFraction;

    public FaceScanAnimView(Context context) {
        this(context, null);
    }

    public FaceScanAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceScanAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#9933D6FF"));
        linePaint.setStrokeWidth(3 * density);
        pointPaint.setColor(Color.parseColor("#33D6FF"));
        boxPaint.setColor(Color.parseColor("#33D6FF"));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setmYOffsetDis(int yOffset) {
        mYOffsetDis = yOffset;
    }

    public boolean isScanning() {
        return scanAnimator != null && scanAnimator.isRunning();
    }

    public void startScan() {
        // Ignoring a second start keeps a single endless animator; a replaced one would go on
        // running and invalidating.
        if (isScanning()) {
            return;
        }
        scanAnimator = ValueAnimator.ofFloat(0f, 1f);
        scanAnimator.setDuration(SCAN_MILLIS);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes the line go down in SCAN_MILLIS and come back up over the next
        // SCAN_MILLIS, without jumping back to the top.
        scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scanAnimator.addUpdateListener(animation -> {
            scanFraction = (Float) animation.getAnimatedValue();
            invalidate();
        });
        scanAnimator.start();
    }

    /** Stops the scan line and any face drawing; a stopped face drawing reports no end. */
    public void stopScan() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        if (faceAnimator != null) {
            // cancel calls onAnimationEnd at once, so the field is cleared first; the end listener
            // then sees a different animator and does not call onReadyToStart. The box and the
            // points already shown stay on screen.
            ValueAnimator animator = faceAnimator;
            faceAnimator = null;
            animator.cancel();
        }
        invalidate();
    }

    public void drawFaceDetect(FaceDetectBean bean) {
        // Only a box is drawn from this bean, yet onReadyToStart still comes after FACE_MILLIS
        // even with no points.
        showFace(new FaceRect(bean.getX(), bean.getY(), bean.getWidth(), bean.getHeight()), null);
    }

    public void drawAgeCameraFace(AgeCameraFaceBean bean) {
        showFace(bean.getRectangle(), bean.getFaceContour());
    }

    public void drawCommonFace(CommonFaceBean bean) {
        showFace(bean.getRect(), bean.getFaceContour());
    }

    public void drawFaceContour(FaceContour contour) {
        showFace(null, contour);
    }

    private void showFace(FaceRect rect, FaceContour contour) {
        // The previous face's points are replaced, not merged with the new ones.
        facePoints.clear();
        if (contour != null) {
            facePoints.addAll(contour.getPoints());
        }
        // The box is mapped once, here, while points are mapped on every draw, so the scale ratio
        // and the offset must be set before a box is drawn. For example, y 300 with offset 100 and
        // ratio 0.5 maps to 100.
        faceBox = rect == null ? null : new RectF(mapX(rect.left), mapY(rect.top),
                mapX(rect.left + rect.width), mapY(rect.top + rect.height));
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
            // A cancelled animator can still deliver an update; the identity check keeps its
            // progress from reaching the listener.
            if (listener != null && faceAnimator == animator) {
                listener.onProgressUpdate(faceFraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (faceAnimator == animator) {
                    faceAnimator = null;
                    if (listener != null) {
                        listener.onReadyToStart();
                    }
                }
            }
        });
        faceAnimator = animator;
        // Resetting the fraction keeps the new face's points hidden until its first update,
        // instead of showing them all at the old drawing's last fraction.
        faceFraction = 0f;
        animator.start();
    }

    private float mapX(float x) {
        return x * scaleRatio;
    }

    private float mapY(float y) {
        return (y - mYOffsetDis) * scaleRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        // A photo larger than the view gets a negative left or top, which centres it and cuts off
        // its edges.
        float left = (getWidth() - image.getWidth()) / 2f;
        float top = (getHeight() - image.getHeight()) / 2f;
        canvas.drawBitmap(image, left, top, null);
        if (isScanning()) {
            // The scan line stays within the shown part of the photo. A 1200 px photo in a 1000 px
            // view has top -100, so the line runs from 0 to 1000 and sits at 500 when the fraction
            // is 0.5.
            float shownTop = Math.max(0, top);
            float shownBottom = Math.min(getHeight(), top + image.getHeight());
            float y = shownTop + (shownBottom - shownTop) * scanFraction;
            canvas.drawLine(Math.max(0, left), y, Math.min(getWidth(), left + image.getWidth()), y, linePaint);
        }
        if (faceBox != null) {
            canvas.drawRect(faceBox, boxPaint);
        }
        // ceil shows a point as soon as the fraction passes its share: 10 points at 0.25 show 3,
        // and at 0 none are shown.
        int shown = (int) Math.ceil(facePoints.size() * faceFraction);
        float radius = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < shown && i < facePoints.size(); i++) {
            FacePoint p = facePoints.get(i);
            canvas.drawCircle(mapX(p.x), mapY(p.y), radius, pointPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach ends the endless scan, which would otherwise keep invalidating a view
        // that is no longer on screen.
        stopScan();
        super.onDetachedFromWindow();
    }
}
