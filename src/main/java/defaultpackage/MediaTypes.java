package defaultpackage;

import com.braneria.camera.image.model.ThumbnailBean;

/** The media type of a gallery item. */
public class MediaTypes {
    public static boolean isImageType(int type) {
        return type == ThumbnailBean.TYPE_IMAGE;
    }

    public static boolean isVideoType(int type) {
        return type == ThumbnailBean.TYPE_VIDEO;
    }
}
