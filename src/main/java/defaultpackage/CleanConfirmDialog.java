/*
 * Asks the user to confirm a clean in a two-button dialog built from the face-error layout. The
 * title states the number of chosen pictures, the first button only closes the dialog, and the
 * second closes it and then calls the confirm listener.
 */
package defaultpackage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.braneria.camera.R;

/** Asks before the chosen pictures are cleaned: cancel, or clean. */
public class CleanConfirmDialog extends Dialog {
    private final int count;
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /** count pictures are chosen in the list named entranceName. */
    public CleanConfirmDialog(Context context, int count, String entranceName) {
        super(context);
        this.count = count;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the title view and the two button ids that are filled in below.
        setContentView(R.layout.dialog_face_error);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(getContext().getString(R.string.clean_confirm, count));
        TextView cancel = findViewById(R.id.btn_dialog_first);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView clean = findViewById(R.id.btn_dialog_second);
        clean.setText(R.string.clean_action);
        // A listener must be set with setOnConfirmListener before this button is tapped, because
        // nothing is set by default. dismiss runs before onConfirm, so the dialog is already
        // closed when the clean starts.
        clean.setOnClickListener(v -> {
            dismiss();
            onConfirmListener.onConfirm();
        });
    }

    /**
     * onCreate runs when the dialog is first shown, and it builds the texts and click handlers at
     * that point.
     */
    public void showDialog() {
        show();
    }
}
