package defaultpackage;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

/**
 * Stand-in for a face of the on-device vision detector (Google Mobile Vision, which cannot run
 * here): its box, its tilt (Euler Z) and its landmarks by the detector's landmark types.
 */
public class FaceLandmarkData {
    public static final int BOTTOM_MOUTH = 0;
    public static final int LEFT_EYE = 4;
    public static final int LEFT_MOUTH = 5;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_EYE = 10;
    public static final int RIGHT_MOUTH = 11;

    private final RectF bounds;
    private final float rollAngle;
    private final SparseArray<PointF> landmarks = new SparseArray<>();

    public FaceLandmarkData(RectF bounds, float rollAngle) {
        this.bounds = bounds;
        this.rollAngle = rollAngle;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getRollAngle() {
        return rollAngle;
    }

    public void setLandmark(int type, PointF point) {
        landmarks.put(type, point);
    }

    /** The landmark of that type, or null when the detector did not find it. */
    public PointF getLandmark(int type) {
        return landmarks.get(type);
    }
}
