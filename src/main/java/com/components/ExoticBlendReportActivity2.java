package com.components;

import android.app.Activity;
import android.content.Intent;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.ScanInfo;

/** Result screen of the exotic blend function (plain form), with the face data for the blend. */
public class ExoticBlendReportActivity2 extends PlainReportActivity {
    public static void startActivity(Activity activity, AgeCameraResultBean result, ScanInfo scanInfo,
                                     String from, String statisticPrefix, boolean lockFun) {
        Intent intent = new Intent(activity, ExoticBlendReportActivity2.class);
        intent.putExtra(EXTRA_KEY_RESULT, result);
        intent.putExtra(EXTRA_KEY_SCAN_INFO, scanInfo);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, statisticPrefix);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        activity.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return R.string.fun_title_exotic;
    }

    @Override
    public String getFunctionItem() {
        return "ExoticBlend";
    }
}
