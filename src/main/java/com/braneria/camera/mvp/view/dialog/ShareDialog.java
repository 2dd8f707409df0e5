package com.braneria.camera.mvp.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;

import com.braneria.camera.R;

import defaultpackage.ToastUtils;

/** Shares a picture through Android's share sheet; the picture goes through the media store. */
public class ShareDialog {

    public static void show(Activity activity, Bitmap bitmap, String title) {
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                TextUtils.isEmpty(title) ? "share_" + System.currentTimeMillis() : title, null);
        share(activity, url, null);
    }

    /** Shares the picture file at path, with the address it came from as text. */
    public static void show(Activity activity, String path, String sourceUrl, String title) {
        String url;
        try {
            url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), path,
                    TextUtils.isEmpty(title) ? "share_" + System.currentTimeMillis() : title, null);
        } catch (FileNotFoundException e) {
            url = null;
        }
        share(activity, url, sourceUrl);
    }

    private static void share(Activity activity, String imageUrl, String text) {
        if (imageUrl == null) {
            ToastUtils.show(R.string.msg_invalid_share_image);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_dialog_title)));
    }
}
