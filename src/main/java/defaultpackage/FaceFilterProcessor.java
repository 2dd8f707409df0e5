/*
 * Builds a new ARGB_8888 bitmap pixel by pixel and leaves the input bitmap unchanged. The filter's
 * id sets one strength for the whole picture, and the contour, given as x, y pairs in bitmap
 * pixels, marks the box that gets that full strength.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The aging filter: the skin loses colour, darkens and yellows with the filter's age (its id);
 * inside the face (the contour's box, widened by a fifth) at full strength, around it at half.
 */
public class FaceFilterProcessor {
    private static final FaceFilterProcessor INSTANCE = new FaceFilterProcessor();

    public static FaceFilterProcessor getInstance() {
        return INSTANCE;
    }

    public Bitmap process(Context context, Bitmap bitmap, float[] contourPoints, FilterItem item) {
        if (bitmap == null || item == null) {
            return null;
        }
        // Ages 30 to 90 map linearly onto 0 to 1, so 50 gives 0.33, 70 gives 0.67 and 90 gives 1.
        // Ids at or below 30 give 0, which leaves each pixel's colour as it was.
        float strength = Math.max(0f, Math.min(1f, (item.getFilterId() - 30) / 60f));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // With fewer than one x, y pair, the box stays the whole bitmap, so every pixel gets full
        // strength.
        float left = 0, top = 0, right = width, bottom = height;
        if (contourPoints != null && contourPoints.length >= 2) {
            left = right = contourPoints[0];
            top = bottom = contourPoints[1];
            for (int i = 0; i + 1 < contourPoints.length; i += 2) {
                left = Math.min(left, contourPoints[i]);
                right = Math.max(right, contourPoints[i]);
                top = Math.min(top, contourPoints[i + 1]);
                bottom = Math.max(bottom, contourPoints[i + 1]);
            }
            // A fifth of the box's span is added on each side, so a 100-pixel-wide box grows by 20
            // pixels on the left and 20 on the right.
            float padX = (right - left) / 5f;
            float padY = (bottom - top) / 5f;
            left -= padX;
            right += padX;
            top -= padY;
            bottom += padY;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inFace = x >= left && x <= right && y >= top && y <= bottom;
                float s = inFace ? strength : strength / 2f;
                int c = pixels[y * width + x];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                float gray = 0.3f * r + 0.59f * g + 0.11f * b;
                float dark = 1f - 0.2f * s;
                // Each channel moves 70% of the way to gray, is darkened by up to 20% and is then
                // shifted warm, all scaled by s. At s = 1, the colour (200, 150, 100) has gray
                // 159.5 and becomes about (149.3, 131.3, 103.3).
                float nr = (r + (gray - r) * 0.7f * s) * dark + 12 * s;
                float ng = (g + (gray - g) * 0.7f * s) * dark + 6 * s;
                float nb = (b + (gray - b) * 0.7f * s) * dark - 10 * s;
                // Alpha is copied from the source pixel; only red, green and blue are replaced,
                // each passed through BaseFaceController.clamp.
                pixels[y * width + x] = (c & 0xFF000000) | (BaseFaceController.clamp(nr) << 16)
                        | (BaseFaceController.clamp(ng) << 8) | BaseFaceController.clamp(nb);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
