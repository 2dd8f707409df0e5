package com.telderix.show.mvp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.app.AlertDialog;

import com.telderix.show.bean.event.RefreshSettingEvent;

import defaultpackage.ApplySwitchStore;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirms turning the call show off (the switch is already off when it opens). Cancel turns it
 * back on and tells the settings pages to re-read it.
 */
public class CloseCallShowDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(com.braneria.camera.R.string.close_call_show_message)
                .setPositiveButton(com.braneria.camera.R.string.close_call_show_confirm, null)
                .setNegativeButton(com.braneria.camera.R.string.close_call_show_cancel, (dialog, which) -> {
                    ApplySwitchStore.setApplied(true);
                    EventBus.getDefault().post(new RefreshSettingEvent());
                })
                .create();
    }
}
