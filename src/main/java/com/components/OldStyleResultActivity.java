package com.components;

import android.app.Activity;
import android.content.Intent;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.face.ScanInfo;

/** Result screen of the old-style clothes function (plain form), for the chosen template index. */
public class OldStyleResultActivity extends PlainReportActivity {
    public static void startActivity(Activity activity, FaceDetectBeanV4 result, ScanInfo scanInfo,
                                     String from, String statisticPrefix, boolean lockFun, int index) {
        Intent intent = new Intent(activity, OldStyleResultActivity.class);
        intent.putExtra(EXTRA_KEY_RESULT, result);
        intent.putExtra(EXTRA_KEY_SCAN_INFO, scanInfo);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, statisticPrefix);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return R.string.fun_title_old_style;
    }

    @Override
    public String getFunctionItem() {
        return "oldcustom";
    }
}
