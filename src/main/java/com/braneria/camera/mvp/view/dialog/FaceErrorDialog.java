/*
 * Keeps the title and button texts as resource ids in the arguments and the two actions in fields;
 * show commits the fragment, and onCreateView binds each button through bindButton.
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

/**
 * A message with up to two buttons: the first runs the first action, the second the second, and
 * either closes the dialog. A button whose text is -1 is not shown. Back does not close it.
 */
public class FaceErrorDialog extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_FIRST = "first";
    private static final String KEY_SECOND = "second";
    private Runnable firstAction;
    /**
     * The actions are not in the arguments, so a dialog rebuilt by the system has none, and its
     * buttons only close it.
     */
    private Runnable secondAction;

    /**
     * Pass -1 as firstRes or secondRes to hide that button; the title must be a real string
     * resource.
     */
    public static FaceErrorDialog show(FragmentActivity activity, int titleRes, int firstRes, int secondRes,
                                       Runnable firstAction, Runnable secondAction) {
        FaceErrorDialog dialog = new FaceErrorDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleRes);
        args.putInt(KEY_FIRST, firstRes);
        args.putInt(KEY_SECOND, secondRes);
        dialog.setArguments(args);
        dialog.firstAction = firstAction;
        dialog.secondAction = secondAction;
        dialog.setCancelable(false);
        // Committed with state loss allowed, so calling this after the activity has saved its
        // state does not throw; the dialog appears once the transaction runs, not when this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "FaceErrorDialog").commitAllowingStateLoss();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_face_error, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(getArguments().getInt(KEY_TITLE));
        bindButton((TextView) view.findViewById(R.id.btn_dialog_first), getArguments().getInt(KEY_FIRST), firstAction);
        bindButton((TextView) view.findViewById(R.id.btn_dialog_second), getArguments().getInt(KEY_SECOND), secondAction);
        return view;
    }

    private void bindButton(TextView button, int textRes, final Runnable action) {
        if (textRes == -1) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(textRes);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, and a null action simply closes it.
            dismissAllowingStateLoss();
            if (action != null) {
                action.run();
            }
        });
    }
}
