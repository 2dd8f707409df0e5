package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;

/** Merges a colour layer into a picture, as hair colouring does. */
public class ImageProcessor {
    private static final ImageProcessor INSTANCE = new ImageProcessor();

    public static ImageProcessor get() {
        return INSTANCE;
    }

    /**
     * The overlay, stretched to the base, is laid over it where the overlay is opaque, at half
     * strength, so the base's shading shows through.
     */
    public Bitmap merge(Context context, Bitmap base, Bitmap overlay) {
        int width = base.getWidth();
        int height = base.getHeight();
        Bitmap layer = Bitmap.createScaledBitmap(overlay, width, height, true);
        int[] basePixels = new int[width * height];
        int[] layerPixels = new int[width * height];
        base.getPixels(basePixels, 0, width, 0, 0, width, height);
        layer.getPixels(layerPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < basePixels.length; i++) {
            int b = basePixels[i];
            int l = layerPixels[i];
            float a = ((l >>> 24) / 255f) * 0.5f;
            int r = Math.round(((b >> 16) & 0xFF) * (1 - a) + ((l >> 16) & 0xFF) * a);
            int g = Math.round(((b >> 8) & 0xFF) * (1 - a) + ((l >> 8) & 0xFF) * a);
            int bl = Math.round((b & 0xFF) * (1 - a) + (l & 0xFF) * a);
            basePixels[i] = (b & 0xFF000000) | (r << 16) | (g << 8) | bl;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(basePixels, 0, width, 0, 0, width, height);
        return result;
    }
}
