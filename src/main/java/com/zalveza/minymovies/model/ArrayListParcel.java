/*
 * A Parcelable with no fields. The Parcel constructor reads nothing and writeToParcel writes
 * nothing, so CREATOR rebuilds an empty instance for each entry.
 */
package com.zalveza.minymovies.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArrayListParcel implements Parcelable {

    protected ArrayListParcel(Parcel in) {
    }

    public static final Creator<ArrayListParcel> CREATOR = new Creator<ArrayListParcel>() {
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
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
