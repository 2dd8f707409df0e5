package com.braneria.camera.bean.face;

/** A face of a beauty contest: its box, landmarks and the score the server gives it. */
public class BeautyContestFaceBean extends BaseFaceScanBean {
    public static final Creator<BeautyContestFaceBean> CREATOR = creator(BeautyContestFaceBean.class);

    private int x;
    private int y;
    private int width;
    private int height;
    private int score;
    private FaceContour faceContour;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScore() {
        return score;
    }

    public FaceContour getFaceContour() {
        return faceContour;
    }
}
