package defaultpackage;

import android.content.Context;
import android.widget.Toast;

/** A short message over the screen while an ad unlocks or a save runs; it needs no window of its own. */
public class DialogHelper {
    private final Context context;
    private Toast toast;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void show(String message) {
        dismiss();
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
