/*
 * Reuses the face-error dialog layout as a one-button notice that cleaning is done: the first
 * button is hidden and the second becomes an OK that dismisses the dialog.
 */
package defaultpackage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braneria.camera.R;

/** Says that the chosen pictures have been cleaned; its button closes it. */
public class ResultDialog extends Dialog {
    public ResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_error);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.clean_done);
        // Hiding the first button leaves the relabelled second one as the dialog's only button.
        findViewById(R.id.btn_dialog_first).setVisibility(View.GONE);
        TextView ok = findViewById(R.id.btn_dialog_second);
        ok.setText(R.string.clean_ok);
        ok.setOnClickListener(v -> dismiss());
    }

    public void showDialog() {
        show();
    }
}
