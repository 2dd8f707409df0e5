package com.braneria.camera.bean.face;

/** One landmark point of a face, in pixels of the picture it was found on. */
public class FacePoint {
    public float x;
    public float y;

    public FacePoint() {
    }

    public FacePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
