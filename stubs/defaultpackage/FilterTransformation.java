package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the native cartoon filter of the "faca" engine, as a Glide transformation: the
 * picture, fitted to the requested size, with its colours reduced to a few flat levels and its
 * edges drawn dark. The template (the filter item's resData) picks the number of levels.
 */
public class FilterTransformation extends BitmapTransformation {
    private static final String ID = "defaultpackage.FilterTransformation";
    private final FilterItem item;

    public FilterTransformation(FilterItem item) {
        this.item = item;
    }

    /** 3, 4 or 5 colour levels per channel, by template. */
    public int getLevels() {
        String resData = item.getResData();
        return 3 + Math.abs((resData == null ? 0 : resData.hashCode()) % 3);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        int step = 255 / (getLevels() - 1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = in[y * width + x];
                int right = in[y * width + Math.min(width - 1, x + 1)];
                int below = in[Math.min(height - 1, y + 1) * width + x];
                int edge = Math.abs(luma(c) - luma(right)) + Math.abs(luma(c) - luma(below));
                int color = edge > 48 ? Color.rgb(30, 30, 30)
                        : Color.rgb(flat(Color.red(c), step), flat(Color.green(c), step), flat(Color.blue(c), step));
                out[y * width + x] = (c & 0xFF000000) | (color & 0x00FFFFFF);
            }
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static int luma(int c) {
        return (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
    }

    private static int flat(int value, int step) {
        return Math.min(255, Math.round(value / (float) step) * step);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + item.getResData()).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterTransformation
                && String.valueOf(item.getResData()).equals(String.valueOf(((FilterTransformation) o).item.getResData()));
    }

    @Override
    public int hashCode() {
        return (ID + item.getResData()).hashCode();
    }
}
