package com.braneria.camera.bean.face;

/**
 * The face data a report sends on to the server functions (aging, rejuvenation, exotic blend,
 * clothing): the face's key, gender, ethnicity and tilt. age and pic are filled per request.
 */
public class AgeCameraResultBean extends BaseFaceResultBean {
    public static final Creator<AgeCameraResultBean> CREATOR = BaseFaceScanBean.creator(AgeCameraResultBean.class);

    public String key;
    public String gender;
    public String ethnicity;
    public float roll_angle;
    public FaceRect rectangle;
    public boolean mIsSecondRequest;
    public String age;
    public String pic;
}
