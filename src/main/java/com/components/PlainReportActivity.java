package com.components;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.ScanInfo;

import defaultpackage.EventTracker;

/**
 * A function's result screen in its plain form: the function's title and the photo the function
 * worked on, with the launch extras kept for the function. Shared by the reports that have no
 * screen of their own yet.
 */
public abstract class PlainReportActivity extends BaseMvpActivity {
    public static final String EXTRA_KEY_RESULT = "EXTRA_KEY_RESULT";
    public static final String EXTRA_KEY_SCAN_INFO = "EXTRA_KEY_SCAN_INFO";
    public static final String EXTRA_IMG_PATH = "EXTRA_IMG_PATH";
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_STATISTIC_PREFIX = "EXTRA_STATISTIC_PREFIX";
    public static final String EXTRA_LOCK_FUN = "EXTRA_LOCK_FUN";
    public static final String EXTRA_INDEX = "extra_index";

    public ImageView resultImage;

    public abstract int getTitleRes();

    /** The statistics name of the function. */
    public abstract String getFunctionItem();

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain_report;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_report_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_report_title)).setText(getTitleRes());
        resultImage = findViewById(R.id.iv_report_image);
        String path = getImagePath();
        if (path != null) {
            resultImage.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        EventTracker.reportEvent("CommonResultShow", new String[]{
                "functionItem", getFunctionItem(), "FunctionEntrance", getIntent().getStringExtra(EXTRA_FROM)});
    }

    /** The photo shown: EXTRA_IMG_PATH, or the first photo of the scan info. */
    public String getImagePath() {
        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_IMG_PATH);
        if (path != null) {
            return path;
        }
        ScanInfo info = intent.getParcelableExtra(EXTRA_KEY_SCAN_INFO);
        if (info == null || info.getImgList() == null || info.getImgList().isEmpty()) {
            return null;
        }
        return info.getImgList().get(0);
    }
}
