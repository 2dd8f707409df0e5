/*
 * Carries a report's photo paths and face key between Android components as a Parcelable.
 * writeToParcel writes the path list and then the key, and CREATOR reads them back in that same
 * order into a new ScanInfo.
 */
package com.braneria.camera.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The photos a report works on (the first one is the main photo) and the server key of its face. */
public class ScanInfo implements Parcelable {
    /**
     * Starts as an empty list, so a bean made with the no-argument constructor returns a list
     * rather than null; the list constructor and setImgList replace it with whatever they are
     * given.
     */
    private List<String> imgList = new ArrayList<>();
    private String imgKey;

    public ScanInfo() {
    }

    public ScanInfo(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list must be written before the key, because createFromParcel reads the parcel in
        // the same sequence.
        dest.writeStringList(imgList);
        dest.writeString(imgKey);
    }

    public static final Creator<ScanInfo> CREATOR = new Creator<ScanInfo>() {
        @Override
        public ScanInfo createFromParcel(Parcel source) {
            // The list is read first, then the key is set directly on the field, matching
            // writeToParcel's order.
            ScanInfo info = new ScanInfo(source.createStringArrayList());
            info.imgKey = source.readString();
            return info;
        }

        @Override
        public ScanInfo[] newArray(int size) {
            return new ScanInfo[size];
        }
    };
}
