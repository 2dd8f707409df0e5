package com.braneria.camera.bean.request;

/** Body of the face server's beauty call: a picture with two faces, as Base64 JPEG. */
public class BeautyRequest {
    private String pic;

    public void setPic(String pic) {
        this.pic = pic;
    }
}
