package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A report result ready to show. With only a bitmap, it is the result over the original photo;
 * with a result bitmap as well, the bitmap is the "before" picture and the result the "after".
 * A null bitmap means the result failed.
 */
public class ImageResultEvent {
    private final Bitmap bitmap;
    private final Bitmap resultBitmap;
    private final Matrix matrix;

    public ImageResultEvent(Bitmap bitmap) {
        this(bitmap, null, null);
    }

    public ImageResultEvent(Bitmap bitmap, Bitmap resultBitmap) {
        this(bitmap, resultBitmap, null);
    }

    public ImageResultEvent(Bitmap bitmap, Bitmap resultBitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.resultBitmap = resultBitmap;
        this.matrix = matrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
