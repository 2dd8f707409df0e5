package com.braneria.camera.bean.request;

/**
 * Body of the face server's babyReport call: the couple's face key, the chosen ethnicity item and
 * the baby's sex. The faces are the ones the server found in the couple's last photo.
 */
public class BabyReportRequest {
    private String key;
    private int ethnicity;
    private int sex;

    public void setKey(String key) {
        this.key = key;
    }

    public void setEthnicity(int ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
