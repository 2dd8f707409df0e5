package defaultpackage;

import android.graphics.Bitmap;

/** The younger photo for one template (data = the template's position); null when it failed. */
public class RejuvenationResultEvent {
    private final Bitmap result;
    private final int data;

    public RejuvenationResultEvent(Bitmap result, int data) {
        this.result = result;
        this.data = data;
    }

    public Bitmap getResult() {
        return result;
    }

    public int getData() {
        return data;
    }
}
