package com.braneria.camera.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the user chose for the future baby: the ethnicity item and the baby's sex (1 = boy,
 * 2 = girl). It travels on the EventBus and in the report's intent.
 */
public class BabyInputBean implements Parcelable {
    public static final int SEX_BOY = 1;
    public static final int SEX_GIRL = 2;

    private int itemId;
    private int babySex;

    public BabyInputBean(int itemId, int babySex) {
        this.itemId = itemId;
        this.babySex = babySex;
    }

    public int getItemId() {
        return itemId;
    }

    public int getBabySex() {
        return babySex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeInt(babySex);
    }

    public static final Creator<BabyInputBean> CREATOR = new Creator<BabyInputBean>() {
        @Override
        public BabyInputBean createFromParcel(Parcel source) {
            return new BabyInputBean(source.readInt(), source.readInt());
        }

        @Override
        public BabyInputBean[] newArray(int size) {
            return new BabyInputBean[size];
        }
    };
}
