package tosdk.core.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the tosdk ad SDK's retain dialog, shown to a user who closes the ad early: "keep
 * watching" closes the dialog and tells the ad screen, "leave" closes the ad screen too.
 */
public class RetainDialogFragment extends DialogFragment {
    public DialogListener dialogListener;

    /** The ad screen's hooks for the dialog's buttons. */
    public interface DialogListener {
        /** The user chose to keep watching. */
        default void onContinue() {
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("看完视频才能领取奖励，确定离开吗？")
                .setPositiveButton("继续观看", (dialog, which) -> {
                    if (dialogListener != null) {
                        dialogListener.onContinue();
                    }
                })
                .setNegativeButton("离开", (dialog, which) -> requireActivity().finish())
                .create();
    }
}
