/*
 * Holds one save-page card, filled field by field through its setters because it has no
 * constructor that takes values; any field left unset keeps Java's default of 0, false or null.
 * The values it hands back are the title, the description, the icon and the item id.
 */
package com.braneria.camera.bean;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/** A function card on the save page, copied from the function's FaceScanBean. */
public class HairSaveRecommendBean {
    /**
     * FaceScanBean sets this only through its feed-item constructor, so a copy of a function card
     * gets null here.
     */
    private IBasicCPUData basicCPUData;
    private int description;
    private boolean fromRecommend;
    private int iconBackground;
    private int iconEffect;
    private int iconResId;
    private int layoutType;
    /**
     * FaceScanBean.isShowMore always returns false, so a card copied from it carries false.
     */
    private boolean showMore;
    private int title;
    private int iconOriginal;
    /**
     * Defaults to 0 when never set, unlike FaceScanBean, whose itemId starts at -1.
     */
    private int itemId;

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public int getDescription() {
        return description;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    public void setIconBackground(int iconBackground) {
        this.iconBackground = iconBackground;
    }

    public void setIconEffect(int iconEffect) {
        this.iconEffect = iconEffect;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getTitle() {
        return title;
    }

    public void setIconOriginal(int iconOriginal) {
        this.iconOriginal = iconOriginal;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }
}
