/*
 * Builds the bottom-anchored dialogs that let a user put songs into playlists, create or rename a
 * playlist, and run actions on or delete one. Playlist rows live in a favorites table reached
 * through the shared favoriteDao, while each playlist's songs sit in a separate store opened by
 * SongListSqliteHelper under that playlist's favorite_id. The add-song dialogs hand off to
 * showDialogCreateFavorite through their create button. The more-actions dialog hands off to it
 * for renaming and to deletePlaylist for removal. Results leave through DialogFavoriteListener
 * callbacks, Toasty messages and sticky EventBus events, and the song picked in a single-song
 * dialog is kept in a field so the create path can report it.
 */
package com.ak41.mp3player.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.AddPlaylistSongAdapter;
import com.ak41.mp3player.base.BaseApplication;
import com.ak41.mp3player.bus.AddToLoveSong;
import com.ak41.mp3player.bus.CreatePlaylist;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.HideFile;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.FavoriteDao;
import com.ak41.mp3player.database.FavoriteSqliteHelper;
import com.ak41.mp3player.database.HideAlbumDatabaseHelper;
import com.ak41.mp3player.database.HideArtistDatabaseHelper;
import com.ak41.mp3player.database.SongListDao;
import com.ak41.mp3player.database.SongListSqliteHelper;
import com.ak41.mp3player.listener.OnAddFavoriteClickListener;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;
import com.ak41.mp3player.ui.fragment.tab_main.playlist.FragmentPlaylist;
import com.ak41.mp3player.utils.InterstitialAds;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.simplemobiletools.commons.extensions.ContextKt;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance owns the context, listener and DAO that every dialog it opens reuses; the song
 * field is written by the single-song add dialogs and read later by the create dialog when that
 * dialog was opened with pos -1.
 */
public final class    DialogFavorite {
    /**
     * Receives the outcome of creating, renaming and deleting a playlist; it must be non-null
     * before any of those paths succeeds, since it is called without a check.
     */
    public DialogFavoriteListener listener;
    /**
     * Used for inflating dialogs, reading strings and system services, and is cast to Activity
     * when an interstitial is shown after a playlist is created.
     */
    public Context context;
    /**
     * Set only by showDialogAddSong and showDialogAddSong2; null unless one of them ran first, and
     * then passed unchanged to onCreatePlaylistFromDialog.
     */
    public Song song;
    /**
     * Its sqLiteDatabase field is reassigned to a writable database right before the rename and
     * delete paths use it directly.
     */
    public FavoriteDao favoriteDao;

    /**
     * Opens the favorites helper and DAO once here, so every dialog from this instance reads and
     * writes the same favorites store.
     */
    public DialogFavorite(Context context, DialogFavoriteListener listener) {
        this.listener = listener;
        this.context = context;
        ArrayList<Favorite> listFavorite = new ArrayList<>();
        FavoriteSqliteHelper favoriteSqliteHelper = new FavoriteSqliteHelper(context);
        favoriteDao = new FavoriteDao(this.context, favoriteSqliteHelper);
    }

    /**
     * Takes the window token from the given EditText, so it must run while that dialog is still
     * attached, which is why callers hide the keyboard before dismissing.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Lets the user pick an existing playlist for one song, or jump to the create dialog in the
     * mode that later reports the song back through onCreatePlaylistFromDialog.
     */
    public void showDialogAddSong(Song song , boolean isPlayAct) {
        this.song = song;
        // Loaded once when the dialog opens, so adapter positions and the indices in the click
        // handler refer to the same list; a playlist created meanwhile appears only after the
        // dialog is reopened.
        ArrayList<Favorite> listFavorite = favoriteDao.getAllFavoriteWithoutDefault();
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_playlist_song);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // Anchors the dialog to the bottom edge, clears background blur, uses a transparent window
        // so the layout's own background shows, and stretches it to full width with height
        // wrapping the content.
        windowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttributes);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.rvAddSongToPlaylist);
        Button btnAddPlaylist = dialog.findViewById(R.id.btnAddPlaylist);
        // pos -1 selects the create path that calls onCreatePlaylistFromDialog with the stored
        // song instead of onCreateNewPlaylist.
        btnAddPlaylist.setOnClickListener(view -> {
            showDialogCreateFavorite(-1, null);
            dialog.dismiss();
        });
        AddPlaylistSongAdapter addPlaylistSongAdapter = new AddPlaylistSongAdapter(this.context, listFavorite, new OnAddFavoriteClickListener() {
            @Override
            public void onItemFavoriteClick(int index) {
                // The playlist's favorite_id names the song store that SongListSqliteHelper opens,
                // so each playlist keeps its songs apart from the others.
                String dbName = listFavorite.get(index).favorite_id;
                SongListSqliteHelper songListSqliteHelper = new SongListSqliteHelper(context, dbName);
                SongListDao songListDao = new SongListDao(songListSqliteHelper);
                // With a null song nothing is inserted and no message is shown, but the dialog
                // still closes below.
                if (song != null) {
                    // An id of -1 means the insert was rejected, and the error message treats that
                    // as the song already being in the playlist.
                    long id = songListDao.insertFavoriteSong(song);
                    if (id != -1) {
                        Toasty.success(context, context.getString(R.string.done)).show();
                    } else {
                        Toasty.error(context, context.getString(R.string.song_exist)).show();
                    }
                }
                dialog.dismiss();
                // Posts only when the chosen row's favorite_id is "DEFAULT_FAVORITE"; a sticky
                // post also reaches a subscriber that registers after the dialog has closed.
                if (listFavorite.get(index).favorite_id.equals("DEFAULT_FAVORITE")) {
                    EventBus.getDefault().postSticky(new AddToLoveSong());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(addPlaylistSongAdapter);
        dialog.show();
    }

    /**
     * Same flow as showDialogAddSong, except the create button passes pos 1, so a newly created
     * playlist is reported through onCreateNewPlaylist rather than onCreatePlaylistFromDialog.
     */
    public void showDialogAddSong2(Song song) {
        this.song = song;
        ArrayList<Favorite> listFavorite = favoriteDao.getAllFavoriteWithoutDefault();
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_playlist_song);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttributes);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.rvAddSongToPlaylist);
        Button btnAddPlaylist = dialog.findViewById(R.id.btnAddPlaylist);
        btnAddPlaylist.setOnClickListener(t -> {
            // Any pos other than -1 makes the create dialog build a new Favorite and hand it to
            // onCreateNewPlaylist.
            showDialogCreateFavorite(1, null);
            dialog.dismiss();
        });
        AddPlaylistSongAdapter addPlaylistSongAdapter = new AddPlaylistSongAdapter(this.context, listFavorite, new OnAddFavoriteClickListener() {
            @Override
            public void onItemFavoriteClick(int index) {
                String dbName = listFavorite.get(index).favorite_id;
                SongListSqliteHelper songListSqliteHelper = new SongListSqliteHelper(context, dbName);
                SongListDao songListDao = new SongListDao(songListSqliteHelper);
                if (song != null) {
                    long id = songListDao.insertFavoriteSong(song);
                    if (id != -1) {
                        Toasty.success(context, context.getString(R.string.done)).show();
                    } else {
                        Toasty.error(context, context.getString(R.string.song_exist)).show();
                    }
                }
                dialog.dismiss();
                if (listFavorite.get(index).favorite_id.equals("DEFAULT_FAVORITE")) {
                    EventBus.getDefault().postSticky(new AddToLoveSong());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(addPlaylistSongAdapter);
        dialog.show();
    }

    /**
     * Adds a whole batch of songs to the chosen playlist and reports how many went in; the
     * activity is needed to decide whether to close it afterwards.
     */
    public void showDialogAddSongs(ArrayList<Song> list, Activity activity) {
        // Single-element arrays let the anonymous click listener increment these counts, since it
        // cannot reassign captured locals.
        int[] countSongsAdd = {0};
        int[] countSongsNotAdd = {0};

        ArrayList<Favorite> listFavorite = favoriteDao.getAllFavoriteWithoutDefault();
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_playlist_song);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttributes);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.rvAddSongToPlaylist);
        Button btnAddPlaylist = dialog.findViewById(R.id.btnAddPlaylist);
        btnAddPlaylist.setOnClickListener(view -> {
            showDialogCreateFavorite(-1, null);
            dialog.dismiss();
        });

        AddPlaylistSongAdapter addPlaylistSongAdapter = new AddPlaylistSongAdapter(this.context, listFavorite, new OnAddFavoriteClickListener() {
            @Override
            public void onItemFavoriteClick(int index) {
                String dbName = listFavorite.get(index).favorite_id;
                SongListSqliteHelper songListSqliteHelper = new SongListSqliteHelper(context, dbName);
                SongListDao songListDao = new SongListDao(songListSqliteHelper);


                // Each song is inserted on its own and a -1 result counts as not added; for
                // example, three songs with one already present give 2 added and 1 not added.
                for (Song song : list) {
                    long id = songListDao.insertFavoriteSong(song);
                    if (id != -1) {
                        countSongsAdd[0]++;
                    } else {
                        countSongsNotAdd[0]++;
                    }
                }
                Log.e("tag2222", "onItemFavoriteClick: " + activity.getComponentName().getShortClassName());
                Log.e("TAG123", "countAdd = " + countSongsAdd[0] + "----countSongsNotAdd= " + countSongsNotAdd[0]);


                // The info message appears only when every song was rejected; an empty list also
                // lands here, because 0 rejected equals a size of 0.
                if (countSongsNotAdd[0] == list.size()) {
                    Toasty.info(context, context.getString(R.string.playlist_exist)).show();
                } else {
                    // For the three-song example the message starts with "2", the count of songs
                    // that were actually inserted.
                    Toasty.success(context, countSongsAdd[0] + " " + context.getString(R.string.song_add_to_playlist)).show();
                    // From MultipleClickSongActivity the dialog just closes and returns early,
                    // skipping the love-song event; any other activity is finished and then falls
                    // through to the dismiss below.
                    if(activity.getComponentName().getShortClassName().equals(".ui.activity.MultipleClickSongActivity")){
                        dialog.dismiss();
                        return;
                    }else {
                        activity.finish();
                    }
                }
                dialog.dismiss();
                // Keyed on the row position rather than the favorite_id, so picking the first
                // listed playlist posts the sticky love-song event.
                if (index == 0) {
                    EventBus.getDefault().postSticky(new AddToLoveSong());
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(addPlaylistSongAdapter);
        dialog.show();
    }

    /**
     * Set by the caller before opening the create dialog; after a successful creation it triggers
     * one interstitial and is cleared, so a later creation shows no ad unless it is set again.
     */
    public boolean isShowAds;

    /**
     * With a null favorite the dialog creates a playlist, and with a favorite it renames that one;
     * pos is passed back to the listener on rename and, when creating, -1 selects
     * onCreatePlaylistFromDialog.
     */
    public void showDialogCreateFavorite(int pos,Favorite favorite) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_favorite);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttributes);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText edtName = dialog.findViewById(R.id.edtPlaylistName);
        // Focus is requested here and the soft input mode below is set to visible, so the keyboard
        // opens with the name field ready for typing.
        edtName.requestFocus();
        TextView btnCreate = dialog.findViewById(R.id.tvCreate);
        TextView btnCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);
        // Rename mode prefills the current name, relabels the button and description, and moves
        // the cursor to the end of the text.
        if(favorite !=null){
            edtName.setText(favorite.name);
            btnCreate.setText(context.getString(R.string.update));
            tvDescription.setText(context.getString(R.string.update_playlist));
            edtName.setSelection(edtName.getText().length());
        }
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this emptiness check trims; the name that is compared and stored afterwards
                // keeps any leading or trailing spaces.
                if (edtName.getText().toString().trim().isEmpty()) {
                    Toasty.warning(context, context.getString(R.string.please_enter_playlist)).show();
                } else {
                    if (favorite != null){
                        String namePlaylist = edtName.getText().toString();
                        Log.e("Favorite update1",favorite.toString());
                        // A rename is refused whenever any playlist already has exactly this name,
                        // which includes leaving the playlist's own name unchanged.
                        if (favoriteDao.getAllNameFavorite().contains(namePlaylist))
                            Toasty.error(context, context.getString(R.string.please_chose_other_name)).show();
                        else {
                            //// update
                            long rs = -1;
                            // Writes through the DAO's helper directly, keying the update on the
                            // row's numeric id rather than its favorite_id.
                            favoriteDao.sqLiteDatabase = ((FavoriteSqliteHelper) favoriteDao.database).getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("FAVORITE_NAME", namePlaylist);
                            rs = ((SQLiteDatabase) favoriteDao.sqLiteDatabase)
                                    .update("FAVORITE_TABLE", values, "ID = ?", new String[]{String.valueOf(favorite.id)});
                            Log.e("Result",rs+"");
                            // Success requires exactly one updated row; zero rows, such as an id
                            // no longer present, shows the cannot-update message and keeps the
                            // dialog open.
                            if (rs != 1){
                                Toasty.error(context, context.getString(R.string.cant_not_update)).show();
                            }else {
                                // The passed object is changed in place before the listener call,
                                // so a caller holding the same Favorite already sees the new name.
                                favorite.name = namePlaylist;
                                Log.e("Favorite update2",favorite.toString());
                                listener.onUpdatePlaylist(pos,favorite);
                                hideKeyboard(edtName);
                                dialog.dismiss();
                            }
                        }
                    }else {
                        Log.e("tag22323", "showDialogCreateFavorite:2222 ");
                        String namePlaylist = edtName.getText().toString();
                        // Built from a counter kept in preferences and used only for the Favorite
                        // handed to onCreateNewPlaylist; the stored row's own identifiers come
                        // from insertFavorite.
                        String id_playlist = "MP3_" + PreferenceUtils.getInstance(context).getIDPlaylist();
                        if (favoriteDao.getAllNameFavorite().contains(namePlaylist))
                            Toasty.error(context, context.getString(R.string.please_chose_other_name)).show();
                        else {
                            ArrayList<Favorite> listFavorite = favoriteDao.getAllFavorite();
                            ArrayList<String> lstName = new ArrayList<>();
                            long id = -1;
                            for (int i = 0; i < listFavorite.size(); i++) {
                                lstName.add(listFavorite.get(i).favorite_id);
                            }
                            // A second check compares the typed name against existing favorite_id
                            // values, so a name equal to any playlist's id is refused too.
                            if (lstName.contains(namePlaylist)) {
                                Toasty.error(context, context.getString(R.string.please_chose_other_name)).show();
                            } else {
                                // A -1 result keeps the dialog open with the playlist-exists
                                // warning, and no listener call or event happens.
                                id = favoriteDao.insertFavorite(namePlaylist);
                                if (id != -1) {
                                    if (pos == -1) {
                                        listener.onCreatePlaylistFromDialog(song);
                                    } else {
                                        listener.onCreateNewPlaylist(new Favorite(0, id_playlist, namePlaylist, 0));
                                    }

                                    // Posted as sticky after the listener call, so screens that
                                    // register later still learn that a playlist was created.
                                    EventBus.getDefault().postSticky(new CreatePlaylist());
                                    hideKeyboard(edtName);
                                    if (isShowAds) {
                                        // Casts the context to Activity, so when isShowAds is true
                                        // this instance must have been built with an Activity
                                        // context.
                                        InterstitialAds.getInstance().showInterstitial((Activity) context, () -> null);
                                    }
                                    Toasty.success(context, context.getString(R.string.done)).show();
                                    isShowAds = false;
                                    dialog.dismiss();
                                } else {
                                    Toasty.warning(context, context.getString(R.string.playlist_exist)).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        // Cancelling hides the keyboard before dismissing, so the soft input does not stay open
        // over the screen underneath.
        btnCancel.setOnClickListener(view -> {
            hideKeyboard(edtName);
            dialog.dismiss();
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Shows the action sheet for one playlist; index identifies its row for rename and delete
     * callbacks, and isRecently hides rename and delete.
     */
    public void showDialogMoreFixed(int index, boolean isRecently, Favorite favoriteItem, onCallbackMore callback) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_more_playlist);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttributes);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConstraintLayout conlayout = dialog.findViewById(R.id.con_layout);
        ConstraintLayout layoutTitle = dialog.findViewById(R.id.layout_title);
        // When the in-app theme setting equals not_use_theme_in_app the default background helper
        // is used; otherwise the gradient title and the configured background resource are
        // applied.
        if (ContextKt.getBaseConfig(context).getBackgroundInApp() == ContextKt.getBaseConfig(context).not_use_theme_in_app)
            ViewUtils.changeBackground(context, conlayout);
        else {
            layoutTitle.setBackgroundResource(R.drawable.dialog_title_gradient);
            conlayout.setBackgroundResource(ContextKt.getBaseConfig(context).getBackgroundInApp());
        }
        TextView layoutTV = dialog.findViewById(R.id.tvTitle);
        TextView tvPlay = dialog.findViewById(R.id.tvPlay);
        TextView tvPlayNext = dialog.findViewById(R.id.tvPlayNext);
        TextView tvAddToQueue = dialog.findViewById(R.id.tvAddQueue);
        TextView tvShuffle = dialog.findViewById(R.id.tvShuffle);
        TextView tvEdit = dialog.findViewById(R.id.tvEdit);
        TextView tvDelete = dialog.findViewById(R.id.tvDelete);

        // Applies the current theme's text color and icon tint to all six action rows together.
        List<TextView> textViewList = Arrays.asList(tvPlay,tvPlayNext,tvAddToQueue,tvShuffle,tvEdit,tvDelete);
        ViewUtils.updateTextColorAndIcon(context,textViewList);

        // Built-in playlists are stored under fixed names, which are shown as localized titles;
        // any other name is displayed as it is stored.
        if (favoriteItem.name.equals("DEFAULT_FAVORITE")) {
            layoutTV.setText(context.getString(R.string.favorite_song));
        } else if (favoriteItem.name.equals("playlist_recently_added")) {
            layoutTV.setText(context.getString(R.string.recently_added));
        } else if (favoriteItem.name.equals("playlist_last_played")) {
            layoutTV.setText(context.getString(R.string.last_played));
        } else if (favoriteItem.name.equals("playlist_most_played")) {
            layoutTV.setText(context.getString(R.string.most_played));
        } else {
            layoutTV.setText(favoriteItem.name);
        }

        // Edit and delete are hidden for the recently added style lists, leaving only the play and
        // queue actions.
        if (isRecently){
            tvEdit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }


        // The callback is cast to FragmentPlaylist, so any other implementation of onCallbackMore
        // fails with a ClassCastException when an action is tapped.
        tvPlay.setOnClickListener(view -> {
            ((FragmentPlaylist) callback).onClickActionMore("key_play",favoriteItem);
            dialog.dismiss();
        });
        tvPlayNext.setOnClickListener(view -> {
            ((FragmentPlaylist) callback).onClickActionMore("key_play_next",favoriteItem);
            dialog.dismiss();
        });
        tvAddToQueue.setOnClickListener(view -> {
            ((FragmentPlaylist) callback).onClickActionMore("key_add_to_queue",favoriteItem);
            dialog.dismiss();
        });
        tvShuffle.setOnClickListener(view -> {
            ((FragmentPlaylist) callback).onClickActionMore("key_shuffle",favoriteItem);
            dialog.dismiss();
        });
        // The dialog is handed to deletePlaylist so it is dismissed only after the deletion has
        // succeeded or failed.
        tvDelete.setOnClickListener(view -> {deletePlaylist(favoriteItem,index,dialog); });

        // Reopens the create dialog in rename mode with this row's index, so onUpdatePlaylist
        // receives the same position.
        tvEdit.setOnClickListener(view -> {
            showDialogCreateFavorite(index,favoriteItem);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Removes the playlist row, clears its song store, tells the listener which row went away, and
     * retires any home-screen shortcut named after the playlist.
     */
    private void deletePlaylist(Favorite favoriteItem, int index,Dialog d) {
        // remove the playlist row from the favorite table
        SQLiteDatabase favoriteDatabase = ((FavoriteSqliteHelper) favoriteDao.database).getWritableDatabase();
        // Keeps the DAO pointing at the same writable database that is used for this delete.
        favoriteDao.sqLiteDatabase = favoriteDatabase;
        int status = favoriteDatabase.delete("FAVORITE_TABLE", "ID = ?", new String[]{String.valueOf(favoriteItem.id)});
        // Only a delete that removed exactly one row continues; otherwise the error message is
        // shown and the song store is left untouched.
        if (status == 1) {
            SongListSqliteHelper songListSqliteHelper = new SongListSqliteHelper(context, favoriteItem.favorite_id);
            ArrayList<Long> listIdArtistDelete = new ArrayList<>();
            ArrayList<Long> listIdAlbumDelete = new ArrayList<>();
            HideArtistDatabaseHelper hideArtistDatabaseHelper = new HideArtistDatabaseHelper(BaseApplication.application);
            HideAlbumDatabaseHelper hideAlbumDatabaseHelper = new HideAlbumDatabaseHelper(BaseApplication.application);
            BlockFolderHelper blockFolderHelper = new BlockFolderHelper(BaseApplication.application);
            for (int i = 0; i < hideArtistDatabaseHelper.getList().size(); i++) {
                listIdArtistDelete.add(((HideFile) hideArtistDatabaseHelper.getList().get(i)).id);
            }

            for (int i = 0; i < hideAlbumDatabaseHelper.getList().size(); i++) {
                listIdAlbumDelete.add(((HideFile) hideAlbumDatabaseHelper.getList().get(i)).id);
            }


            // The playlist's favorite_id is both the store name and the table name; this empties
            // the table rather than dropping it.
            String tableName = favoriteItem.favorite_id;
            SQLiteDatabase database = songListSqliteHelper.getWritableDatabase();
            database.execSQL("delete from " + tableName);
            Toasty.success(context, context.getString(R.string.delete_playlist)).show();
            // Called before the shortcut cleanup, so the listener can drop the row at index while
            // the dialog is still showing.
            listener.deletePlaylistDone(index);
            // From API 25 on, the shortcut whose id equals the playlist name is disabled through
            // ShortcutManager; older versions broadcast the launcher uninstall-shortcut action
            // matched by name.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                shortcutManager.disableShortcuts(Collections.singletonList(favoriteItem.name));
            }else {
                Intent shortcutIntent = new Intent();
                shortcutIntent.setAction(Intent.ACTION_MAIN);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, favoriteItem.name);
                context.sendBroadcast(intent);
            }
            d.dismiss();

        } else {
            Toasty.error(context, context.getString(R.string.cant_delete_playlist)).show();
            d.dismiss();
        }
    }


    /**
     * Declares no methods; showDialogMoreFixed casts it to FragmentPlaylist to reach
     * onClickActionMore, so implementations must be that fragment.
     */
    public interface onCallbackMore{
    }
}
