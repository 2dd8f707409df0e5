package com.braneria.camera.bean;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * One entry of the home page list: a face function card (item type 1 or 2 by layout), the feed
 * title (type 3) or a Baidu feed item (type 4). Posted on EventBus, it asks MainActivity to start
 * the function with its item id.
 */
public class FaceScanBean {
    private int title;
    private int description;
    private int itemId = -1;
    private int iconResId;
    private int iconOriginal;
    private int iconEffect;
    private int iconBackground;
    private int layoutType;
    private int itemType = 1;
    private boolean fromRecommend;
    private IBasicCPUData basicCPUData;

    public FaceScanBean(int title, int description, int itemId, int iconResId, int layoutType) {
        this.title = title;
        this.description = description;
        this.itemId = itemId;
        this.iconResId = iconResId;
        this.layoutType = layoutType;
    }

    public FaceScanBean(int title, int description, int itemId, int iconResId, int iconOriginal,
                        int iconEffect, int iconBackground, int layoutType) {
        this(title, description, itemId, iconResId, layoutType);
        this.iconOriginal = iconOriginal;
        this.iconEffect = iconEffect;
        this.iconBackground = iconBackground;
    }

    public FaceScanBean(int title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public FaceScanBean(int itemType, IBasicCPUData basicCPUData) {
        this.itemType = itemType;
        this.basicCPUData = basicCPUData;
    }

    /** A recommendation to try a function, posted from the save page. */
    public FaceScanBean(int itemId) {
        this.itemId = itemId;
        this.fromRecommend = true;
    }

    public int getItemId() {
        return itemId;
    }

    public int getTitle() {
        return title;
    }

    public int getDescription() {
        return description;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getIconOriginal() {
        return iconOriginal;
    }

    public int getIconEffect() {
        return iconEffect;
    }

    public int getIconBackground() {
        return iconBackground;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isFromRecommend() {
        return fromRecommend;
    }

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    /** Whether the card shows a "more" mark; no card of the app has one. */
    public boolean isShowMore() {
        return false;
    }
}
