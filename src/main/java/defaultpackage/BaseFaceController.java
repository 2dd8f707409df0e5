package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the report's per-feature controllers. process(position) works out the result of the
 * template at position from the photo off the main thread and posts the feature's event; the
 * screen hands the event's result back to onResult, which posts the ImageResultEvent the screen
 * shows. Templates are numbered from 1 ("原图" is 0).
 */
public abstract class BaseFaceController {
    public final Activity activity;
    public final String imagePath;
    public Disposable task;

    public BaseFaceController(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    /** Runs the work on the io scheduler and posts the event it returns; a failure posts failed. */
    protected void postAsync(Callable<Object> work, Object failed) {
        release();
        task = Observable.fromCallable(work)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .subscribe(event -> EventBus.getDefault().post(event),
                        e -> EventBus.getDefault().post(failed));
    }

    protected Bitmap decodePhoto() throws Exception {
        Bitmap bitmap = BitmapFileUtils.decode(imagePath);
        if (bitmap == null) {
            throw new IllegalStateException("photo unreadable: " + imagePath);
        }
        return bitmap;
    }

    protected static void showResult(Bitmap result) {
        EventBus.getDefault().post(new ImageResultEvent(result));
    }

    public void release() {
        if (task != null && !task.isDisposed()) {
            task.dispose();
        }
    }

    /** Maps each pixel's colour; alpha is kept. */
    public interface PixelOp {
        int map(int red, int green, int blue);
    }

    public static Bitmap transform(Bitmap source, PixelOp op) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int rgb = op.map(Color.red(c), Color.green(c), Color.blue(c));
            pixels[i] = (c & 0xFF000000) | (rgb & 0x00FFFFFF);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static int rgb(float red, float green, float blue) {
        return Color.rgb(clamp(red), clamp(green), clamp(blue));
    }

    public static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /** A mean of each pixel with its neighbours within radius: the skin looks smoother. */
    public static Bitmap smooth(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = Math.min(height - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int c = in[yy * width + Math.min(width - 1, Math.max(0, x + dx))];
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                out[y * width + x] = (in[y * width + x] & 0xFF000000) | (Color.rgb(r / n, g / n, b / n) & 0x00FFFFFF);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
