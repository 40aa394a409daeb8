/*
 * Opens EqualizerActivity against a running MusicPlayerService and checks that its controls reach
 * the service's Equalizer, BassBoost and Virtualizer. setUp gives the service a one-song list and
 * starts it with the set-data action, so a player exists before any screen opens. Every click,
 * touch and open is followed by settle, so work posted by the screen and the service runs before
 * the next step. One test covers a preset pick and a band drag; the other covers saving and
 * deleting presets across a reopen, and the bass switch staying on for a new song.
 */
package com.ak41.mp3player.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.EqualizerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

/** EqualizerActivity driving the service's effects on the player's audio session. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Host host = new Host();
    private MusicPlayerService svc;

    @Before
    public void setUp() throws Exception {
        // The WAV is 200 ms long, but the media info below makes the shadow player report 600000
        // ms for the same path, matching the song's duration string.
        File f = AudioFiles.writeWav(new File(tmp.getRoot(), "a.wav"), 200, "Alpha", "Artist", "Album");
        // Robolectric's shadow player accepts only data sources registered this way; MediaInfo
        // gives the duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(new Song(1, "Alpha", "Artist", "Album", 0, 1, null, f.getAbsolutePath(), null, null, 1, "600000"));
        svc = (MusicPlayerService) host.service(MusicPlayerService.class);
        // The list and start index 0 are set before the intent below, which acts on them.
        svc.setListMusic(songs, 0);
        // Sent after the list is set; settle lets the service handle it before any test opens the
        // screen.
        host.app.startService(new Intent(host.app, MusicPlayerService.class).setAction("com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"));
        settle();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    private void settle() {
        host.settle(100, 5000);
    }

    private EqualizerActivity open() {
        ActivityController<EqualizerActivity> c = Robolectric.buildActivity(EqualizerActivity.class);
        // Kept in the host's list of opened activity controllers.
        host.activities.add(c);
        c.setup();
        settle();
        return c.get();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    private void touch(View v, int action, float y) {
        // Both event times are 0 and x stays at 5; only the action and y change between the events
        // of a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
        settle();
    }

    @Test
    public void presetAndBandSliderReachTheEqualizerOnThePlayersSession() {
        EqualizerActivity eq = open();
        // btnKnow is clicked first, then the switch turns the equalizer on; both tests use this
        // order.
        click(eq.getWindow().getDecorView(), R.id.btnKnow);
        click(eq.getWindow().getDecorView(), R.id.sw_equalizer);

        // Spinner position 3 becomes preset 3 on the service's equalizer, the same index.
        eq.spiner.setSelection(3);
        settle();
        assertEquals(3, svc.equalizer.getCurrentPreset());

        // A drag to the top of the first band: the spinner moves to the custom slot and the band
        // goes to +15 dB (1500 mB).
        touch(eq.slider1, MotionEvent.ACTION_DOWN, eq.slider1.getHeight() / 2f);
        // Each event is its own touch call, so settle runs between down, move and up.
        touch(eq.slider1, MotionEvent.ACTION_MOVE, 0);
        touch(eq.slider1, MotionEvent.ACTION_UP, 0);
        // The custom slot is the spinner's last entry, at size minus 1.
        assertEquals(eq.lstSpinner.size() - 1, eq.spiner.getSelectedItemPosition());
        assertEquals(1500, svc.equalizer.getBandLevel((short) 0));
    }

    /**
     * Opens the name dialog from the save dialog, types the name and confirms. The save dialog
     * stays open, so the same one serves the next name.
     */
    private void create(Dialog save, String presetName) {
        click(save.getWindow().getDecorView(), R.id.tv_create_dialog_save);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_dialog_edt)).setText(presetName);
        click(name.getWindow().getDecorView(), R.id.tv_ok_dialog_edt);
    }

    @Test
    public void savedPresetsListAgainOneDeletesAndTheBassSwitchEnablesBothEffects() {
        EqualizerActivity eq = open();
        click(eq.getWindow().getDecorView(), R.id.btnKnow);
        click(eq.getWindow().getDecorView(), R.id.sw_equalizer);
        click(eq.getWindow().getDecorView(), R.id.img_save_preset);
        // Captured right away, while it is still the latest dialog and before a name dialog opens
        // over it.
        Dialog save = ShadowDialog.getLatestDialog();
        create(save, "Mine");
        create(save, "Two");
        int count = eq.lstSpinner.size();
        // Saved presets go in just before the last, custom, entry: with count entries, Two sits at
        // count - 2 and becomes the selection.
        assertEquals("Two", eq.lstSpinner.get(count - 2));
        assertEquals(count - 2, eq.spiner.getSelectedItemPosition());

        // Deleting the second row of the dialog removes just that preset; the custom slot, picked
        // before, stays picked.
        eq.spiner.setSelection(count - 1);
        settle();
        RecyclerView rows = save.findViewById(R.id.rv_preset_edit_dialog);
        // Row 1 of the dialog's list is the second saved preset, Two; its remove button brings up
        // an alert before deleting.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The alert is answered with its negative button, and afterwards one row, Mine, remains.
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        save.dismiss();

        // A second activity reads the presets back: one entry fewer, Mine just before the custom
        // slot at count - 3, and the custom slot, now at count - 2, still selected.
        EqualizerActivity again = open();
        assertEquals(count - 1, again.lstSpinner.size());
        assertEquals("Mine", again.lstSpinner.get(count - 3));
        assertEquals(count - 2, again.spiner.getSelectedItemPosition());

        // One switch turns on both the bass booster and the virtualizer.
        click(again.getWindow().getDecorView(), R.id.sw_EnableBass);
        assertTrue(svc.bassBooster.getEnabled());
        assertTrue(svc.virtualizer.getEnabled());
        // Both stay on for the next song, whatever intent reached the service in between.
        click(again.getWindow().getDecorView(), R.id.sw_equalizer);
        // The current BassBoost is kept so it can be compared with the one in use after the next
        // song starts.
        BassBoost bass = svc.bassBooster;
        // Plays a copy of the current list; after settle the service is playing again with its
        // effects in place.
        svc.playSong(new ArrayList<>(svc.lstAudio));
        settle();
        // A different BassBoost object means the effects were built anew, so the enabled checks
        // below are about the new objects.
        assertNotSame(bass, svc.bassBooster);
        assertTrue(svc.bassBooster.getEnabled());
        assertTrue(svc.virtualizer.getEnabled());
    }
}
