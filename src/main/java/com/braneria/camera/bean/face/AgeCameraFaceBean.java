package com.braneria.camera.bean.face;

/**
 * A face as the face server finds it: its key, gender ("Male" or "Female"), ethnicity, tilt,
 * box and landmarks, in pixels of the picture that was sent. imgScale is that picture's size
 * over the photo's and is set by the app, not the server.
 */
public class AgeCameraFaceBean extends BaseFaceScanBean {
    public static final Creator<AgeCameraFaceBean> CREATOR = creator(AgeCameraFaceBean.class);

    private String key;
    private String gender;
    private String ethnicity;
    private float roll_angle;
    private int age;
    private FaceRect rectangle;
    private FaceContour faceContour;
    private float imgScale = 1.0f;

    public String getKey() {
        return key;
    }

    public String getGender() {
        return gender;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public float getRoll_angle() {
        return roll_angle;
    }

    public int getAge() {
        return age;
    }

    public FaceRect getRectangle() {
        return rectangle;
    }

    public FaceContour getFaceContour() {
        return faceContour;
    }

    public float getImgScale() {
        return imgScale;
    }

    public void setImgScale(float imgScale) {
        this.imgScale = imgScale;
    }
}
