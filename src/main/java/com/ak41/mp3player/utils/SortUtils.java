/*
 * Turns a stored sort key into a Comparator and sorts the list in place with Collections.sort.
 * That sort is stable, so equal items keep their previous order. Song fields stored as text are
 * compared as numbers through toLong, and text fields through compareText, ignoring case. order 1
 * wraps the comparator in reverseOrder; any other value sorts ascending.
 */
package com.ak41.mp3player.utils;

import com.ak41.mp3player.data.model.Album;
import com.ak41.mp3player.data.model.Artist;
import com.ak41.mp3player.data.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts the lists of the tabs by the keys the sort dialogs store ("Key_sort_by_name", ...).
 * order 1 is descending, 0 ascending; dates ascend from new to old, as the sort dialogs label
 * them. An unknown song key (e.g. "key_sort_by_default") keeps the
 * list as it is; albums and artists fall back to their name.
 */
public class SortUtils {

    public static class Sort {
        public static final Comparator<Song> BY_NAME = (a, b) -> compareText(a.title, b.title);
        public static final Comparator<Song> BY_ALBUM = (a, b) -> compareText(a.album, b.album);
        public static final Comparator<Song> BY_ARTIST = (a, b) -> compareText(a.artist, b.artist);
        /**
         * The arguments are swapped, so ascending puts newer first: dateAdded 200 comes before
         * 100.
         */
        public static final Comparator<Song> BY_DATE = (a, b) -> Long.compare(toLong(b.dateAdded), toLong(a.dateAdded));
        /**
         * Ascending puts the shortest first. Size below works the same way.
         */
        public static final Comparator<Song> BY_DURATION = (a, b) -> Long.compare(toLong(a.duration), toLong(b.duration));
        public static final Comparator<Song> BY_SIZE = (a, b) -> Long.compare(toLong(a.size), toLong(b.size));
    }

    static int compareText(String a, String b) {
        // String.valueOf turns null into "null", so a missing value sorts as if it were that word.
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    static long toLong(String value) {
        try {
            // Null or non-numeric text gives 0, so such songs come first in ascending order.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> void sort(ArrayList<T> list, Comparator<T> comparator, int order) {
        // A null comparator leaves the list untouched whatever the order.
        if (comparator == null) {
            return;
        }
        // The reversed comparator still returns 0 for equal items, so equal items keep their order
        // in both directions.
        Collections.sort(list, order == 1 ? Collections.reverseOrder(comparator) : comparator);
    }

    /**
     * Keys are compared exactly and are case-sensitive: "key_sort_by_name" matches nothing and
     * leaves the list as it is.
     */
    public static void sortTabSong(ArrayList<Song> list, String key, int order) {
        Comparator<Song> comparator = null;
        if ("Key_sort_by_name".equals(key)) {
            comparator = Sort.BY_NAME;
        } else if ("Key_sort_by_album".equals(key)) {
            comparator = Sort.BY_ALBUM;
        } else if ("Key_sort_by_artist".equals(key)) {
            comparator = Sort.BY_ARTIST;
        } else if ("Key_sort_by_date".equals(key)) {
            comparator = Sort.BY_DATE;
        } else if ("Key_sort_by_duration".equals(key)) {
            comparator = Sort.BY_DURATION;
        } else if ("Key_sort_by_size".equals(key)) {
            comparator = Sort.BY_SIZE;
        }
        sort(list, comparator, order);
    }

    public static void sortByArtist(ArrayList<Song> list, int order) {
        sort(list, Sort.BY_ARTIST, order);
    }

    public static void sortTabAlbum(ArrayList<Album> list, String key, int order) {
        Comparator<Album> comparator;
        // The album keys begin with "kry_" and are matched as they stand. The artist key is the
        // one the song tab uses.
        if ("kry_sort_by_number_of_tracks".equals(key)) {
            comparator = (a, b) -> Integer.compare(a.trackCount, b.trackCount);
        } else if ("kry_sort_by_year_of_release".equals(key)) {
            comparator = (a, b) -> Integer.compare(a.year, b.year);
        } else if ("Key_sort_by_artist".equals(key)) {
            comparator = (a, b) -> compareText(a.artistName, b.artistName);
        } else {
            // Any other key, null included, sorts by album name.
            comparator = (a, b) -> compareText(a.albumName, b.albumName);
        }
        sort(list, comparator, order);
    }

    public static void sortTabArtist(ArrayList<Artist> list, String key, int order) {
        Comparator<Artist> comparator;
        if ("kry_sort_by_number_of_tracks".equals(key)) {
            comparator = (a, b) -> Integer.compare(a.trackCount, b.trackCount);
        } else if ("Key_sort_by_album".equals(key)) {
            // For artists, the album key sorts by albumCount, not by name.
            comparator = (a, b) -> Integer.compare(a.albumCount, b.albumCount);
        } else {
            comparator = (a, b) -> compareText(a.name, b.name);
        }
        sort(list, comparator, order);
    }
}
