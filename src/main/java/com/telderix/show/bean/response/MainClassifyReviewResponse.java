/*
 * Holds one page of a category's shows: the page number and its list of ShowListBean items. A
 * ShowListBean is either a playable show (video and cover address, chosen mark) or, when flagged,
 * an ad slot placed in the same list; isAd and getItemType tell the two apart. The bean is
 * Serializable so it can travel in an Intent.
 */
package com.telderix.show.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import defaultpackage.ListItem;

/** One page of a category's shows (videos, or wallpaper covers), 20 to a page. */
public class MainClassifyReviewResponse {
    private int currPage;
    /**
     * The empty list is replaced by whatever the constructor receives, so passing null leaves
     * getShowList returning null.
     */
    private List<ShowListBean> showList = new ArrayList<>();

    public MainClassifyReviewResponse(int currPage, List<ShowListBean> showList) {
        this.currPage = currPage;
        this.showList = showList;
    }

    public int getCurrPage() {
        return currPage;
    }

    public List<ShowListBean> getShowList() {
        return showList;
    }

    /** One show of a list; ad placeholders mixed into a list are ShowListBeans flagged as ads. */
    public static class ShowListBean implements ListItem, Serializable {
        private int id;
        private String videoUrl;
        private String coverUrl;
        private boolean chosen;
        /**
         * Transient fields are not serialized, and deserialization runs no field initializers. A
         * copy read back therefore has ad false, adUnitPosition 0, adCacheKey null and itemType 0,
         * not 1.
         */
        private transient boolean ad;
        private transient int adUnitPosition;
        private transient String adCacheKey;
        private transient int itemType = 1;

        /**
         * Leaves id 0 and both addresses null.
         */
        public ShowListBean() {
        }

        /**
         * VideoUploadActivity builds a custom show with this, passing id 0 and the same file
         * address for video and cover.
         */
        public ShowListBean(int id, String videoUrl, String coverUrl) {
            this.id = id;
            this.videoUrl = videoUrl;
            this.coverUrl = coverUrl;
        }

        public int getId() {
            return id;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public boolean isChosen() {
            return chosen;
        }

        /**
         * chosen is not transient, so a bean passed through an Intent keeps its mark.
         */
        public void setChosen(boolean chosen) {
            this.chosen = chosen;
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

        /** 1 for a video, 2 for an ad row. */
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
