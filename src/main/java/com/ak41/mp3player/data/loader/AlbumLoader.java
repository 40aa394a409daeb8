/*
 * Builds the album list for the album tab from the device media store, excluding hidden albums,
 * hidden artists and blocked folders and splitting pinned albums from unpinned ones. The
 * constructor snapshots hidden and pinned ids from local databases. loadInBackground turns those
 * ids into SQL selection strings through the filter methods, queries the audio and album tables
 * sorted by album name, and joins them with a CursorJoiner on that name. Results go straight into
 * the listener, which must be a FragmentAlbum. Its pinned and unpinned lists are replaced and
 * sorted only when their content changed, then redrawn, and the unpinned list is also returned.
 */
package com.ak41.mp3player.data.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ak41.mp3player.base.BaseAsyncTaskLoader;
import com.ak41.mp3player.data.model.Album;
import com.ak41.mp3player.database.HideAlbumDatabaseHelper;
import com.ak41.mp3player.database.HideArtistDatabaseHelper;
import com.ak41.mp3player.database.PinAlbumDatabaseHelper;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;
import com.ak41.mp3player.ui.fragment.tab_main.album.AlbumListenner;
import com.ak41.mp3player.ui.fragment.tab_main.album.FragmentAlbum;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.utils.SortUtils;
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class AlbumLoader extends BaseAsyncTaskLoader<ArrayList<Album>> {
    public Context context;

    /**
     * Base selection that keeps only rows the media store flags as music; every filter built in
     * loadInBackground starts with it.
     */
    public String Where = "is_music != 0";


    public HideAlbumDatabaseHelper mHideAlbumDatabaseHelper;
    public HideArtistDatabaseHelper mHideArtistDatabaseHelper;

    public PinAlbumDatabaseHelper mPinAlbumDatabaseHelper;
    public BlockFolderDao mBlockFolderDao;
    /**
     * Ids of hidden albums, filled once in the constructor; matched against the media table's
     * album id and also against the albums table's own id.
     */
    public ArrayList<Long> listAlbumSongsHide = new ArrayList<>();
    /**
     * Ids of hidden artists, read only by filterBlockArtist.
     */
    public ArrayList<Long> listArtistSongsHide = new ArrayList<>();
    /**
     * Ids of pinned albums; loadInBackground uses this list to route each album into the pinned or
     * the unpinned list.
     */
    public ArrayList<Long> listAlbumPin = new ArrayList<>();
    /**
     * Receives the results; loadInBackground casts it to FragmentAlbum, so any other
     * implementation fails with a ClassCastException there.
     */
    public AlbumListenner albumListenner;

    public AlbumLoader(Context context, AlbumListenner albumListenner) {
        super(context);
        this.context = context;
        this.albumListenner = albumListenner;

        mHideArtistDatabaseHelper = new HideArtistDatabaseHelper(mContext);
        mHideAlbumDatabaseHelper = new HideAlbumDatabaseHelper(mContext);
        mBlockFolderDao = new BlockFolderDao(new BlockFolderHelper(mContext));

        // Hidden and pinned ids are copied here once, so changes made to those databases after
        // construction are not seen by this loader instance.
        for (int i = 0; i < mHideAlbumDatabaseHelper.getList().size(); i++) {
            listAlbumSongsHide.add(mHideAlbumDatabaseHelper.getList().get(i).id);
        }
        for (int i = 0; i < mHideArtistDatabaseHelper.getList().size(); i++) {
            listArtistSongsHide.add(mHideArtistDatabaseHelper.getList().get(i).id);
        }

        mPinAlbumDatabaseHelper = new PinAlbumDatabaseHelper(mContext);
        for (int i = 0; i < mPinAlbumDatabaseHelper.getList().size(); i++) {
            listAlbumPin.add(mPinAlbumDatabaseHelper.getList().get(i).id);
        }

    }


    /**
     * Builds an AND chain excluding each hidden album id from media rows, e.g. ids [5, 9] give
     * "album_id != 5 AND album_id != 9". An empty list yields an empty string, which
     * loadInBackground checks to decide whether to join this clause at all.
     */
    public final String filterBlockAlbum() {

        String mSelectionBlockAlbum = "";
        if (listAlbumSongsHide.size() > 0) {
            for (int i = 0; i < listAlbumSongsHide.size(); i++) {
                // Every id except the last gets a trailing " AND ", so the result never ends with
                // a dangling operator.
                if (i < (listAlbumSongsHide.size() - 1)) {
                    mSelectionBlockAlbum += MediaStore.Audio.Media.ALBUM_ID + " != " + listAlbumSongsHide.get(i) + " AND ";
                } else {
                    mSelectionBlockAlbum += MediaStore.Audio.Media.ALBUM_ID + " != " + listAlbumSongsHide.get(i);
                }
            }
        }
        return mSelectionBlockAlbum;
    }

    /**
     * Same construction as filterBlockAlbum, but on the artist id column and fed by the hidden
     * artist list.
     */
    public final String filterBlockArtist() {

        String mSelectionBlockArtis = "";
        if (listArtistSongsHide.size() > 0) {
            for (int i = 0; i < listArtistSongsHide.size(); i++) {
                if (i < (listArtistSongsHide.size() - 1)) {
                    mSelectionBlockArtis += MediaStore.Audio.Media.ARTIST_ID + " != " + listArtistSongsHide.get(i) + " AND ";
                } else {
                    mSelectionBlockArtis += MediaStore.Audio.Media.ARTIST_ID + " != " + listArtistSongsHide.get(i);
                }
            }
        }
        return mSelectionBlockArtis;
    }

    /**
     * Same chain built over the albums table's own _ID column. It serves as the selection for the
     * album cursor, so hidden albums never appear as join candidates.
     */
    public final String selectionBlockAlbum() {

        String mSelectionBlockAlbum = "";
        if (listAlbumSongsHide.size() > 0) {
            for (int i = 0; i < listAlbumSongsHide.size(); i++) {
                if (i < (listAlbumSongsHide.size() - 1)) {
                    mSelectionBlockAlbum += MediaStore.Audio.Albums._ID + " != " + listAlbumSongsHide.get(i) + " AND ";
                } else {
                    mSelectionBlockAlbum += MediaStore.Audio.Albums._ID + " != " + listAlbumSongsHide.get(i);
                }
            }
        }
        return mSelectionBlockAlbum;
    }


    @Override
    public final ArrayList<Album> loadInBackground() {
        // The stored preference is scaled by 1000 before it is compared with the duration column,
        // which the media store keeps in milliseconds; e.g. 30 gives "duration > 30000".
        long filterSize;
        filterSize = 1000L * PreferenceUtils.getInstance(mContext).getLong();


        StringBuilder sb = new StringBuilder();
        sb.append("duration > ").append(filterSize);
        String mFilter = sb.toString();
        String filter;
        String mSelectionBlockFolder = "";
        // Each blocked folder adds its own leading " AND bucket_id != <parentId>", so this string
        // is either empty or starts with AND and can be appended directly after the duration
        // clause.
        if (mBlockFolderDao.getAllFolderBlock().size() > 0) {
            for (int i = 0; i < mBlockFolderDao.getAllFolderBlock().size(); i++) {
                mSelectionBlockFolder += " AND " + MediaStore.Audio.Media.BUCKET_ID + " != " + mBlockFolderDao.getAllFolderBlock().get(i).parentId;
            }
        }

        mFilter = mFilter + mSelectionBlockFolder;

        // Picks one of four shapes so that no empty clause leaves a doubled or trailing AND; e.g.
        // hidden album 5 alone, with no blocked folders, gives "is_music != 0 AND album_id != 5
        // AND duration > 30000".
        if (!(filterBlockAlbum().isEmpty()) && !(filterBlockArtist().isEmpty())) {
            filter = Where + " AND " + filterBlockAlbum() + " AND " + filterBlockArtist() + " AND " + mFilter;
        } else if (!(filterBlockAlbum().isEmpty()) && (filterBlockArtist().isEmpty())) {
            filter = Where + " AND " + filterBlockAlbum() + " AND " + mFilter;

        } else if (!(filterBlockArtist().isEmpty()) && (filterBlockAlbum().isEmpty())) {
            filter = Where + " AND " + filterBlockArtist() + " AND " + mFilter;

        } else {
            filter = Where + " AND " + mFilter;
        }


        ArrayList<Album> albums = new ArrayList<>();
        ArrayList<Album> albumPins = new ArrayList<>();
        Cursor mediaCursor = null;
        Cursor albumCursor = null;

        try {
            // From Android R on, both tables are queried on the primary external volume; older
            // versions use the external content URIs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri audio = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                Uri album = MediaStore.Audio.Albums.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                // Both cursors are sorted by album name ascending because CursorJoiner walks them
                // in step and needs the same key order on both sides.
                mediaCursor = context.getContentResolver().query(
                        audio,
                        null,
                        filter,
                        null, MediaStore.Audio.Media.ALBUM + " ASC");

                // xét điều kiện cho ko duyệt nhũng album block
                albumCursor = context.getContentResolver().query(
                        album,
                        null,
                        selectionBlockAlbum(),
                        null, MediaStore.Audio.Media.ALBUM + " ASC");
            } else {
                mediaCursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null,
                        filter,
                        null, MediaStore.Audio.Media.ALBUM + " ASC");

                // xét điều kiện cho ko duyệt nhũng album block
                albumCursor = context.getContentResolver().query(
                        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        null,
                        selectionBlockAlbum(),
                        null, MediaStore.Audio.Media.ALBUM + " ASC");
            }

            // If either cursor is missing or empty, no join runs and both result lists stay empty.
            if (mediaCursor != null && mediaCursor.getCount() > 0 && albumCursor != null && albumCursor.getCount() > 0) {

                // Joins on album name rather than id, so an album row can only produce BOTH when a
                // filtered media row carries the same name; albums whose songs were all filtered
                // out are dropped.
                for (CursorJoiner.Result joinerResult : new CursorJoiner(
                        albumCursor, // Album
                        new String[]{MediaStore.Audio.AudioColumns.ALBUM},

                        mediaCursor, // Media
                        new String[]{MediaStore.Audio.AudioColumns.ALBUM})) {

                    if (joinerResult == CursorJoiner.Result.BOTH) {

                        final int albumColumn = albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        final int idColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                        final int artistColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
                        final int numberOfSongsColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                        // The year comes from the album's first-year column.
                        int idYear = albumCursor.getColumnIndex(MediaStore.Audio.AlbumColumns.FIRST_YEAR);

                        String album = albumCursor.getString(albumColumn);
                        long id = albumCursor.getLong(idColumn);
                        String artist = albumCursor.getString(artistColumn);

                        int year = albumCursor.getInt(idYear);
                        int numberOfSongs = albumCursor.getInt(numberOfSongsColumn);
                        // The artwork URI is the album-art base path with the album id appended;
                        // e.g. id 12 appends /12 to that base.
                        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

                        Uri uri = ContentUris.withAppendedId(sArtworkUri, id);
                        if (uri == null) {
                            uri = null;
                        }
                        Album album1 = new Album();
                        album1.artistName = artist;
                        album1.albumName = album;
                        album1.id = id;
                        album1.trackCount = numberOfSongs;
                        album1.year = year;
                        album1.albumThumb = uri;

                        // Albums with an empty or null name are skipped. The rest go to the pinned
                        // list when their id was pinned, otherwise to the unpinned list.
                        if (!TextUtils.isEmpty(album)) {
                            if (listAlbumPin.contains(id)) {
                                album1.isPin = true;
                                albumPins.add(album1);
                            } else {
                                album1.isPin = false;
                                albums.add(album1);

                            }


                        }


                    }
                }
            }

        } catch (Exception e) {
            // Any failure during the queries or the join is only logged. Albums collected up to
            // that point are still delivered, and the cursors are still closed below.
            Log.e("AlbumLoader", "Failed to load Album:" + e.getMessage());

        }

        // The returned list is a copy of the unpinned albums only; pinned albums reach the
        // fragment but are not returned.
        ArrayList<Album> albumList = new ArrayList<>(albums);

        if (mediaCursor != null) {
            mediaCursor.close();
        }

        if (albumCursor != null) {
            albumCursor.close();
        }

        // This assumes the listener is a FragmentAlbum. When both lists hold the same albums with
        // the same details, the fragment keeps its existing lists and only redraws.
        if (sameAlbums(albumPins, ((FragmentAlbum) albumListenner).lstAlbumPin) &&
                sameAlbums(albumList, ((FragmentAlbum) albumListenner).lstAlbumNoPin)) {
            ((FragmentAlbum) albumListenner).setUpRecyclerView();
        } else {
            ((FragmentAlbum) albumListenner).lstAlbumPin = albumPins;
            ((FragmentAlbum) albumListenner).lstAlbumNoPin = albumList;

            // 1 = descending, 0 = ascending
            int mOrderSort = PreferenceUtils.getInstance(((FragmentAlbum) albumListenner).getContext()).getString("key_sort_order_tab_album").contains("Key_sort_order_by_descending") ? 1 : 0;
            // The sort key and order come from the album-tab preferences and are applied to each
            // list separately, so sorting never mixes pinned and unpinned albums.
            String mSortBy = PreferenceUtils.getInstance(((FragmentAlbum) albumListenner).getContext()).getString("key_sort_by_tab_album");

            Log.e("hnv1233", "mOrderSort: " + mOrderSort + "-----mSortBy: " + mSortBy);
            SortUtils.sortTabAlbum(((FragmentAlbum) albumListenner).lstAlbumPin, mSortBy, mOrderSort);

            SortUtils.sortTabAlbum(((FragmentAlbum) albumListenner).lstAlbumNoPin, mSortBy, mOrderSort);

            ((FragmentAlbum) albumListenner).setUpRecyclerView();
        }


        return albumList;
    }

    /**
     * Treats two lists as equal when they have the same size and every new album's id exists in
     * the old list with equal name, artist, track count and year. Order is ignored, and artwork
     * and the pin flag are not compared; e.g. old [A(1), B(2)] and new [B(2), A(1)] give true.
     */
    private static boolean sameAlbums(List<Album> newList, List<Album> oldList) {
        if (newList.size() != oldList.size()) {
            return false;
        }
        HashMap<Long, Album> byId = new HashMap<>();
        for (Album a : oldList) {
            byId.put(a.id, a);
        }
        for (Album a : newList) {
            // An id missing from the old list means an album was added or replaced, so the
            // fragment's lists must be rebuilt.
            Album o = byId.get(a.id);
            if (o == null || !Objects.equals(a.albumName, o.albumName)
                    || !Objects.equals(a.artistName, o.artistName)
                    || !Objects.equals(a.trackCount, o.trackCount)
                    || !Objects.equals(a.year, o.year)) {
                return false;
            }
        }
        return true;
    }
}
