package defaultpackage;

import android.content.Context;
import android.widget.Toast;

/** A short tip over the screen until hidden. */
public class TipPopup {
    private final Context context;
    private Toast toast;

    public TipPopup(Context context) {
        this.context = context;
    }

    public void show(String tip) {
        hide();
        toast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
