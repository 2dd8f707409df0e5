/*
 * Carries a gender-swap bitmap; GenderSwapController also builds one holding null for postAsync.
 */
package defaultpackage;

import android.graphics.Bitmap;

public class GenderSwapResultEvent {
    private final Bitmap result;

    public GenderSwapResultEvent(Bitmap result) {
        this.result = result;
    }

    public Bitmap getResult() {
        return result;
    }
}
