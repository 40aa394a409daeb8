/*
 * Exercises the SQLite tables behind play history, playlists and favourites through their DAOs;
 * Robolectric gives each test a fresh application, so the tables start empty. One Song, id 7, with
 * a path to a real temporary file, is used across the tests. Each check writes through one DAO and
 * reads back through a newly built DAO, so the result comes from the database.
 */
package com.ak41.mp3player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.FavoriteDao;
import com.ak41.mp3player.database.FavoriteSqliteHelper;
import com.ak41.mp3player.database.SongListDao;
import com.ak41.mp3player.database.SongListPlayedSatusSqliteHelper;
import com.ak41.mp3player.database.SongListPlayedStatusDao;
import com.ak41.mp3player.database.SongListSqliteHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataTablesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private Song song;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File file = tmp.newFile("tune.mp3");
        // As these tests use it: id 7, title, artist and album, then the file's absolute path, and
        // last the duration, 3000 ms, as a string. The other values are not checked.
        song = new Song(7, "Tune", "Ann", "First", 1, 3, "Pop", file.getAbsolutePath(), "2020", null, 5, "3000");
    }

    @Test
    public void playedStatusKeepsCountAndLastPlayTime() {
        SongListPlayedSatusSqliteHelper helper = new SongListPlayedSatusSqliteHelper(context);
        SongListPlayedStatusDao dao = new SongListPlayedStatusDao(helper);
        song.countPlayed = 1;
        song.timeLastPlay = 1765000000000L;
        // Insert returns -1 on failure, so any other value is the new row's id.
        assertTrue(dao.insertFavoriteSong(song) != -1);
        song.countPlayed = 2;
        song.timeLastPlay = 1765000099000L;
        // The update matches the existing row for this song and reports one row changed; count 2
        // and the newer time replace the first values instead of adding a row.
        assertEquals(1, dao.updateStatusSong(song));

        // The helper's public fields shape the listing. The test orders by TIME descending, caps
        // the result at 30 rows, and sets both before the DAO reads.
        helper.SQL_QUERRY = "TIME DESC ";
        helper.LIMIT = " 30";
        ArrayList<Song> played = new SongListPlayedStatusDao(helper).getAllFavoriteSong();
        // A song played twice is still one row, now holding count 2 and the second timestamp.
        assertEquals(1, played.size());
        assertEquals(2, played.get(0).countPlayed);
        assertEquals(1765000099000L, played.get(0).timeLastPlay);
        assertEquals("Tune", played.get(0).title);
    }

    @Test
    public void newPlaylistKeepsItsSongsOnceAndInDraggedOrder() throws Exception {
        FavoriteDao favoriteDao = new FavoriteDao(context, new FavoriteSqliteHelper(context));
        // Creates the playlist row; its favorite_id is what SongListSqliteHelper is given below to
        // reach this playlist's songs.
        assertTrue(favoriteDao.insertFavorite("Road") != -1);
        assertTrue(favoriteDao.getAllNameFavorite().contains("Road"));
        // The new playlist is taken as the last entry of the list without the built-in ones; that
        // list is fetched twice, once for its size.
        Favorite road = favoriteDao.getAllFavoriteWithoutDefault().get(favoriteDao.getAllFavoriteWithoutDefault().size() - 1);
        assertEquals("Road", road.name);

        SongListDao songListDao = new SongListDao(new SongListSqliteHelper(context, road.favorite_id));
        Song other = new Song(8, "Other", "Bob", "Second", 2, 4, "Rock", tmp.newFile("other.mp3").getAbsolutePath(), "2021", null, 6, "4000");
        assertTrue(songListDao.insertFavoriteSong(song) != -1);
        assertTrue(songListDao.insertFavoriteSong(other) != -1);
        // Adding the same song again returns -1, so a song is kept only once per playlist.
        assertEquals(-1, songListDao.insertFavoriteSong(song));
        // The order PlaylistActivity stores after a drag.
        android.content.ContentValues values = new android.content.ContentValues();
        // One ContentValues is reused, so the second put overwrites INDEX_POSITION: song 8 gets 0
        // and song 7 gets 1, the reverse of insertion order.
        values.put("INDEX_POSITION", 0);
        // Rows are matched by SONG_ID, given as the text of the id.
        songListDao.database.getWritableDatabase().update(songListDao.TABLE_NAME, values, "SONG_ID = ?", new String[]{"8"});
        values.put("INDEX_POSITION", 1);
        songListDao.database.getWritableDatabase().update(songListDao.TABLE_NAME, values, "SONG_ID = ?", new String[]{"7"});

        // Read back through a new helper and DAO. The songs come back by INDEX_POSITION, with
        // Other first even though Tune was inserted first.
        ArrayList<Song> songs = new SongListDao(new SongListSqliteHelper(context, road.favorite_id)).getAllFavoriteSong();
        assertEquals(2, songs.size());
        assertEquals("Other", songs.get(0).title);
        assertEquals("Tune", songs.get(1).title);
    }

    @Test
    public void favouriteSongsAreKeptAndListedWithTheBuiltInPlaylists() {
        // DEFAULT_FAVORITE is passed as the playlist id, so the favourites list uses the same
        // helper and DAO as any playlist.
        SongListDao favourites = new SongListDao(new SongListSqliteHelper(context, "DEFAULT_FAVORITE"));
        assertTrue(favourites.insertFavoriteSong(song) != -1);

        // Reading the favourites back gives the one stored song, id 7.
        ArrayList<Song> loved = new SongListDao(new SongListSqliteHelper(context, "DEFAULT_FAVORITE")).getAllFavoriteSongNoFilter();
        assertEquals(1, loved.size());
        assertEquals(7, loved.get(0).id);
        ArrayList<String> ids = new ArrayList<>();
        // The built-in playlists come back in a fixed order, with favourites first.
        for (Favorite favorite : new FavoriteDao(new FavoriteSqliteHelper(context)).getPlaylist()) {
            ids.add(favorite.favorite_id);
        }
        assertEquals("[DEFAULT_FAVORITE, playlist_recently_added, playlist_last_played, playlist_most_played]", ids.toString());
    }
}
