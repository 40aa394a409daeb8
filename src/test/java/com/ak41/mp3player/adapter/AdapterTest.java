/*
 * Drives the list adapters mostly without a laid-out RecyclerView: each test builds an adapter on
 * a bare Robolectric activity, fills it with hand-made Song, Folder or Album models, creates and
 * binds one holder per position, and reads the row's views by id. The queue test instead lays out
 * a real RecyclerView, so clicks go through attached holders and the adapter can move its playing
 * index. Listeners are implemented inline and record what they receive in one-element arrays,
 * which anonymous classes are able to write to.
 */
package com.ak41.mp3player.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spannable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Album;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.listener.OnItemSongClickListener;
import com.ak41.mp3player.ui.fragment.tab_main.folder.CallbackFolderOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The song, folder and album lists: rows bound from the models into their items (the album cell
 * and the folder browser rows through their ButterKnife bindings and numeric ids), the fast
 * scroller's bubble letter, the search highlight and filter, and the queue's playing index when a
 * row is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. Here it serves only as a
        // context and shows no layout until the queue test sets one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Parent passed to createViewHolder so inflated rows get layout params; the rows are never
        // added to it.
        parent = new FrameLayout(activity);
    }

    /**
     * Builds a bare Song with only the fields the rows read. Duration is the length in
     * milliseconds written as a decimal string, for example "65000" for a length of 1:05.
     */
    private static Song song(String title, String artist, long durationMs, String path) {
        Song song = new Song();
        song.title = title;
        song.artist = artist;
        song.duration = String.valueOf(durationMs);
        song.mSongPath = path;
        return song;
    }

    /**
     * Returns a new list on each call so a test may change it freely. The first song lasts 65000
     * ms, under an hour; the second lasts 3725000 ms (1 h 2 min 5 s) and carries the 320 kbps
     * flag. Together they cover both duration formats and both badge states.
     */
    private static ArrayList<Song> songs() {
        Song second = song("Blue Train", "Coltrane", 3725000, "/music/b.mp3");
        second.isBitrate320k = true;
        return new ArrayList<>(Arrays.asList(song("Alone", "Nobody", 65000, "/music/a.mp3"), second));
    }

    /**
     * Does what RecyclerView does for one position: asks the view type for that position, creates
     * a holder of that type, binds it and returns its row. The holder is never attached, so only
     * what binding sets can be checked.
     */
    private View bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void songAdapterBindsTitleDurationArtistAndBadge() {
        SongAdapter adapter = new SongAdapter(activity, null);
        adapter.setListItem(songs());

        View first = bind(adapter, 0);
        assertEquals("Alone", text(first, R.id.tv_name_song));
        // Under an hour the length shows as two-digit minutes and seconds: 65000 ms is 65 s,
        // printed 01:05, then the artist.
        assertEquals("01:05 - Nobody", text(first, R.id.tv_duration));
        assertEquals(View.GONE, first.findViewById(R.id.tv320kbps).getVisibility());

        View second = bind(adapter, 1);
        // From one hour on, the hours lead unpadded: 3725000 ms is 3725 s, which is 1 hour, 2
        // minutes and 5 seconds, printed 1:02:05.
        assertEquals("1:02:05 - Coltrane", text(second, R.id.tv_duration));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv320kbps).getVisibility());

        assertEquals(2, adapter.getItemCount());
        // The fast-scroll bubble shows the first letter of the title at that position, B for Blue
        // Train.
        assertEquals("B", adapter.getTextToShowInBubble(1));
    }

    @Test
    public void songAdapterHighlightsTheLastMatchOfTheSearch() {
        SongAdapter adapter = new SongAdapter(activity, null);
        // The search term is written straight to the field rather than set through a filter call,
        // so only getSpannable is exercised.
        adapter.mConstraint = "love";
        Spannable text = adapter.getSpannable("Love Me Love");
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        // "Love" occurs at 0 and at 8. The match ignores case, and only one span is added, over
        // characters 8 to 12 with the end exclusive, which is the last occurrence.
        assertEquals(1, spans.length);
        assertEquals(8, text.getSpanStart(spans[0]));
        assertEquals(12, text.getSpanEnd(spans[0]));
    }

    @Test
    public void ringtoneSongListFiltersByTitleOrArtist() {
        AdapterSongsRingtone adapter = new AdapterSongsRingtone(activity, null);
        adapter.setListItem(songs());

        // "coltr" matches no title but does match the artist Coltrane regardless of case, leaving
        // one row.
        adapter.filter("coltr");
        assertEquals(1, adapter.getItemCount());
        View row = bind(adapter, 0);
        assertEquals("Blue Train", text(row, R.id.tv_name_song));
        assertEquals("1:02:05 - Coltrane", text(row, R.id.tv_duration));
        // Ringtone rows hide the more button with INVISIBLE, which keeps its space; the folder
        // song rows below use GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btnMore).getVisibility());
        // The bubble reads from the filtered list, so position 0 is now Blue Train.
        assertEquals("B", adapter.getTextToShowInBubble(0));

        // An empty query shows nothing rather than the whole list.
        adapter.filter("");
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void removingAQueueRowBeforeThePlayingOneKeepsThePlayingSong() {
        ArrayList<Song> queue = songs();
        queue.add(song("Cold", "Someone", 1000, "/music/c.mp3"));
        // A one-element array lets the anonymous listener record the removed position; -1 means no
        // click arrived.
        final int[] removed = {-1};
        NowPlayingAdapter adapter = new NowPlayingAdapter(activity, queue, new OnItemSongClickListener() {
            @Override
            public void onItemSongClick(ArrayList<Song> list, int position) {
            }

            @Override
            public void onMoreClick(Song song, int position, View view) {
                removed[0] = position;
                // The listener itself removes the row from the same queue list the adapter was
                // built with.
                queue.remove(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // setContentView attaches the list to the window. With the measure and layout below at 480
        // by 800 pixels, the RecyclerView creates and binds holders for all three rows, which
        // findViewHolderForAdapterPosition needs.
        activity.setContentView(list);
        // Marks Cold, at index 2, as playing before the first layout, so the rows are bound with
        // the playing song already known.
        adapter.setItemIndex(queue.get(2), 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View playing = list.findViewHolderForAdapterPosition(2).itemView;
        // The playing row shows no delete button.
        assertEquals(View.GONE, playing.findViewById(R.id.imv_delete).getVisibility());
        assertEquals("Cold", text(playing, R.id.tv_name));

        // Deletes the first row, which lies before the playing one. The listener gets position 0,
        // and the playing index moves from 2 to 1 so it still points at Cold in the shortened
        // queue.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_delete).performClick();
        assertEquals(0, removed[0]);
        assertEquals(1, adapter.positionPlay);
        assertTrue(queue.get(adapter.positionPlay).title.equals("Cold"));
    }

    @Test
    public void folderAdapterShowsFoldersOrSongsAndReportsTaps() {
        // Holds whichever model the last tap reported, either a Folder or a Song.
        final Object[] tapped = {null};
        CallbackFolderOnClickListener listener = new CallbackFolderOnClickListener() {
            @Override
            public void onFolderClick(Folder folder) {
                tapped[0] = folder;
            }

            @Override
            public void onFolderMoreClick(Folder folder, int position) {
            }

            @Override
            public void onSongClick(Song song) {
                tapped[0] = song;
            }
        };
        FolderAdapter adapter = new FolderAdapter(activity, listener);
        // Folder arguments here are the name, a song count of 12, the path and 0; the count view
        // prints 12 followed by the localized songs string.
        Folder music = new Folder("Music", 12, "/storage/emulated/0/Music", 0);
        // The adapter's own lists are filled directly through its getters, with no setter
        // involved.
        adapter.getListFolder().add(music);
        View folderRow = bind(adapter, 0);
        assertEquals("Music", text(folderRow, R.id.tv_title));
        assertEquals("12 " + activity.getString(R.string.songs), text(folderRow, R.id.tv_count_folder));
        // A tap on the row's root reports the folder object itself.
        folderRow.performClick();
        assertEquals(music, tapped[0]);

        // With no folders the same adapter lists songs, without a more button.
        adapter.getListFolder().clear();
        adapter.getListSong().addAll(songs());
        // With the folder list empty, position 1 gives the second song, Blue Train, so song rows
        // take their index straight from the song list.
        View songRow = bind(adapter, 1);
        assertEquals("Blue Train", text(songRow, R.id.tv_name_song));
        assertEquals("1:02:05 - Coltrane", text(songRow, R.id.tv_duration));
        // Song rows in this adapter hide the more button with GONE.
        assertEquals(View.GONE, songRow.findViewById(R.id.btnMore).getVisibility());
        songRow.performClick();
        assertEquals("Blue Train", ((Song) tapped[0]).title);
    }

    @Test
    public void albumCellsAndFolderBrowserRowsBindThroughTheirViewBindings() {
        Album album = new Album();
        album.albumName = "Kind of Blue";
        album.trackCount = 5;
        album.isPin = true;
        // A content Uri parsed from a string; no image is checked, only the text and pin views.
        album.albumThumb = android.net.Uri.parse("content://media/external/audio/albumart/1");
        // The listener argument is null, and binding works without it.
        GridAdapter grid = new GridAdapter(activity, new ArrayList<>(Arrays.asList(album)), null);
        View cell = bind(grid, 0);
        assertEquals("Kind of Blue", text(cell, R.id.tv_name_album));
        assertEquals("5 " + activity.getString(R.string.songs), text(cell, R.id.tv_count_song));
        // isPin set to true shows the pin icon.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ivPin).getVisibility());

        AdapterQueryFolder browser = new AdapterQueryFolder(activity, null);
        browser.getLstData().add(new Folder("Jazz", 0, "/storage/emulated/0/Jazz", 0));
        // One list holds both a Folder and a Song, and each position gets the row type of its
        // element: a folder row with tv_folder, or a song row with tv_title.
        browser.getLstData().add(songs().get(0));
        assertEquals("Jazz", text(bind(browser, 0), R.id.tv_folder));
        assertEquals("Alone", text(bind(browser, 1), R.id.tv_title));
    }
}
