package defaultpackage;

import android.graphics.Bitmap;

/** The animal picture of one template; a null result carries the error code and message. */
public class AnimalPredictResultEvent {
    private final Bitmap result;
    private final int code;
    private final String message;

    public AnimalPredictResultEvent(Bitmap result, int code, String message) {
        this.result = result;
        this.code = code;
        this.message = message;
    }

    public Bitmap getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
