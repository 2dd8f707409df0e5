/*
 * Adds itself through the fragment manager with its title resource in the arguments, shows that
 * title inside the unlock_fun_title string, and dismisses before running the listener of the
 * tapped button.
 */
package com.braneria.camera.mvp.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneria.camera.R;

/** Offers a locked function: watch an ad to unlock it, or go on without unlocking. */
public class UnlockFunDialog extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_ITEM = "item";
    private View.OnClickListener watchAdListener;
    /**
     * The listeners are not in the arguments, so after the system rebuilds the dialog both are
     * null and the buttons only close it.
     */
    private View.OnClickListener directListener;

    public static UnlockFunDialog show(FragmentActivity activity, int titleRes, int itemId,
                                       View.OnClickListener watchAdListener, View.OnClickListener directListener) {
        UnlockFunDialog dialog = new UnlockFunDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleRes);
        args.putInt(KEY_ITEM, itemId);
        dialog.setArguments(args);
        dialog.watchAdListener = watchAdListener;
        dialog.directListener = directListener;
        // The dialog stays cancelable, so back closes it without calling either listener; the
        // commit allows state loss, so a late call does not throw.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "UnlockFunDialog").commitAllowingStateLoss();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unlock_fun, container, false);
        ((TextView) view.findViewById(R.id.tv_unlock_title)).setText(getString(R.string.unlock_fun_title, getString(getArguments().getInt(KEY_TITLE))));
        view.findViewById(R.id.btn_unlock_watch_ad).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (watchAdListener != null) {
                // The listener receives the tapped button's view.
                watchAdListener.onClick(v);
            }
        });
        view.findViewById(R.id.btn_unlock_direct).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // A null listener leaves the tap as a plain close.
            if (directListener != null) {
                directListener.onClick(v);
            }
        });
        return view;
    }
}
