package com.braneria.camera.utils;

import defaultpackage.RemoteSettings;

/** Whether the newest functions (AI cartoon, background change) are switched on by config. */
public class NewFunHelper {
    private static final NewFunHelper INSTANCE = new NewFunHelper();

    public static NewFunHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNewFunEnabled() {
        return RemoteSettings.isNewFunEnabled();
    }
}
