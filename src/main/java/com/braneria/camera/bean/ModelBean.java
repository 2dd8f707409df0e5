package com.braneria.camera.bean;

/** A bundled sample model: its photo's pictures at its own age and at 50, 70 and 90 (drawable ids). */
public class ModelBean {
    private final int defaultRes;
    private final int res50;
    private final int res70;
    private final int res90;

    public ModelBean(int defaultRes, int res50, int res70, int res90) {
        this.defaultRes = defaultRes;
        this.res50 = res50;
        this.res70 = res70;
        this.res90 = res90;
    }

    public int getDefaultRes() {
        return defaultRes;
    }

    public int getRes50() {
        return res50;
    }

    public int getRes70() {
        return res70;
    }

    public int getRes90() {
        return res90;
    }
}
