package com.braneria.camera.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the data a report screen works from (age camera data, face attributes, face boxes).
 * mType tells which function the data is for, e.g. 7 exotic blend, 8 clothing, 9 rejuvenation.
 * Parcelled as its JSON, like the scan beans.
 */
public abstract class BaseFaceResultBean implements Parcelable {
    public int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BaseFaceScanBean.GSON.toJson(this));
    }
}
