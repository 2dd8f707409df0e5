package com.components;

import android.content.Context;
import android.content.Intent;

/** The screen for uploading one's own call-show video; the upload comes with the call-show screens. */
public class VideoUploadActivity extends SimplePageActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VideoUploadActivity.class));
    }

    @Override
    public int getTitleRes() {
        return R.string.video_upload_title;
    }

    @Override
    public void initViews() {
        super.initViews();
        setMessage(getString(R.string.video_upload_message));
    }
}
