/*
 * Keeps one shared instance that decodes each badge bitmap from resources on its first request and
 * returns the same Bitmap afterwards.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braneria.camera.R;

/** The badges of the gallery's cells (picture, video), read once. */
public class PlaceholderBitmaps {
    private static final PlaceholderBitmaps INSTANCE = new PlaceholderBitmaps();
    private Bitmap imageIcon;
    private Bitmap videoIcon;

    public static PlaceholderBitmaps getInstance() {
        return INSTANCE;
    }

    public Bitmap getImageIcon() {
        // Decoding happens only on the first call, which needs AppContext to hold a context by
        // then.
        if (imageIcon == null) {
            imageIcon = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_badge_image);
        }
        return imageIcon;
    }

    public Bitmap getVideoIcon() {
        if (videoIcon == null) {
            videoIcon = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_badge_video);
        }
        return videoIcon;
    }
}
