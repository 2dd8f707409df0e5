/*
 * Asks the user before clearing the app's caches. On confirm, it deletes the contents of the
 * internal and external cache folders on ThreadPool's background executor. It then posts
 * EventClearCache on the main thread. Cancel does nothing.
 */
package com.telderix.show.mvp.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.app.AlertDialog;

import com.telderix.show.bean.event.EventClearCache;
import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/** Asks before clearing the app's cache folders; clears them in the background, then posts EventClearCache. */
public class CacheDialogFragment extends DialogFragment {

    public static DialogFragment newInstance() {
        return new CacheDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The application context is captured so the background work holds no reference to the
        // activity and still works after the dialog is gone.
        final Context app = requireContext().getApplicationContext();
        return new AlertDialog.Builder(requireContext())
                .setMessage(com.braneria.camera.R.string.clear_cache_message)
                .setPositiveButton(com.braneria.camera.R.string.clear_cache_confirm, (dialog, which) ->
                        ThreadPool.runOnNonUIThread(() -> {
                            clear(app.getCacheDir());
                            // getExternalCacheDir can return null when shared storage is
                            // unavailable; clear returns at once on null.
                            clear(app.getExternalCacheDir());
                            // Posted only after both folders are processed, and on the main thread
                            // through the UI handler.
                            ThreadPool.runUITask(() -> EventBus.getDefault().post(new EventClearCache()));
                        }))
                .setNegativeButton(com.braneria.camera.R.string.clear_cache_cancel, null)
                .create();
    }

    /** Deletes what the folder holds, keeping the folder. */
    static void clear(File dir) {
        // listFiles returns null for a missing path, a non-folder or an I/O error, so all three
        // end the call without doing anything.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The subfolder is emptied first because File.delete fails on a non-empty folder. A
            // delete that fails is ignored, and the file stays.
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
