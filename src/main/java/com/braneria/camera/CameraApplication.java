package com.braneria.camera;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import defaultpackage.AppContext;
import defaultpackage.AppLifecycleTracker;
import defaultpackage.ConfigCenter;
import defaultpackage.PictureCleaner;
import defaultpackage.PreferenceHelper;
import defaultpackage.PushNotificationManager;

/**
 * The app: sets up the shared context, the preference stores, the config store, the scheduled
 * local notifications and the photo cleaner.
 */
public class CameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        PreferenceHelper.init(this);
        MMKV.initialize(this);
        ConfigCenter.getInstance().init(this);
        new AppLifecycleTracker().register(this);
        PushNotificationManager.getInstance(this).init();
        PictureCleaner.initScreen(this);
    }
}
