package com.braneria.camera.bean.face;

import java.util.ArrayList;
import java.util.List;

/**
 * The landmarks of one face as the face server sends them: named points for brows, eyes, nose,
 * mouth corners and chin, plus the face outline from ear to ear.
 */
public class FaceContour {
    public FacePoint leftEyebrow;
    public FacePoint rightEyebrow;
    public FacePoint leftEye;
    public FacePoint rightEye;
    public FacePoint noseTip;
    public FacePoint mouthLeft;
    public FacePoint mouthRight;
    public FacePoint chin;
    public List<FacePoint> outline = new ArrayList<>();

    /** Every point, named ones first; missing ones are left out. */
    public List<FacePoint> getPoints() {
        List<FacePoint> points = new ArrayList<>();
        for (FacePoint p : new FacePoint[]{leftEyebrow, rightEyebrow, leftEye, rightEye, noseTip,
                mouthLeft, mouthRight, chin}) {
            if (p != null) {
                points.add(p);
            }
        }
        if (outline != null) {
            points.addAll(outline);
        }
        return points;
    }

    /** Moves every point by (dx, dy), e.g. from a composed picture back into one of its parts. */
    public void translate(int dx, int dy) {
        for (FacePoint p : getPoints()) {
            p.x += dx;
            p.y += dy;
        }
    }

    /** A copy with every coordinate divided by the scale the picture was sent at. */
    public FaceContour unscaled(float scaleX, float scaleY) {
        FaceContour copy = new FaceContour();
        copy.leftEyebrow = unscale(leftEyebrow, scaleX, scaleY);
        copy.rightEyebrow = unscale(rightEyebrow, scaleX, scaleY);
        copy.leftEye = unscale(leftEye, scaleX, scaleY);
        copy.rightEye = unscale(rightEye, scaleX, scaleY);
        copy.noseTip = unscale(noseTip, scaleX, scaleY);
        copy.mouthLeft = unscale(mouthLeft, scaleX, scaleY);
        copy.mouthRight = unscale(mouthRight, scaleX, scaleY);
        copy.chin = unscale(chin, scaleX, scaleY);
        if (outline != null) {
            for (FacePoint p : outline) {
                copy.outline.add(unscale(p, scaleX, scaleY));
            }
        }
        return copy;
    }

    private static FacePoint unscale(FacePoint p, float scaleX, float scaleY) {
        if (p == null) {
            return null;
        }
        return new FacePoint(scaleX == 0 ? p.x : p.x / scaleX, scaleY == 0 ? p.y : p.y / scaleY);
    }
}
