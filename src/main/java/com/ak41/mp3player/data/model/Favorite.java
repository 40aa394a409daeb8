/*
 * Carries a favorite entry's numeric id, its favorite_id string, a name and an index, and can be
 * passed through a Parcel.
 */
package com.ak41.mp3player.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Favorite implements Parcelable {
    public int id;
    public String favorite_id;
    public String name;
    public int index;
    public Favorite(int id, String favorite_id, String name, int index) {
        this.id = id;
        this.favorite_id = favorite_id;
        this.name = name;
        this.index = index;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public String toString() {
        // Debug text only; index is printed inside quotes like the string fields.
        return "Favorite{" +
                "id=" + id +
                ", favorite_id='" + favorite_id + '\'' +
                ", name='" + name + '\'' +
                ", index='" + index + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, favorite_id, name, index must match the reads in Favorite(Parcel),
        // since a Parcel holds values without field names.
        dest.writeInt(this.id);
        dest.writeString(this.favorite_id);
        dest.writeString(this.name);
        dest.writeInt(this.index);
    }

    public Favorite(Parcel in) {
        this.id = in.readInt();
        this.favorite_id = in.readString();
        this.name = in.readString();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<Favorite> CREATOR = new Parcelable.Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel source) {
            return new Favorite(source);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
