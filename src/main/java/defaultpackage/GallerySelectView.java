package defaultpackage;

import com.braneria.camera.image.model.ThumbnailBean;

import java.util.List;

/** The photo grid a GallerySection fills. */
public interface GallerySelectView {
    /** The device's photos, newest first; null when they cannot be read. */
    void showThumbnails(List<ThumbnailBean> thumbnails);
}
