/*
 * Holds an id, album and artist text and a selection flag, and can be sent through a Parcel.
 */
package com.ak41.mp3player.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PinFile implements Parcelable {

    public long id;
    public String album;
    public String artist;
    public boolean isSelected;

    public PinFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is long, two strings, then isSelected as one byte; PinFile(Parcel) must read in
        // this order, and any nonzero byte reads back as true.
        dest.writeLong(this.id);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public PinFile(Parcel in) {
        this.id = in.readLong();
        this.album = in.readString();
        this.artist = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PinFile> CREATOR = new Parcelable.Creator<PinFile>() {
        @Override
        public PinFile createFromParcel(Parcel source) {
            return new PinFile(source);
        }

        @Override
        public PinFile[] newArray(int size) {
            return new PinFile[size];
        }
    };

}
