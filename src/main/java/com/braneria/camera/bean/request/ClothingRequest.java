package com.braneria.camera.bean.request;

/** Body of the face server's clothes-changing call: the photo (Base64 JPEG) and the outfit template. */
public class ClothingRequest {
    private String pic;
    private String templateId;

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
