package com.components;

import android.app.Activity;
import android.content.Intent;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.BeautyContestResultBean;
import com.braneria.camera.bean.face.ScanInfo;

/** Result screen of the beauty contest (plain form): your photo and the two faces' result. */
public class BeautyContestReportActivity extends PlainReportActivity {
    public static void startActivity(Activity activity, BeautyContestResultBean result, ScanInfo scanInfo,
                                     String from, String statisticPrefix) {
        Intent intent = new Intent(activity, BeautyContestReportActivity.class);
        intent.putExtra(EXTRA_KEY_RESULT, result);
        intent.putExtra(EXTRA_KEY_SCAN_INFO, scanInfo);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, statisticPrefix);
        activity.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return R.string.fun_title_beauty_contest;
    }

    @Override
    public String getFunctionItem() {
        return "beautycontest";
    }
}
