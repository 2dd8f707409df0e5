/*
 * Fills a BitmapBean's width and height, and for a video its duration, by reading its uri through
 * the app context; a thrown failure sets the size to 0 × 0.
 */
package defaultpackage;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.braneria.camera.image.model.BitmapBean;

import java.io.InputStream;

/** Reads a bean's size in pixels (and a video's length) from its file. */
public class MediaInfoHelper {
    public static void loadImageInfo(BitmapBean bean) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so the size is read without loading pixels; an undecodable
        // stream leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        try (InputStream in = AppContext.getContext().getContentResolver().openInputStream(bean.uri)) {
            BitmapFactory.decodeStream(in, null, options);
            bean.width = options.outWidth;
            bean.height = options.outHeight;
        } catch (Exception e) {
            bean.width = 0;
            bean.height = 0;
        }
    }

    public static void loadVideoInfo(BitmapBean bean) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppContext.getContext(), bean.uri);
            bean.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            bean.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            bean.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // Only width and height are reset here, so the duration keeps whatever value it had
            // before.
            bean.width = 0;
            bean.height = 0;
        } finally {
            try {
                // Release runs on success and failure alike; its own errors are swallowed so they
                // cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A missing metadata value counts as 0; a non-numeric one throws, which the caller's catch
     * turns into a 0 × 0 size.
     */
    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
