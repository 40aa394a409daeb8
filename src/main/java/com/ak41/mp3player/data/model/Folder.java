/*
 * Folder record passed between screens as a Parcelable, for example through PagerAdapter's
 * KEY_FOLDER argument.
 */
package com.ak41.mp3player.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder holding songs. parentId is the MediaStore bucket id of the folder.
 */
public class Folder implements Parcelable {
    public String name;
    public int count;
    public String path;
    public int parentId;

    /**
     * Stores the values as given; nothing is checked.
     */
    public Folder(String name, int count, String path, int parentId) {
        this.name = name;
        this.count = count;
        this.path = path;
        this.parentId = parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order name, count, path, parentId must match Folder(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeString(this.path);
        dest.writeInt(this.parentId);
    }

    /**
     * Must read name, count, path and parentId in the order writeToParcel writes them, or the ints
     * and strings come from the wrong slots.
     */
    public Folder(Parcel in) {
        this.name = in.readString();
        this.count = in.readInt();
        this.path = in.readString();
        this.parentId = in.readInt();
    }

    /**
     * Parcelable looks up this field by the name CREATOR.
     */
    public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
