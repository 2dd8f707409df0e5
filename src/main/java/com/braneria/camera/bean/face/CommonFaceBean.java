package com.braneria.camera.bean.face;

/**
 * A face in pixels of the photo itself: from the on-device detector, or a server face brought
 * back to the photo's scale. key is the server's key of the face, empty for on-device faces.
 */
public class CommonFaceBean extends BaseFaceScanBean {
    public static final Creator<CommonFaceBean> CREATOR = creator(CommonFaceBean.class);

    private String key = "";
    private FaceRect rect;
    private float rollAngle;
    private FaceContour faceContour;

    public CommonFaceBean() {
    }

    public CommonFaceBean(String key, FaceRect rect, float rollAngle, FaceContour faceContour) {
        this.key = key;
        this.rect = rect;
        this.rollAngle = rollAngle;
        this.faceContour = faceContour;
    }

    public String getKey() {
        return key;
    }

    public FaceRect getRect() {
        return rect;
    }

    public float getRollAngle() {
        return rollAngle;
    }

    public FaceContour getFaceContour() {
        return faceContour;
    }
}
