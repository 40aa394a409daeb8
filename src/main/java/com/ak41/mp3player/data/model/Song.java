/*
 * Song record passed between screens, services and adapters as a Parcelable. writeToParcel and
 * Song(Parcel) must list all eighteen fields in the same order.
 */
package com.ak41.mp3player.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio track, as read from MediaStore by the loaders or from a playlist / played-status table
 * by the DAOs. duration, size and dateAdded stay strings as the cursors give them; callers parse
 * duration to milliseconds.
 */
public class Song implements Parcelable {
    public long id;
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public long artistId;
    public int trackNumber;
    public String mSongPath;
    public String dateAdded;
    public String duration;
    public String size;
    public String genre;
    public String year;
    public String lyrics;
    /**
     * Neither value constructor sets countPlayed or timeLastPlay; they stay 0 unless assigned or
     * read from a parcel.
     */
    public int countPlayed;
    public long timeLastPlay;
    /**
     * Both flags travel through the parcel as single bytes, so isSelected survives being passed
     * along.
     */
    public boolean isBitrate320k;
    public boolean isSelected;

    /**
     * Leaves all fields at their defaults: 0, null or false.
     */
    public Song() {
    }

    /**
     * The parameter order differs from the field and parcel order: trackNumber comes before
     * albumId, and artistId and duration come last. dateAdded, size, countPlayed, timeLastPlay and
     * both flags keep their defaults.
     */
    public Song(long id, String title, String artist, String album, int trackNumber, long albumId,
                String genre, String mSongPath, String year, String lyrics, long artistId, String duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.trackNumber = trackNumber;
        this.albumId = albumId;
        this.genre = genre;
        this.mSongPath = mSongPath;
        this.year = year;
        this.lyrics = lyrics;
        this.artistId = artistId;
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match Song(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; writeString and readString carry null through.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.album);
        dest.writeLong(this.albumId);
        dest.writeLong(this.artistId);
        dest.writeInt(this.trackNumber);
        dest.writeString(this.mSongPath);
        dest.writeString(this.dateAdded);
        dest.writeString(this.duration);
        dest.writeString(this.size);
        dest.writeString(this.genre);
        dest.writeString(this.year);
        dest.writeString(this.lyrics);
        dest.writeInt(this.countPlayed);
        dest.writeLong(this.timeLastPlay);
        // Each boolean goes as one byte, 1 for true.
        dest.writeByte(this.isBitrate320k ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Any field added must be read here at the same place it is written, or every later field is
     * read from the wrong slot.
     */
    public Song(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.artist = in.readString();
        this.album = in.readString();
        this.albumId = in.readLong();
        this.artistId = in.readLong();
        this.trackNumber = in.readInt();
        this.mSongPath = in.readString();
        this.dateAdded = in.readString();
        this.duration = in.readString();
        this.size = in.readString();
        this.genre = in.readString();
        this.year = in.readString();
        this.lyrics = in.readString();
        this.countPlayed = in.readInt();
        this.timeLastPlay = in.readLong();
        // Any non-zero byte reads as true.
        this.isBitrate320k = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Parcelable looks up this field by the name CREATOR.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
