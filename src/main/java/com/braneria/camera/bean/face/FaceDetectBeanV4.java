package com.braneria.camera.bean.face;

/** A face's gender and ethnicity, and its landmarks where a report needs them. */
public class FaceDetectBeanV4 extends BaseFaceResultBean {
    public static final Creator<FaceDetectBeanV4> CREATOR = BaseFaceScanBean.creator(FaceDetectBeanV4.class);

    public String gender;
    public String ethnicity;
    private FaceContour landMark;

    public FaceContour getLandMark() {
        return landMark;
    }

    public void setLandMark(FaceContour landMark) {
        this.landMark = landMark;
    }
}
