package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The image of an image wallpaper and how it fills a screen: scaled to cover it, centred. The
 * status bar height is that of the screen the wallpaper was chosen on.
 */
public class WallpaperPreview {
    private final Bitmap bitmap;
    private final int statusBarHeight;

    public WallpaperPreview(Bitmap bitmap, int statusBarHeight) {
        this.bitmap = bitmap;
        this.statusBarHeight = statusBarHeight;
    }

    /** Draws the image over a width x height surface. */
    public void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(Color.BLACK);
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
