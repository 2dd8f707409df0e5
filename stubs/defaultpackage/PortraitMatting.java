package defaultpackage;

import android.graphics.Bitmap;

/**
 * Stand-in for a person-matting (segmentation) SDK, which cannot be had here: it keys out the
 * photo's background, taken as the mean colour along the photo's edges; what differs from that
 * colour is kept as the person, the rest becomes transparent.
 */
public class PortraitMatting {
    /** How far (sum of the three channel differences) a pixel may be from the background colour and still count as background. */
    private static final int TOLERANCE = 90;

    public static Bitmap cutOut(Bitmap photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += (pixels[i] >> 16) & 0xff;
                g += (pixels[i] >> 8) & 0xff;
                b += pixels[i] & 0xff;
                n++;
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int distance = Math.abs(((p >> 16) & 0xff) - (int) (r / n)) + Math.abs(((p >> 8) & 0xff) - (int) (g / n))
                    + Math.abs((p & 0xff) - (int) (b / n));
            if (distance < TOLERANCE) {
                pixels[i] = 0;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
