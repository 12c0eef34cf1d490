/*
 * Parcelable with no state: writeToParcel writes nothing and the constructor reads nothing, so
 * CREATOR rebuilds an empty instance from any parcel.
 */
package com.zalveza.minimovies.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArrayListParcel implements Parcelable {

    protected ArrayListParcel(Parcel in) {
    }

    public static final Parcelable.Creator<ArrayListParcel> CREATOR = new Parcelable.Creator<ArrayListParcel>() {
        @Override
        public ArrayListParcel createFromParcel(Parcel in) {
            return new ArrayListParcel(in);
        }

        @Override
        public ArrayListParcel[] newArray(int size) {
            return new ArrayListParcel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
