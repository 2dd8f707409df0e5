/*
 * Lets the user pick a video through the system content picker and copies it into the app's
 * private files directory. The copy is then handed to CallShowDetailActivity as a new show.
 * initViews wires the back and pick buttons. onActivityResult does the copy and then finishes this
 * screen, so it does not stay on the back stack.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

import defaultpackage.FileUtils;
import defaultpackage.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The entry of one's own call-show video: the user picks a video, which is copied into the app's
 * files as the custom show and opened in the call-show pager's custom entry (with its upload
 * button).
 */
public class VideoUploadActivity extends BaseMvpActivity {
    /**
     * onActivityResult matches this request code; results for any other code are ignored.
     */
    private static final int REQUEST_PICK_VIDEO = 1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VideoUploadActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_upload;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_page_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_pick_video).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns quietly on a cancel, on another request's result, or when no content Uri came
        // back.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The millisecond time stamp gives picks made at different moments separate files, so an
        // earlier custom show is not overwritten. The name always ends in .mp4, whatever was
        // picked.
        File file = new File(getFilesDir(), "custom_show_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            FileUtils.copy(in, out);
        } catch (Exception e) {
            // Removes the partly written copy and keeps this screen open, so the user can pick
            // again.
            file.delete();
            ToastUtils.show(getString(R.string.video_upload_failed));
            return;
        }
        // A file Uri for the copy serves as both the video and the cover address, with id 0.
        String url = Uri.fromFile(file).toString();
        CallShowDetailActivity.startActivity(this, new MainClassifyReviewResponse.ShowListBean(0, url, url), true);
        finish();
    }
}
