/*
 * Shows the songs TrackLoader loads in a checkable list so the user can pick several and either
 * add them to a playlist or delete them. init wires the buttons and starts the load on a worker
 * thread, and onAudioLoadedSuccessful then fills the adapter on the UI thread, sorted by title.
 * The adapter holds the selection, and select-all, add-to-playlist and delete all read it through
 * getListSongSelected. Deletion takes one of two paths: below Android 11 the files are removed
 * directly after a confirmation dialog, while on Android 11 and later a system delete request is
 * launched with code 111 and finished in onActivityResult.
 */
package com.ak41.mp3player.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.SongMultipleChooseAdapter;
import com.ak41.mp3player.base.BaseActivity2;
import com.ak41.mp3player.bus.RefreshListSong;
import com.ak41.mp3player.data.loader.TrackLoader;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.ui.dialog.DialogFavorite;
import com.ak41.mp3player.ui.dialog.DialogFavoriteListener;
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.OnSingleClickListener;
import com.ak41.mp3player.easysnackbar.EasySnackBar;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class MultipleClickSongActivity extends BaseActivity2 implements SongMultipleChooseAdapter.OnItemSongClickListener, SongListenner {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_count_choose_song)
    public TextView tvCountChooseSong;
    @BindView(R.id.root_view)
    ConstraintLayout root_view;
    @BindView(R.id.tv_delete)
    TextView btnDelete;
    @BindView(R.id.tv_selectAll)
    TextView tvSelectAll;
    @BindView(R.id.checkBox_selectAll)
    public CheckBox checkBoxSelectAll;
    @BindView(R.id.rv_songMultiple)
    RecyclerView rvSongMultiple;
    @BindView(R.id.tv_add_favorite)
    TextView btnAddPlaylist;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.view_button)
    View viewButton;

    /**
     * Holds both the displayed list (lstAudio, which this activity edits in place) and the current
     * selection.
     */
    public SongMultipleChooseAdapter adapter;
    TrackLoader trackLoader;
    DialogFavorite dialogFavorite;
    /**
     * Number of songs actually removed in the current legacy delete batch; reset to 0 when OK is
     * pressed and shown in the result snackbar.
     */
    private int mCountSongDelete = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_song);
        // Must run after setContentView so the bound views exist before init uses them.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        adapter = new SongMultipleChooseAdapter(this, this);
        rvSongMultiple.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSongMultiple.setHasFixedSize(true);
        rvSongMultiple.setAdapter(adapter);

        // Toggles between all and none: if every song is already selected the selection is
        // cleared, otherwise all are selected. The label is rebuilt from the adapter afterwards,
        // so if selecting all leaves 12 songs selected it reads "12 " plus the selected text, and
        // "0 " plus that text after clearing.
        tvSelectAll.setOnClickListener(view -> {
            if (adapter.checkSelectedAll()) {
                adapter.updateSelectAllSong(false);
                checkBoxSelectAll.setChecked(false);
                String number = adapter.getListSongSelected().size() + " " + getString(R.string.tv_song_selected);
                tvCountChooseSong.setText(number);
            } else {
                adapter.updateSelectAllSong(true);
                checkBoxSelectAll.setChecked(true);
                String number = adapter.getListSongSelected().size() + " " + getString(R.string.tv_song_selected);
                tvCountChooseSong.setText(number);
            }

            // Runs after the selection change so viewButton's visibility matches the new count.
            updateStatusButton(adapter.getListSongSelected());
        });

        btnAddPlaylist.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick() {
                // A new dialog is built on each click; only onCreatePlaylistFromDialog has
                // behaviour, reopening the add-songs view with the same selection once a playlist
                // has been created from the dialog.
                dialogFavorite = new DialogFavorite(MultipleClickSongActivity.this, new DialogFavoriteListener() {
                    @Override
                    public void deletePlaylistDone(int position) {

                    }

                    @Override
                    public void onCreateNewPlaylist(Favorite favorite) {

                    }

                    @Override
                    public void onUpdatePlaylist(int pos, Favorite favorite) {

                    }

                    @Override
                    public void onCreatePlaylistFromDialog(Song song) {
                        dialogFavorite.showDialogAddSongs(adapter.getListSongSelected(), MultipleClickSongActivity.this);
                    }
                });
                dialogFavorite.showDialogAddSongs(adapter.getListSongSelected(), MultipleClickSongActivity.this);
            }
        });

        btnDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick() {
                // MediaStore.createDeleteRequest exists only from API 30 (R), so older versions
                // delete the files themselves after asking here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    onDeleteFileAndroid11();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MultipleClickSongActivity.this);
                    builder.setTitle(getString(R.string.delete));
                    builder.setMessage(getString(R.string.noti_delete_song) + " " + adapter.getListSongSelected().size() + " " + getString(R.string.tit_song));
                    // Not cancelable, so the dialog closes only through OK or No.
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reset per batch so the snackbar counts only the deletions from this
                            // confirmation.
                            mCountSongDelete = 0;
                            for (Song s : adapter.getListSongSelected()) {
                                final File file = new File(s.mSongPath);
                                // Songs whose file is already gone skip the counter and the list
                                // removal, but still reach the MediaStore cleanup after this
                                // block.
                                if (file.exists()) {
                                    boolean deleted = file.delete();
                                    if (deleted) {
                                        deleteFile(file.getName());
                                        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(s.mSongPath);
                                        // Removes the MediaStore row whose DATA column equals the
                                        // song path, so the song no longer shows up in media
                                        // queries.
                                        getContentResolver().delete(contentUri, MediaStore.Audio.Media.DATA + "=?", new String[]{s.mSongPath});
                                        mCountSongDelete++;
                                        adapter.lstAudio.remove(s);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        try {
                                            // Fallback when the plain delete returns false: retry
                                            // on the canonical path, and treat the song as deleted
                                            // only if the file no longer exists afterwards.
                                            file.getCanonicalFile().delete();
                                            if (!file.exists()) {
                                                deleteFile(file.getName());
                                                Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(s.mSongPath);
                                                getContentResolver().delete(contentUri, MediaStore.Audio.Media.DATA + "=?", new String[]{s.mSongPath});
                                                mCountSongDelete++;
                                                adapter.lstAudio.remove(s);
                                                adapter.notifyDataSetChanged();
                                            }
                                        } catch (IOException e) {
                                            Log.e("Exeption", e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                //xóa một tập tin cụ thể khỏi MediaStore bất kể có tập tin mp3 để hiển thị
                                Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(s.mSongPath);
                                getContentResolver().delete(contentUri, MediaStore.Audio.Media.DATA + "=?", new String[]{s.mSongPath});
                            }

                            //hiện thông báo
                            View view = EasySnackBar.convertToContentView(root_view, R.layout.custom_snackbar);
                            TextView textView = (TextView) view.findViewById(R.id.tv_noti_snackbar);
                            // The count is mCountSongDelete, not the selection size, so with 5
                            // songs selected and 2 files already missing it reports 3.
                            String msg = mCountSongDelete + " " + getString(R.string.noti_delete_song_complete);
                            textView.setText(msg);
                            EasySnackBar.make(root_view, view).show();

                            // The selection label and viewButton are put back into the empty state
                            // once the batch is done.
                            String value = "0 " + getString(R.string.tv_song_selected);
                            tvCountChooseSong.setText(value);
                            updateStatusButton(new ArrayList<>());
                            // A sticky post keeps the last RefreshListSong in EventBus, so
                            // subscribers that register later still receive it.
                            EventBus.getDefault().postSticky(new RefreshListSong(true));
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick() {
                onBackPressed();
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        progressBar.show();
        trackLoader = new TrackLoader(this, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                trackLoader.loadInBackground();
            }
        }).start();
    }

    /**
     * Converts each selected song path to its MediaStore id through AppUtils and builds a content
     * URI on the external volume. The system PendingIntent asks the user to confirm deleting all
     * of them at once, and the outcome comes back to onActivityResult under request code 111.
     */
    public void onDeleteFileAndroid11() {
        // The version check is repeated here because createDeleteRequest is unavailable below API
        // 30 and this method is public.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> urisToModify = new ArrayList<>();
            for (Song s : adapter.getListSongSelected()) {
                File file = new File(s.mSongPath);
                String fileAbsolute = file.getAbsolutePath();
                long id = AppUtils.convertFilePathToMediaID(fileAbsolute, this);
                Uri uria = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id);
                urisToModify.add(uria);
            }
            MediaStore.createDeleteRequest(getContentResolver(), urisToModify).getIntentSender();
            PendingIntent editPendingIntent = MediaStore.createDeleteRequest(getContentResolver(), urisToModify);
            try {
                // Request code 111 must match the code checked in onActivityResult.
                startIntentSenderForResult(editPendingIntent.getIntentSender(), 111, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("hnv23233", "onActivityResult: " + requestCode);
        // Only a confirmed delete request (code 111 with RESULT_OK) updates the UI; a cancelled
        // request changes nothing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            View view = EasySnackBar.convertToContentView(root_view, R.layout.custom_snackbar);
            TextView textView = (TextView) view.findViewById(R.id.tv_noti_snackbar);
            // Here the count is the selection size when the result arrives, since the system did
            // the deletion and returns no per-file count.
            String msg = adapter.getListSongSelected().size() + " " + getString(R.string.noti_delete_song_complete);
            textView.setText(msg);
            EasySnackBar.make(root_view, view).show();

            String value = "0 " + getString(R.string.tv_song_selected);
            tvCountChooseSong.setText(value);
            updateStatusButton(new ArrayList<>());
            EventBus.getDefault().postSticky(new RefreshListSong(true));

            // Removing the selected songs from lstAudio and then notifying refreshes the visible
            // list.
            SongMultipleChooseAdapter adapter = this.adapter;
            for (Song songDelete : adapter.getListSongSelected()) {
                adapter.lstAudio.remove(songDelete);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * viewButton is shown when nothing is selected and hidden otherwise: an empty list gives
     * VISIBLE and three songs give GONE.
     */
    public void updateStatusButton(@NonNull ArrayList<Song> listSongSelected) {
        if (listSongSelected.size() == 0) viewButton.setVisibility(View.VISIBLE);
        else viewButton.setVisibility(View.GONE);
    }

    @Override
    public void onAudioLoadedSuccessful(ArrayList<Song> lstAudio) {
        // Posted to the UI thread because the load started in init runs on a background thread,
        // and views may only be changed on the main thread.
        runOnUiThread(() -> {
            LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_album);
            rvSongMultiple.setLayoutAnimation(layoutAnimationController);
            rvSongMultiple.scheduleLayoutAnimation();

            progressBar.setVisibility(View.GONE);
            progressBar.hide();
            // String.compareTo is case-sensitive, so a title "Zebra" sorts before "apple".
            Collections.sort(lstAudio, (s, t1) -> s.title.compareTo(t1.title));
            // The adapter's own list is cleared and refilled in place rather than replaced, so the
            // adapter keeps using the same list object.
            adapter.lstAudio.clear();
            adapter.lstAudio.addAll(lstAudio);
            adapter.notifyDataSetChanged();
        });
    }
}
