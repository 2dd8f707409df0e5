/*
 * Opens the beauty contest result with the result bean, scan info, entrance and statistic prefix
 * as extras. It then shows both photos, both scores and the outcome. initViews runs after the
 * inherited setup and reads the scan info and result back from the intent. When either is missing,
 * the matching views keep their defaults.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.BeautyContestResultBean;
import com.braneria.camera.bean.face.ScanInfo;

/**
 * Result screen of the beauty contest: your photo and the rival's side by side, each face's score
 * under it, and who wins. Without a result only the photos show.
 */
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
    public int getLayoutId() {
        return R.layout.activity_beauty_contest_report;
    }

    @Override
    public void initViews() {
        super.initViews();
        ScanInfo scanInfo = getIntent().getParcelableExtra(EXTRA_KEY_SCAN_INFO);
        // The rival's photo is the second path in the scan info's image list. It is shown only
        // when that list has at least two entries.
        if (scanInfo != null && scanInfo.getImgList().size() > 1) {
            ((ImageView) findViewById(R.id.iv_rival_image)).setImageBitmap(BitmapFactory.decodeFile(scanInfo.getImgList().get(1)));
        }
        BeautyContestResultBean result = getIntent().getParcelableExtra(EXTRA_KEY_RESULT);
        if (result != null) {
            ((TextView) findViewById(R.id.tv_your_score)).setText(getString(R.string.face_score_result, result.you.getScore()));
            ((TextView) findViewById(R.id.tv_rival_score)).setText(getString(R.string.face_score_result, result.rival.getScore()));
            // The sign of getWinner picks the text: positive means you win, negative means the
            // rival wins, and zero is a draw. For example, -1 shows contest_rival_wins.
            int winner = result.getWinner();
            ((TextView) findViewById(R.id.tv_contest_winner)).setText(winner > 0 ? R.string.contest_you_win
                    : winner < 0 ? R.string.contest_rival_wins : R.string.contest_draw);
        }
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
