package com.braneria.camera.image.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo or video handed between screens (the gallery's pick, the collage's sources): its content
 * Uri, media type (1 image, 4 video), size, date taken, and its duration and size in pixels once
 * read.
 */
public class BitmapBean implements Parcelable {
    public Uri uri;
    public int type;
    public long size;
    public long dateTaken;
    public long duration;
    public int width;
    public int height;

    public BitmapBean() {
    }

    protected BitmapBean(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        type = in.readInt();
        size = in.readLong();
        dateTaken = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BitmapBean> CREATOR = new Creator<BitmapBean>() {
        @Override
        public BitmapBean createFromParcel(Parcel in) {
            return new BitmapBean(in);
        }

        @Override
        public BitmapBean[] newArray(int size) {
            return new BitmapBean[size];
        }
    };
}
