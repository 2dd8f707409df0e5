package com.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import defaultpackage.PushMessage;

/** A notice from the service (for example a suspension notice) over the screen; it cannot be dismissed by the user. */
public class PushDialog extends DialogFragment {
    private static final String TAG = "PushDialog";
    private static final String KEY_MESSAGE = "message";

    /** Shows the message, replacing one already shown. */
    public static void show(FragmentActivity activity, PushMessage message) {
        dismiss(activity);
        PushDialog dialog = new PushDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message.getMessage());
        dialog.setArguments(args);
        dialog.setCancelable(false);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, TAG).commitNowAllowingStateLoss();
    }

    /** Takes the shown message away; nothing happens when none is shown. */
    public static void dismiss(FragmentActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (shown instanceof PushDialog) {
            ((PushDialog) shown).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .create();
    }
}
