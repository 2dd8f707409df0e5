/*
 * Shows a confirm/cancel alert whose title and message come from the fragment's arguments, and
 * reports the chosen button to an optional listener. show() builds and displays the fragment in
 * one step, so the caller sets the listener on the returned fragment; that works because the
 * listener is read only when a button is clicked. The listener is a plain field, not saved in the
 * arguments, so a dialog the fragment manager restores has none until setListener is called again.
 */
package com.components;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/** Asks before a locked material is used: a title, a description, confirm and cancel. */
public class ResultPageDescFragment extends DialogFragment {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private Listener listener;

    /**
     * The activity must be a FragmentActivity, or the cast throws ClassCastException.
     */
    public static ResultPageDescFragment show(Activity activity, String title, String desc) {
        ResultPageDescFragment fragment = new ResultPageDescFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        fragment.setArguments(args);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "ResultPageDescFragment");
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("desc"))
                .setPositiveButton(R.string.report_desc_confirm, (dialog, which) -> {
                    // The listener is optional; with none set, the button only dismisses the
                    // dialog.
                    if (listener != null) listener.onConfirm();
                })
                .setNegativeButton(R.string.report_desc_cancel, (dialog, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
    }
}
