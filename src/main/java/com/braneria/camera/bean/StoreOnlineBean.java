package com.braneria.camera.bean;

import java.io.Serializable;

/** A template of the online template store. */
public class StoreOnlineBean implements Serializable {
    private String pkgName;

    public String getPkgName() {
        return pkgName;
    }
}
