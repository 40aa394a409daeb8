/*
 * Holds an artist's id, name, album and track counts and pin flag, and moves them across a Parcel.
 */
package com.ak41.mp3player.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Artist implements Parcelable {
    public long id;
    public String name;
    public int albumCount;
    public int trackCount;
    public boolean isPin;

    public Artist(long id, String name, int albumCount, int trackCount, boolean isPin) {
        this.id = id;
        // A null name is stored as <unknown>; the Parcel constructor below does not apply this
        // default.
        this.name = (name == null) ? "<unknown>" : name;
        this.albumCount = albumCount;
        this.trackCount = trackCount;
        this.isPin = isPin;
    }

    public Artist() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written as id, name, albumCount, trackCount, then isPin as one byte, and
        // Artist(Parcel) must read them back in exactly this order.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeInt(albumCount);
        parcel.writeInt(trackCount);
        parcel.writeByte((byte) (isPin ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    public Artist(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.albumCount = in.readInt();
        this.trackCount = in.readInt();
        this.isPin = in.readByte() != 0;
    }
}
