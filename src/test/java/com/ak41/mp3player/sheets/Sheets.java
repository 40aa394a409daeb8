/*
 * Shared helpers for the sheet tests: they build a small music folder, start the app on a chosen
 * tab, and drive a row's more button and the sheet it opens. They also read back what the Songs
 * and Artists tabs list, and pick the first entry of an unhide dialog. Every tap goes through Host
 * so the activity left in front is returned, and the main looper is idled where a dialog must
 * appear before it is looked up.
 */
package com.ak41.mp3player.sheets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.SongAdapter;
import com.ak41.mp3player.data.model.Artist;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.ui.activity.SplashActivity;
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist;

import com.ak41.mp3player.host.AudioFiles;

import org.junit.rules.TemporaryFolder;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The sheet tests' music folder and the main screen's tabs. */
final class Sheets {
    /**
     * Holds static helpers only.
     */
    private Sheets() {
    }

    /** Two folders: Rock holds Ann's album First (Alpha, Beta), Jazz holds Bob's album Second (Gamma); each song lasts three minutes, longer than a test plays it. */
    static File music(TemporaryFolder tmp) throws Exception {
        // TemporaryFolder.newFolder fails if Music already exists, so this runs once per test.
        File music = tmp.newFolder("Music");
        File rock = new File(music, "Rock");
        File jazz = new File(music, "Jazz");
        rock.mkdirs();
        jazz.mkdirs();
        // 180_000 ms is the three minutes the javadoc gives.
        AudioFiles.writeWav(new File(rock, "alpha.wav"), 180_000, 1000, "Alpha", "Ann", "First");
        AudioFiles.writeWav(new File(rock, "beta.wav"), 180_000, 1000, "Beta", "Ann", "First");
        AudioFiles.writeWav(new File(jazz, "gamma.wav"), 180_000, 1000, "Gamma", "Bob", "Second");
        return music;
    }

    /** The main screen's tab of this class. */
    static <T> T fragment(Activity main, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // The first attached fragment of the class wins; a tab that was never created ends the
            // test with an AssertionError.
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Starts the app from Splash and opens the main screen's tab at this index. */
    static Activity open(Host host, int tab) {
        Activity main = host.launch(SplashActivity.class);
        ((ViewPager) main.findViewById(R.id.root_view_pager)).setCurrentItem(tab);
        // Settling lets the pager switch and the tab fragment load its list before callers read
        // it.
        host.settle();
        return main;
    }

    /** Taps the more button of a row, then an option of the sheet it opens. */
    static Activity option(Host host, RecyclerView list, int row, int moreId, int option) {
        // The view holder is null for a row that is not laid out or for index -1, which ends the
        // test with an exception here.
        host.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(moreId));
        // The sheet is shown through the main looper; idling it makes getLatestDialog return this
        // sheet and not an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return host.tap(ShadowDialog.getLatestDialog().findViewById(option));
    }

    /** The titles the Songs tab lists. */
    static List<String> songs(Activity main) {
        RecyclerView list = main.findViewById(R.id.rv_song);
        return AlbumSheetTest.titles(((SongAdapter) list.getAdapter()).lstAudio);
    }

    /** The names the Artists tab lists, pinned first. */
    static List<String> artists(Activity main) {
        List<String> names = new ArrayList<>();
        FragmentArtist tab = fragment(main, FragmentArtist.class);
        // Pinned and unpinned artists are kept in two lists; joining them pinned first gives the
        // order the tab shows.
        for (Artist artist : tab.lstArtistPin) names.add(artist.name);
        for (Artist artist : tab.lstArtistNoPin) names.add(artist.name);
        return names;
    }

    /** Opens the tab's unhide menu item, picks the first hidden row and confirms. */
    static void unhideFirst(Host host, Activity main, int menuId) {
        shadowOf(main).clickMenuItem(menuId);
        Dialog unhide = ShadowDialog.getLatestDialog();
        // Both the artist and the folder unhide dialogs are read through this list id.
        RecyclerView hidden = unhide.findViewById(R.id.rv_hide_artist);
        hidden.measure(0, 0);
        // The dialog's list is not laid out by itself, so it is measured and laid out by hand at
        // 1000×1000; without this, position 0 has no view holder.
        hidden.layout(0, 0, 1000, 1000);
        host.tap(hidden.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the row selects it; OK applies the unhide.
        host.tap(unhide.findViewById(R.id.btnOk));
    }
}
