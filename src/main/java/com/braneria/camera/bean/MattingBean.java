package com.braneria.camera.bean;

/**
 * One background template of the matting screens: its id, the photo type it is for, its picture's
 * ratio ("width:height"), the picture's address and whether it is locked.
 */
public class MattingBean {
    private String id;
    private int type;
    private String params;
    private String image;
    private boolean locked;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** The picture's ratio, "width:height". */
    public String getParamsList() {
        return params;
    }

    /** The picture's address. */
    public String getList() {
        return image;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
