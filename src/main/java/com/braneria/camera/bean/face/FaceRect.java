package com.braneria.camera.bean.face;

/** A face box, in pixels of the picture it was found on. */
public class FaceRect {
    public int left;
    public int top;
    public int width;
    public int height;

    public FaceRect() {
    }

    public FaceRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
