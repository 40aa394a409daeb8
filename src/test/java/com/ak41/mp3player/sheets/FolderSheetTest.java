/*
 * Checks the folder options sheet and the Folders tab's unhide menu on the same Rock/Jazz library
 * as the artist test. open() starts the app on tab 3 and keeps the folder list. Options are found
 * by folder name through the adapter's list. Hiding is checked on three tabs at once: Folders,
 * Songs and Artists.
 */
package com.ak41.mp3player.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.FolderAdapter;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.PlayerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The folder sheet (J8) from the Folders tab's more button, and the tab's unhide menu. */
@RunWith(RobolectricTestRunner.class)
public class FolderSheetTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Activity main;
    private RecyclerView folders;

    @After
    public void tearDown() {
        host.tearDown();
    }

    private void open() throws Exception {
        host = new Host().media(Sheets.music(tmp)).grant(true);
        // Tab 3 is Folders.
        main = Sheets.open(host, 3);
        folders = main.findViewById(R.id.rvFolder);
    }

    @Test
    public void playAndQueueActOnTheFolderSongsAndPropertiesShow() throws Exception {
        open();
        assertTrue(option("Jazz", R.id.tvPlay) instanceof PlayerActivity);
        host.current().finish();
        host.settle();
        option("Rock", R.id.tvAddToQueue);
        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        // Playing Jazz left the queue as [Gamma]; adding Rock appends its two songs in file order.
        assertEquals(List.of("Gamma", "Alpha", "Beta"), AlbumSheetTest.titles(service.lstAudio));

        option("Rock", R.id.tvShowFolder);
        // The properties dialog shows its text in the platform message view, which must contain
        // Rock's absolute path.
        TextView properties = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(properties.getText().toString().contains(new File(tmp.getRoot(), "Music/Rock").getPath()));
    }

    @Test
    public void hideTakesTheFolderAndItsSongsOutAndUnhideBringsThemBack() throws Exception {
        open();
        assertEquals(List.of("Jazz", "Rock"), names());
        option("Rock", R.id.tvHide);
        // No dialog is tapped for a folder hide; settle runs the pending work so every tab
        // reloads.
        host.settle();
        assertEquals(List.of("Jazz"), names());
        assertEquals(List.of("Gamma"), Sheets.songs(main));
        // Ann's songs all live in Rock, so hiding the folder also drops her from Artists, while
        // Bob stays.
        assertEquals(List.of("Bob"), Sheets.artists(main));

        // This menu item opens the same kind of unhide dialog as the artist tab.
        Sheets.unhideFirst(host, main, R.id.action_hide_folder);
        assertEquals(List.of("Jazz", "Rock"), names());
        assertEquals(3, Sheets.songs(main).size());
        // Unhiding restores Ann and lists her before Bob again.
        assertEquals(List.of("Ann", "Bob"), Sheets.artists(main));
    }

    private Activity option(String folder, int option) {
        return Sheets.option(host, folders, names().indexOf(folder), R.id.btnMore, option);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // The names come straight from the adapter's list, so the test sees its order as shown.
        for (Folder folder : ((FolderAdapter) folders.getAdapter()).getListFolder()) names.add(folder.name);
        return names;
    }
}
