/*
 * Stores a search keyword with its time value and passes both through a Parcel.
 */
package com.ak41.mp3player.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Search implements Parcelable {
    public String keyWord;
    public Long timeSearch;

    public Search() {
    }

    public Search(String keyWord, Long timeSearch) {
        this.keyWord = keyWord;
        this.timeSearch = timeSearch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyWord);
        // writeLong unboxes timeSearch, so it must be set before writing; an object from the empty
        // constructor with no time throws NullPointerException here.
        dest.writeLong(this.timeSearch);
    }

    public Search(Parcel in) {
        this.keyWord = in.readString();
        this.timeSearch = in.readLong();
    }

    public static final Parcelable.Creator<Search> CREATOR = new Parcelable.Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel source) {
            return new Search(source);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
