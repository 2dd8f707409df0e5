package com.braneria.camera.bean.face;

import java.util.List;

/** The face boxes found on a photo, for age recognition. */
public class FaceDetectRectBean extends BaseFaceResultBean {
    public static final Creator<FaceDetectRectBean> CREATOR = BaseFaceScanBean.creator(FaceDetectRectBean.class);

    private List<FaceDetectBean> list;

    public List<FaceDetectBean> getList() {
        return list;
    }

    public void setList(List<FaceDetectBean> list) {
        this.list = list;
    }
}
