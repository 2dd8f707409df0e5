package com.braneria.camera.bean;

import defaultpackage.ListItem;

/**
 * One wallpaper: an image (srcType 0) or a video (srcType 1), with its preview and full-size
 * addresses, counts and lock state. Ad placeholders mixed into a list are WallPaperBeans flagged
 * as ads.
 */
public class WallPaperBean implements ListItem {
    private int srcType;
    private String previewUrl;
    private String largeUrl;
    private int preViewResId;
    private String likeCount;
    private String downloadCount;
    private boolean like;
    private boolean locked;
    private transient boolean ad;
    private transient int adUnitPosition;
    private transient String adCacheKey;

    public int getSrcType() {
        return srcType;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    /** A bundled drawable for the wallpaper, 0 when it has none. */
    public int getPreViewResId() {
        return preViewResId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public int getAdUnitPosition() {
        return adUnitPosition;
    }

    public void setAdUnitPosition(int adUnitPosition) {
        this.adUnitPosition = adUnitPosition;
    }

    public String getAdCacheKey() {
        return adCacheKey;
    }

    public void setAdCacheKey(String adCacheKey) {
        this.adCacheKey = adCacheKey;
    }
}
