/*
 * Album record passed between screens as a Parcelable. writeToParcel and the Parcel constructor
 * must list the fields in the same order.
 */
package com.ak41.mp3player.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music album with its names, track count, year, cover Uri and pin flag, all as public mutable
 * fields.
 */
public class Album implements Parcelable {
    public long id;
    public String albumName;
    public String artistName;
    public int trackCount;
    public int year;
    /**
     * Written as a nested Parcelable and read back with Uri's class loader.
     */
    public Uri albumThumb;
    public boolean isPin;

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public Album() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match Album(Parcel). isPin is written as byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.albumName);
        dest.writeString(this.artistName);
        dest.writeInt(this.trackCount);
        dest.writeInt(this.year);
        dest.writeParcelable(this.albumThumb, flags);
        dest.writeByte(this.isPin ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the exact order writeToParcel wrote. Any mismatch shifts every later field.
     */
    public Album(Parcel in) {
        this.id = in.readLong();
        this.albumName = in.readString();
        this.artistName = in.readString();
        this.trackCount = in.readInt();
        this.year = in.readInt();
        this.albumThumb = in.readParcelable(Uri.class.getClassLoader());
        this.isPin = in.readByte() != 0;
    }

    /**
     * Parcelable looks up this static field by the name CREATOR to rebuild albums and arrays of
     * them.
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
