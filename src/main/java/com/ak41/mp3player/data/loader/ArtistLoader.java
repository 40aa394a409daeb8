/*
 * Loads the device's artists from MediaStore in the background, leaving out hidden artists, hidden
 * albums, blocked folders and tracks not longer than a saved minimum duration, and splits them
 * into pinned and unpinned lists. The constructor snapshots hidden album ids, hidden artist ids
 * and pinned artist ids from their database helpers. The filter methods turn those snapshots into
 * SQL selection fragments. loadInBackground combines the fragments into a track query and an
 * artist query, joins the two cursors by artist name, and writes the sorted results into the
 * listener fragment's lists before pushing them to its adapters on the UI thread.
 */
package com.ak41.mp3player.data.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ak41.mp3player.base.BaseAsyncTaskLoader;
import com.ak41.mp3player.data.model.Artist;
import com.ak41.mp3player.database.HideAlbumDatabaseHelper;
import com.ak41.mp3player.database.HideArtistDatabaseHelper;
import com.ak41.mp3player.database.PinArtistDatabaseHelper;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;
import com.ak41.mp3player.ui.fragment.tab_main.artist.ArtistListenner;
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.utils.SortUtils;
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao;

import java.util.ArrayList;
import java.util.List;

public final class ArtistLoader extends BaseAsyncTaskLoader<List<Artist>> {
    public Context context;
    public ArtistListenner artistListenner;
    /**
     * These id lists are filled only in the constructor here, so a loader instance keeps the hide
     * and pin state it saw when it was created.
     */
    public ArrayList<Long> listArtistHide = new ArrayList<>();
    public ArrayList<Long> listAlbumHide = new ArrayList<>();
    public ArrayList<Long> listArtistPin = new ArrayList<>();
    public HideArtistDatabaseHelper mHideArtistDatabaseHelper;
    public HideAlbumDatabaseHelper mHideAlbumDatabaseHelper;
    public PinArtistDatabaseHelper mPinArtistDatabaseHelper;

    public BlockFolderDao mBlockFolderDao;

    public ArtistLoader(@NonNull Context context, ArtistListenner artistListenner) {
        super(context);
        this.artistListenner = artistListenner;
        this.context = context;
        mHideArtistDatabaseHelper = new HideArtistDatabaseHelper(getContext());
        mHideAlbumDatabaseHelper = new HideAlbumDatabaseHelper(getContext());
        BlockFolderHelper blockFolderHelper = new BlockFolderHelper(getContext());
        this.mBlockFolderDao = new BlockFolderDao(blockFolderHelper);

        // Only the ids are copied; listAlbumHide feeds filterBlockAlbum and listArtistHide feeds
        // both artist filters.
        for (int i = 0; i < mHideAlbumDatabaseHelper.getList().size(); i++) {
            listAlbumHide.add(mHideAlbumDatabaseHelper.getList().get(i).id);
        }
        for (int i = 0; i < mHideArtistDatabaseHelper.getList().size(); i++) {
            listArtistHide.add(mHideArtistDatabaseHelper.getList().get(i).id);
        }

        mPinArtistDatabaseHelper = new PinArtistDatabaseHelper(getContext());
        for (int i = 0; i < mPinArtistDatabaseHelper.getList().size(); i++) {
            listArtistPin.add(mPinArtistDatabaseHelper.getList().get(i).id);
        }
        Log.e("ArtistLoader", "ArtistLoader:" + listArtistPin.size());

    }

    /**
     * Base selection that keeps only rows flagged as music; every selection built in
     * loadInBackground starts with it.
     */
    public String Where = MediaStore.Audio.Media.IS_MUSIC + " != 0";

    /**
     * Joins one "album_id != id" term per hidden album with AND and leaves no separator after the
     * last term, e.g. ids [3, 7] give "album_id != 3 AND album_id != 7"; with no hidden albums it
     * returns an empty string, which loadInBackground checks so it never adds a dangling AND.
     */
    public final String filterBlockAlbum() {
        String albumFilter = "";
        if (listAlbumHide.size()>0) {
            for (int i = 0; i < listAlbumHide.size(); i++) {
                if (i < listAlbumHide.size() - 1) {
                    albumFilter += MediaStore.Audio.Media.ALBUM_ID + " != " + listAlbumHide.get(i) + " AND ";
                } else {
                    albumFilter += MediaStore.Audio.Media.ALBUM_ID + " != " + listAlbumHide.get(i);
                }
            }
        }
        return albumFilter;
    }

    /**
     * Same shape as filterBlockAlbum but on the track table's artist_id column, so tracks by
     * hidden artists drop out of the media cursor.
     */
    public final String filterBlockArtist() {
        String albumFilter = "";
        if (listArtistHide.size()>0) {
            for (int i = 0; i < listArtistHide.size(); i++) {
                if (i < listArtistHide.size() - 1) {
                    albumFilter += MediaStore.Audio.Media.ARTIST_ID + " != " + listArtistHide.get(i) + " AND ";
                } else {
                    albumFilter += MediaStore.Audio.Media.ARTIST_ID + " != " + listArtistHide.get(i);
                }
            }
        }
        return albumFilter;
    }

    /**
     * Same hidden ids, but against the Artists table's _ID column; it is used on its own as the
     * artist query's selection.
     */
    public final String selectionBlockArtist() {
        String albumFilter = "";
        if (listArtistHide.size()>0) {
            for (int i = 0; i < listArtistHide.size(); i++) {
                if (i < listArtistHide.size() - 1) {
                    albumFilter += MediaStore.Audio.Artists._ID + " != " + listArtistHide.get(i) + " AND ";
                } else {
                    albumFilter += MediaStore.Audio.Artists._ID + " != " + listArtistHide.get(i);
                }
            }
        }
        return albumFilter;
    }



    @Nullable
    @Override
    public final ArrayList<Artist> loadInBackground() {
        // DURATION is in milliseconds, so the saved value is scaled by 1000: a stored 30 gives
        // "duration > 30000", excluding tracks of 30 seconds or less.
        StringBuilder duration_filter = new StringBuilder();
        long duration = PreferenceUtils.getInstance(getContext()).getLong();
        duration_filter.append(MediaStore.Audio.Media.DURATION + " > " + duration * 1000);
        String blockFolderFilter = "";
        // Each blocked folder adds a leading " AND bucket_id != parentId" so it chains onto the
        // duration clause, e.g. one folder with parentId 5 gives "duration > 30000 AND bucket_id
        // != 5"; with no blocked folders nothing is added.
        if (mBlockFolderDao.getAllFolderBlock().size() > 0) {
            for (int i = 0; i < mBlockFolderDao.getAllFolderBlock().size(); i++) {
                blockFolderFilter = blockFolderFilter + " AND " + MediaStore.Audio.Media.BUCKET_ID + " != " + mBlockFolderDao.getAllFolderBlock().get(i).parentId;
            }
        }
        duration_filter.append(blockFolderFilter);
        String selection;
        // The four branches join only non-empty fragments with AND, so no empty term appears;
        // Where and the duration clause are present in every branch.
        if (!filterBlockAlbum().isEmpty() && !filterBlockArtist().isEmpty()) {
            selection = Where + " AND " + filterBlockAlbum() + " AND " + filterBlockArtist() + " AND " + duration_filter.toString();
        } else if (!filterBlockAlbum().isEmpty()) {
            selection = Where + " AND " + filterBlockAlbum() + " AND " + duration_filter.toString();
        } else if (!filterBlockArtist().isEmpty()) {
            selection = Where + " AND " + filterBlockArtist() + " AND " + duration_filter.toString();
        } else {
            selection = Where + " AND " + duration_filter.toString();
        }

        ArrayList<Artist> l = new ArrayList<>();
        ArrayList<Artist> lPin = new ArrayList<>();
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            // On Android 11 and above both tables are queried on the primary external volume;
            // earlier versions use the EXTERNAL_CONTENT_URI constants. Both queries sort by artist
            // name ascending, which CursorJoiner needs because it walks both cursors in order on
            // the join column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri external = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                Uri external2 = MediaStore.Audio.Artists.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                cursor = context.getContentResolver().query(external, null, selection, null, MediaStore.Audio.Artists.ARTIST + " ASC");
                cursor2 = context.getContentResolver().query(external2, null, selectionBlockArtist(), null, MediaStore.Audio.Artists.ARTIST + " ASC");
            } else {

                cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, MediaStore.Audio.Artists.ARTIST + " ASC");

                cursor2 = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, selectionBlockArtist(), null, MediaStore.Audio.Artists.ARTIST + " ASC");


            }
            // If either cursor is null or empty, no artist is collected and both fragment lists
            // end up empty.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor2 != null && cursor2.getCount() > 0) {
                    // Only BOTH results are used: an artist row from the Artists table is kept
                    // when its name also appears on a track that passed every filter. The match is
                    // by name, not by id.
                    for (CursorJoiner.Result joinerResult : new CursorJoiner(cursor2, new String[]{"artist"}, cursor, new String[]{"artist"})) {
                        if (joinerResult.equals(CursorJoiner.Result.BOTH)) {

                            // Every value comes from cursor2, so the album and track counts are
                            // the Artists table's own counts, not counts of the filtered tracks.
                            final int artistIdIndex = cursor2.getColumnIndex(MediaStore.Audio.Artists._ID);
                            final int artistNameIndex = cursor2.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
                            final int artistAlbumCountIndex = cursor2.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
                            final int artistSongsCountIndex = cursor2.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

                            long id = cursor2.getLong(artistIdIndex);
                            String artistName = cursor2.getString(artistNameIndex);
                            int albumCount = cursor2.getInt(artistAlbumCountIndex);
                            int trackCount = cursor2.getInt(artistSongsCountIndex);

                            // Artists with a null or empty name are skipped.
                            if (!TextUtils.isEmpty(artistName)) {

                                if (listArtistPin.contains(id)) {
                                    lPin.add(new Artist(id, artistName, albumCount, trackCount, true));
                                } else {
                                    l.add(new Artist(id, artistName, albumCount, trackCount, false));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ArtistLoader", "Failed to load Artist:" + e.getMessage());
        }
        // Both cursors are closed here on both the success and the exception path.
        if (cursor != null) {
            cursor.close();
        }
        if (cursor2 != null) {
            cursor2.close();
        }

        // The listener passed to the constructor must be a FragmentArtist; this cast is outside
        // any try, so another type ends loadInBackground with an exception.
        final FragmentArtist fragmentArtist = (FragmentArtist) artistListenner;
        // The fragment's lists may not exist yet; recreate them if updating fails
        try {
            fragmentArtist.lstArtistPin.clear();
            fragmentArtist.lstArtistPin.addAll(lPin);
        } catch (Exception e) {
            fragmentArtist.lstArtistPin = new ArrayList<>(lPin.size());
            fragmentArtist.lstArtistPin.addAll(lPin);
        }
        try {
            fragmentArtist.lstArtistNoPin.clear();
            fragmentArtist.lstArtistNoPin.addAll(l);
        } catch (Exception e) {
            fragmentArtist.lstArtistNoPin = new ArrayList<>(l.size());
            fragmentArtist.lstArtistNoPin.addAll(l);
        }

        // Yields 1 when the saved order string contains the descending key and 0 otherwise; both
        // lists are sorted in place on this background thread before the UI update.
        int isSortDescending = PreferenceUtils.getInstance(fragmentArtist.getContext()).getString("key_sort_order_tab_artist")
                .contains("Key_sort_order_by_descending") ? 1 : 0;
        String key = PreferenceUtils.getInstance(fragmentArtist.getContext()).getString("key_sort_by_tab_artist");
        SortUtils.sortTabArtist(fragmentArtist.lstArtistPin, key, isSortDescending);
        SortUtils.sortTabArtist(fragmentArtist.lstArtistNoPin, key, isSortDescending);

        // The adapters are updated only while the fragment is attached to an activity; otherwise
        // the lists are filled but not handed to the adapters.
        if (fragmentArtist.getActivity() != null) {
            fragmentArtist.getActivity().runOnUiThread(() -> {
                fragmentArtist.adapterPin.setListItem(fragmentArtist.lstArtistPin);
                fragmentArtist.adapter.setListItem(fragmentArtist.lstArtistNoPin);


            });
        }
        // Only the unpinned list is returned; pinned artists reach the UI only through the
        // fragment's lstArtistPin.
        return l;
    }
}
