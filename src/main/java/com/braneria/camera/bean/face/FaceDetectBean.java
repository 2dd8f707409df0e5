package com.braneria.camera.bean.face;

/** A face box as the face server finds it, with its estimated age and gender. */
public class FaceDetectBean extends BaseFaceScanBean {
    public static final Creator<FaceDetectBean> CREATOR = creator(FaceDetectBean.class);

    private int x;
    private int y;
    private int width;
    private int height;
    private int age;
    private String gender;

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

    public int getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }
}
