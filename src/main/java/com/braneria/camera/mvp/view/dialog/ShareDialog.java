/*
 * Both show methods first put the content into the media store, then pass its URI to share, which
 * opens a chooser for ACTION_SEND or shows a toast when no URI was obtained.
 */
package com.braneria.camera.mvp.view.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.braneria.camera.R;

import defaultpackage.FileUtils;
import defaultpackage.ToastUtils;

/** Shares a picture or a video through Android's share sheet; it goes through the media store. */
public class ShareDialog {

    public static void show(Activity activity, Bitmap bitmap, String title) {
        // insertImage returns null when it fails, and share turns that into the error toast; an
        // empty title is replaced by a time-stamped name.
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                TextUtils.isEmpty(title) ? "share_" + System.currentTimeMillis() : title, null);
        share(activity, url, null, "image/*");
    }

    /** Shares the video file at path (copied into a media store video), with the address it came from as text. */
    public static void show(Activity activity, String path, String sourceUrl, String title) {
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, (TextUtils.isEmpty(title) ? "share_" + System.currentTimeMillis() : title) + ".mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri;
        // Any exception while opening the file, inserting the row or copying leaves uri null;
        // try-with-resources closes both streams either way.
        try (InputStream in = new FileInputStream(path)) {
            uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                FileUtils.copy(in, out);
            }
        } catch (Exception e) {
            uri = null;
        }
        share(activity, uri == null ? null : uri.toString(), sourceUrl, "video/*");
    }

    private static void share(Activity activity, String url, String text, String type) {
        if (url == null) {
            ToastUtils.show(R.string.msg_invalid_share_image);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        // Only the video path passes text, and an empty or null text adds no EXTRA_TEXT.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the chosen app read the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_dialog_title)));
    }
}
