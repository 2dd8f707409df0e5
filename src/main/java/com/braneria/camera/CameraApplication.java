package com.braneria.camera;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import defaultpackage.AppContext;
import defaultpackage.AppLifecycleTracker;
import defaultpackage.ConfigCenter;
import defaultpackage.PreferenceHelper;

/** The app: sets up the shared context, the preference stores and the config store. */
public class CameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        PreferenceHelper.init(this);
        MMKV.initialize(this);
        ConfigCenter.getInstance().init(this);
        new AppLifecycleTracker().register(this);
    }
}
