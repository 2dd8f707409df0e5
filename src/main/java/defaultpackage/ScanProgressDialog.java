package defaultpackage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.braneria.camera.R;

/**
 * A spinner dialog shown while photos are scanned (type 0) or cleaned (type 1). The message is
 * the one given, or the type's own when null. It cannot be cancelled by the user.
 */
public class ScanProgressDialog extends Dialog {
    public static final int TYPE_SCAN = 0;
    public static final int TYPE_CLEAN = 1;

    private final String message;

    public ScanProgressDialog(Context context, int type, String message) {
        super(context);
        this.message = message != null ? message
                : context.getString(type == TYPE_CLEAN ? R.string.progress_cleaning : R.string.progress_scanning);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_progress);
        ((TextView) findViewById(R.id.tv_progress_message)).setText(message);
    }

    public String getMessage() {
        return message;
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
