/*
 * Wraps the bitmap produced by a future-baby job so it can travel as an event.
 */
package defaultpackage;

import android.graphics.Bitmap;

public class FutureBabyResultEvent {
    private final Bitmap result;

    public FutureBabyResultEvent(Bitmap result) {
        this.result = result;
    }

    public Bitmap getResult() {
        return result;
    }
}
