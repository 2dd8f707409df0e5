package com.braneria.camera.utils.picture;

import android.net.Uri;

/** One picture of the media store: row id, file path, size in bytes, content uri, and whether it is picked. */
public class PictureInfo {
    public long id;
    public String path;
    public long size;
    public Uri uri;
    public boolean selected;

    public PictureInfo(long id, String path, long size) {
        this.id = id;
        this.path = path;
        this.size = size;
    }

    public PictureInfo(long id, String path, long size, Uri uri) {
        this(id, path, size);
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PictureInfo)) {
            return false;
        }
        PictureInfo other = (PictureInfo) o;
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + (path == null ? 0 : path.hashCode());
    }
}
