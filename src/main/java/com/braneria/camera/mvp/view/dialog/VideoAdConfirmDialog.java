package com.braneria.camera.mvp.view.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/** Asks whether to watch a video ad for something: watch, or close. */
public class VideoAdConfirmDialog {
    public static void show(Activity activity, int title, int message, int watch, int close, Runnable onWatch, Runnable onClose) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(watch, (dialog, which) -> onWatch.run())
                .setNegativeButton(close, (dialog, which) -> onClose.run())
                .show();
    }
}
