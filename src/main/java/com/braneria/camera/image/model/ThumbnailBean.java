package com.braneria.camera.image.model;

import android.net.Uri;

/**
 * One photo or video of the device's gallery: its content Uri and file path, media type, size
 * and date; the gallery pages also keep its selection state, selection order and an extra label
 * (e.g. a video's duration). Two beans are equal when they name the same file.
 */
public class ThumbnailBean {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    private final Uri uri;
    private final String path;
    private final int type;
    private final long size;
    private final long dateTaken;
    private boolean selected;
    private int count;
    private String extraInfo;

    public ThumbnailBean(Uri uri, String path, int type, long size, long dateTaken) {
        this.uri = uri;
        this.path = path;
        this.type = type;
        this.size = size;
        this.dateTaken = dateTaken;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    /** The time the gallery sorts and groups by: the date taken. */
    public long getTimestamp() {
        return dateTaken;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThumbnailBean)) {
            return false;
        }
        ThumbnailBean other = (ThumbnailBean) o;
        return path != null ? path.equals(other.path) : uri != null && uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : uri != null ? uri.hashCode() : 0;
    }
}
