/*
 * Replaces each pixel with the plain average of a sparse grid of samples around it. Alpha is
 * averaged with the colour channels, and every pixel is read from the untouched input.
 */
package defaultpackage;

import android.graphics.Bitmap;

/** A box blur of radius pixels, on a copy or (inPlace) on the bitmap itself. */
public class FastBlur {
    public static Bitmap blur(Bitmap source, int radius, boolean inPlace) {
        // An immutable source is copied even when inPlace is asked, because setPixels needs a
        // mutable bitmap.
        Bitmap bitmap = inPlace && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h];
        // A separate output buffer keeps already-blurred pixels from feeding into their
        // neighbours' averages.
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The step is a quarter of the radius: radius 8 steps by 2, giving 9 offsets per
                // axis and 81 samples. Radius 0 takes one sample, which is the pixel itself.
                for (int dy = -radius; dy <= radius; dy += Math.max(1, radius / 4)) {
                    for (int dx = -radius; dx <= radius; dx += Math.max(1, radius / 4)) {
                        // Out-of-range coordinates are clamped, so edge pixels are repeated past
                        // the border.
                        int c = in[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
