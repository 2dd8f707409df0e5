package com.braneria.camera.bean.request;

/**
 * Body of the face server's detectFace call: the picture as Base64 JPEG, the face type the
 * function wants (1 couple, 2 face boxes, 3 face with landmarks, 4 ethnicity, 5 scored faces,
 * 10 age boxes) and flag 1 to ask for landmarks.
 */
public class DetectFaceRequest {
    private String pic;
    private int type;
    private int flag;

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
