package defaultpackage;

import com.braneria.camera.image.model.ThumbnailBean;

import java.util.ArrayList;

/** A folder (media-store bucket) of the gallery: its photos, newest first, and how many it holds. */
public class ThumbnailFolder {
    private final String bucketId;
    private final String dirPath;
    private ArrayList<ThumbnailBean> photos;
    private int count;
    private boolean selected;

    public ThumbnailFolder(String bucketId, String dirPath, ArrayList<ThumbnailBean> photos) {
        this.bucketId = bucketId;
        this.dirPath = dirPath;
        this.photos = photos;
        this.count = photos.size();
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getDirPath() {
        return dirPath;
    }

    /** The newest photo (the folder's cover), or the folder when it has none. */
    public String getPath() {
        return photos == null || photos.isEmpty() ? dirPath : photos.get(0).getPath();
    }

    public ArrayList<ThumbnailBean> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<ThumbnailBean> photos) {
        this.photos = photos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The photos held no longer match the folder's count, so they are read again. */
    public boolean isOutdated() {
        return photos == null || photos.size() != count;
    }
}
