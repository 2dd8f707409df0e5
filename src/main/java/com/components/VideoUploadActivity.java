package com.components;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/** The screen for uploading one's own call-show video; the upload comes with the call-show screens. */
public class VideoUploadActivity extends BaseMvpActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VideoUploadActivity.class));
    }

    @Override
    public int getLayoutId() {
        return com.braneria.camera.R.layout.activity_simple_page;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(com.braneria.camera.R.id.tv_page_title)).setText(com.braneria.camera.R.string.video_upload_title);
        ((TextView) findViewById(com.braneria.camera.R.id.tv_page_message)).setText(com.braneria.camera.R.string.video_upload_message);
        findViewById(com.braneria.camera.R.id.iv_page_back).setOnClickListener(v -> finish());
    }
}
