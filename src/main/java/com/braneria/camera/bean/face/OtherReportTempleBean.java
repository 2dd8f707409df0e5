package com.braneria.camera.bean.face;

/** A template of the first face report: its thumbnail (a drawable id) and its name. */
public class OtherReportTempleBean {
    private final int iconRes;
    private final String name;

    public OtherReportTempleBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
