/*
 * Presents the wallpaper choices as an AlertDialog list built from a show_local argument and
 * routes the tapped row to a Listener. show stores the flag and shows the fragment at once.
 * setListener may be called afterwards because the click handler reads the field only when a row
 * is tapped.
 */
package com.braneria.camera.mvp.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.app.AlertDialog;

import com.braneria.camera.R;

/**
 * The wallpaper actions sheet: set as wallpaper, and (when offered) save to the phone. Each choice
 * closes the sheet and goes to the listener.
 */
public class WallPaperFunctionFragment extends DialogFragment {

    public interface Listener {
        void onLocalClick();

        void onApplyClick();
    }

    /**
     * The listener is not saved with the fragment, so a recreated dialog has a null listener, and
     * its taps do nothing until setListener is called again.
     */
    private Listener listener;

    /** Shows the sheet; showLocal offers "save to phone" as well. */
    public static WallPaperFunctionFragment show(FragmentManager fragmentManager, boolean showLocal) {
        WallPaperFunctionFragment fragment = new WallPaperFunctionFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_local", showLocal);
        fragment.setArguments(args);
        fragment.show(fragmentManager, "wallpaper_function");
        return fragment;
    }

    public WallPaperFunctionFragment setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments count as no save option.
        boolean showLocal = getArguments() != null && getArguments().getBoolean("show_local");
        String[] items = showLocal
                ? new String[]{getString(R.string.wallpaper_apply), getString(R.string.wallpaper_save_local)}
                : new String[]{getString(R.string.wallpaper_apply)};
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    // Row 0 is always apply. Row 1 exists only with showLocal, so any other index
                    // means save.
                    if (which == 0) {
                        listener.onApplyClick();
                    } else {
                        listener.onLocalClick();
                    }
                })
                .setNegativeButton(R.string.wallpaper_cancel, null)
                .create();
    }
}
