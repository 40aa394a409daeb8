/*
 * Runs music playback as a started and bound media-browser service that owns one MediaPlayer, the
 * play queue lstAudio with its index songPos, the audio effects and the media notification.
 * Screens hand their views and adapters to the public fields, and the service writes titles,
 * play/pause icons and progress into whichever of them are non-null. Commands arrive as service
 * intents in onStartCommand, as EventBus events, and through broadcast receivers for the headset,
 * Bluetooth, the screen and the notification. A track starts in setDataSource2, which prepares a
 * new player; onPrepared then reapplies the effects, starts playback through the toggling playSong
 * and refreshes the screens and notification, and onCompletion moves on with next().
 * createNotification must build mBuilder before showNotification or setUpNotificationData can post
 * it.
 */
package com.ak41.mp3player.service;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.NowPlayingAdapter;
import com.ak41.mp3player.adapter.SongAdapter;
import com.ak41.mp3player.adapter.SongLightAdapter;
import com.ak41.mp3player.bus.CloseDialog;
import com.ak41.mp3player.bus.Control;
import com.ak41.mp3player.bus.DisconnectBluetooth;
import com.ak41.mp3player.bus.NotifyDeleteMusic;
import com.ak41.mp3player.bus.StopService;
import com.ak41.mp3player.bus.UpdateSong;
import com.ak41.mp3player.data.model.CustomPreset;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.EqualizerDao;
import com.ak41.mp3player.database.SongListDao;
import com.ak41.mp3player.database.SongListPlayedSatusSqliteHelper;
import com.ak41.mp3player.database.SongListPlayedStatusDao;
import com.ak41.mp3player.database.SongListSqliteHelper;
import com.ak41.mp3player.database.SqliteHelper;
import com.ak41.mp3player.floater.FloatingWindow;
import com.ak41.mp3player.listener.CallBackServiceLockScreen;
import com.ak41.mp3player.reiceiver.BroadcastControl;
import com.ak41.mp3player.ui.activity.LockScreenPlayerActivity;
import com.ak41.mp3player.ui.activity.MainActivity;
import com.ak41.mp3player.ui.activity.PlayerActivity;
import com.ak41.mp3player.ui.activity.SplashActivity;
import com.ak41.mp3player.ui.activity.setting.ShakeDetector;
import com.ak41.mp3player.ui.fragment.tab_player.player.FragmentLyrics;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.ArtworkUtils;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.utils.ThumbnailUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.ak41.mp3player.utils.WarningUtils;
import com.ak41.mp3player.widget.CircularSeekBar;
import com.ak41.mp3player.widget.visualizer.TypeGraphBar;
import com.ak41.mp3player.widget.visualizer.VisualizerFullView;
import com.ak41.mp3player.widget.visualizer.VisualizerManager;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.simplemobiletools.commons.extensions.ContextKt;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerService extends MediaBrowserServiceCompat
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, Handler.Callback {
    /**
     * Message code handled by handleMessage on the background looper; seekMusic sends it so the
     * media session picks up the new playback position after a seek.
     */
    private static final int MSG_BROADCAST_SEEK = 19;
    /**
     * User-visible name of the notification channel created in createNotification.
     */
    public final String name = "Music Player";
    /**
     * Counts createNotification calls; the log line there prints it.
     */
    public int countTestCreatnotifi = 0;
    /**
     * Session made in onCreate whose token is handed to setSessionToken; the notification's
     * MediaStyle uses the tracker's session instead.
     */
    public MediaSessionCompat mMediaSessionCompat;
    /**
     * Receives updateSession(song, isPlaying, position) after state changes;
     * stopServiceAndCloseNotification releases and nulls it, and createNotification and the
     * SETDATAPLAYER action recreate it when null.
     */
    public MediaSessionTracker mMediaSessionTracker;
    /**
     * Static, so it outlives a single instance in the same process. showNotification and the
     * STOP_MUSIC branch of playSong set it; stopServiceAndCloseNotification and onDestroy clear
     * it. Most transport actions in onStartCommand and ConTrolBroadcast, and headsetListener, do
     * nothing while it is false.
     */
    public static boolean isServiceRunning;
    // Lưu vị trí bài hát
    public int songPos = 0;
    /**
     * Built on API 26 and later; below that playSong and onDestroy use the older listener-based
     * focus calls.
     */
    public AudioFocusRequest mFocusRequest;
    /**
     * The queue. songPos can end up outside it, for example after onDeleteSong removes the last
     * entry, so readers go through getSongPos, which falls back to 0.
     */
    public ArrayList<Song> lstAudio = new ArrayList<>(); // Lưu danh sách nhạc
    /**
     * Favorite songs, reloaded from songListDao by checkLoveSong and refreshLoveSong;
     * setDataSource2 uses a local of the same name read from the played-status table instead.
     */
    public ArrayList<Song> lstLoveSong;
    public SongListDao songListDao;
    public SongListPlayedStatusDao songListPlayedStatusDao;
    public EqualizerDao equalizerDao;
    public AudioManager audioManager;
    // Đối tượng player
    public MediaPlayer player;
    //file để lưu dữ liệu local
    public PreferenceUtils preferenceUtils;
    /**
     * Rotation of the player-screen thumbnail, created in setUIConTrolPlayerActivity; playSong
     * pauses and resumes it inside try blocks because it is null until that screen has registered
     * its views.
     */
    public ObjectAnimator anim;
    /**
     * Last wired-headset state seen by headsetListener, so a repeated broadcast with the same
     * state changes nothing.
     */
    public boolean headsetConnected = false;
    /**
     * Registered in onCreate for the five notification action strings and unregistered in
     * onDestroy.
     */
    public BroadcastControl broadcastControl;
    /**
     * Set by stopServiceAndCloseNotification; while true, the next playSong reloads songPos,
     * rebuilds the notification and re-enters foreground mode instead of toggling.
     */
    public boolean STOP_MUSIC = false;
    public NotificationManager notificationManager;
    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static MusicPlayerService sInstance;
    /**
     * Repost delay in milliseconds for the progress runnables; mInterval2 (50 ms) drives the
     * lockscreen circular seek bar and its time text at a finer step.
     */
    public long mInterval = 1000;
    public long mInterval2 = 50;
    public final MusicServiceBinder mBinder = new MusicServiceBinder();
    public String lyrics = null;
    /**
     * Set when a focus loss paused playback, so AUDIOFOCUS_GAIN resumes playback that the loss
     * stopped and leaves alone playback the user paused.
     */
    public boolean isAudioFocus = false;
    /**
     * Starts as a handler on the thread that builds the service; onCreate passes it to the focus
     * request and then replaces it with a handler on the background "MusicService" thread, so on
     * API 26 and later focus callbacks and MSG_BROADCAST_SEEK run on different threads.
     */
    public Handler mHandler = new Handler();
    /**
     * Custom equalizer presets from equalizerDao, reloaded by CHANGEPRESET; setPresetEqualizer
     * indexes it with spinner positions of 10 and up, and the SLIDER actions write into its last
     * element.
     */
    public ArrayList<CustomPreset> lstPreset;
    /**
     * Built by createNotification and kept so setUpNotificationData can patch title, text and the
     * play/pause action and repost it.
     */
    public NotificationCompat.Builder mBuilder;
    /**
     * Screens that get a lyrics refresh from setDataSource2 when non-null.
     */
    public FragmentLyrics frgLyrics;
    public LockScreenPlayerActivity activityLyrics;
    /**
     * Set by the lockscreen screen; onPrepared casts it to LockScreenPlayerActivity to push the
     * new song, index and favorite state.
     */
    public CallBackServiceLockScreen callBackServiceLockScreen;
    /**
     * Chooses VISIBLE or GONE for the mini players when a player is active.
     */
    public boolean showMiniPlayerView = true;
    /**
     * One flag per queue index, set when setDataSource2 finds that entry's file missing; once no
     * flag is false, setDataSource2 stops skipping.
     */
    public ArrayList<Boolean> checkList;
    /**
     * Effects bound to the current player's audio session; onPrepared recreates them for each new
     * player, and the reverb is released on pause and reattached on play.
     */
    public Virtualizer virtualizer;
    public BassBoost bassBooster;
    public Equalizer equalizer;
    public PresetReverb mReverb = null;
    /**
     * Milliseconds left on the sleep timer, refreshed on each tick and reset to 0 when a timer
     * starts or finishes.
     */
    public Long timeEnd = 0L;
    /**
     * Looper of the background HandlerThread that runs handleMessage.
     */
    public Looper mLooper;
    /**
     * Sleep timer; startTimer cancels the previous one, so at most one counts down.
     */
    public CountDownTimer countDownTimer;
    public SensorManager mSensorManager;
    /**
     * Accelerometer listener; the shake listener set in onCreate calls next() when its count
     * matches the preference.
     */
    public ShakeDetector mShakeDetector;
    /**
     * Registered in onCreate for ACTION_AUDIO_BECOMING_NOISY and unregistered in onDestroy.
     */
    public BecomingNoisyReceiver becomingNoisyReceiver;

    /**
     * Views and adapters handed in by the screens, from here down to visualizerFullView. They stay
     * null until a screen assigns them, so updates usually check the view itself, or another view
     * of the same screen, for null first.
     */
    public NowPlayingAdapter adapterNowPlaying;
    public SongAdapter adapterSong;
    public SongLightAdapter adapterSongLight;
    public SongAdapter adapterSongSearch;
    public ImageView btn_play_pause_PlayerAct;
    public ImageView btn_play_pause_listSongAct;
    public ImageView btn_play_pause_lockscreen;
    public ImageView btn_play_pause_main;
    public ImageButton btn_play_pause_playlist;
    public ImageButton btn_play_pause_viewLyric;
    public ImageView btnfavorite;
    public CircularSeekBar circularSeekBar;
    public ImageView imgAvtMain;
    public CircleImageView img_thumLockscreenActivity;
    public CircleImageView img_thumbPlayerActivity;
    public ImageView img_thumb_main;
    public CircleImageView img_thumbfrgPlayer;
    public ImageView imv_favorite_listSongAct;
    public ImageView imv_favorite_lockscreen;
    public ImageView imv_favorite_playlist;
    public ImageView imv_favorite_viewLyric;
    public ImageView ivBackground;
    public ImageView ivTimer;
    public RoundCornerProgressBar progress_listsongAct;
    public RoundCornerProgressBar progress_main;
    public RoundCornerProgressBar progress_viewLyric;
    public RecyclerView rv_nowPlaying;
    public RecyclerView rv_song;
    public RecyclerView rv_songPlaylist;
    public SeekBar seekBarPlaylist;
    public SeekBar seekBarSmall;
    public TextView tvDurationLockscreen;
    public TextView tvNameSongLockScreen;
    public TextView tv_artist;
    public TextView tv_artist_frgPlayer;
    public TextView tv_artist_listsongAct;
    public TextView tv_artist_main;
    public TextView tv_artist_playlist;
    public TextView tv_artist_viewLyric;
    public TextView tv_duration;
    public TextView tv_name;
    public TextView tv_nameFragmentPlayer;
    public TextView tv_name_listsongAct;
    public TextView tv_name_main;
    public TextView tv_name_playlist;
    public TextView tv_name_viewLyric;
    public TextView tv_time_playing;
    public TextView tv_timmer;
    public RelativeLayout viewPlayerListSongAct;
    public ConstraintLayout viewPlayerMain;
    public RelativeLayout viewPlayerPlaylist;
    public RelativeLayout viewPlayerViewLyrics;
    public VisualizerFullView visualizerFullView;

    /**
     * Opens LockScreenPlayerActivity when the screen turns on or off while music plays and the
     * lockscreen_player preference is set.
     */
    public BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both screen actions share one body through the case fall-through.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                case Intent.ACTION_SCREEN_ON:
                    if (PreferenceUtils.getInstance(context).getBoolean("lockscreen_player") && isPlay()) {
                        Log.e("hnv2323", "onReceive: startLockScreenPlayer: " + isPlay());
                        final Intent startIntent = new Intent(context, LockScreenPlayerActivity.class);
                        // A service context has no task of its own, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startIntent);

                    }
            }
        }
    };
    public boolean pauseBecomingNoisy = false;
    /**
     * Handles ACTION_HEADSET_PLUG, whose "state" extra is 0 for unplugged and 1 for plugged.
     * Because playSong toggles, the unplug branch calls it while playing to pause, and the plug
     * branch calls it while stopped to resume.
     */
    public BroadcastReceiver headsetListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("hnv22222", "onReceive: " + intent.getDataString());
            // With the floating window running and the headphone preference off, headset changes
            // are ignored entirely and headsetConnected is not updated.
            if (FloatingWindow.isServiceRunning && !PreferenceUtils.getInstance(context).getBooleanDefaultTrue("headphone")) {
                return;
            }
            if (intent.hasExtra("state")) {
                // Acts on a change from the stored state. ACTION_HEADSET_PLUG is a sticky
                // broadcast, so registering in onCreate delivers the current state at once, and
                // this check records it.
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    if (isServiceRunning) {
                        if (PreferenceUtils.getInstance(context).getBooleanDefaultTrue("headphone")) {
                            if (player != null) {
                                try {
                                    if (player.isPlaying()) {
                                        // Called while playing, so the toggle pauses on unplug.
                                        playSong();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            // With the headphone preference off, an unplug resumes playback that
                            // eventBluetooth paused when it set pauseBecomingNoisy, then clears
                            // the flag.
                            if (pauseBecomingNoisy) {
                                if (player != null) {
                                    try {
                                        if (!player.isPlaying()) {

                                            playSong();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                pauseBecomingNoisy = false;
                            }
                        }
                    } else {
                        return;
                    }
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    // Plug-in: starts playback if the service is running and the player is
                    // stopped.
                    headsetConnected = true;
                    if (isServiceRunning) {
                        if (player != null) {
                            try {
                                if (!player.isPlaying()) {
                                    playSong();

                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
            Log.e("hnv22222", "headsetListener: " + intent.getIntExtra("state", 0) + "__" + pauseBecomingNoisy);
        }
    };
    /**
     * Bluetooth connection receiver; of the registered actions, ACL_DISCONNECTED is the one that
     * changes state: with the headphone preference on (default true) it pauses playing music. The
     * other branches log.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.e("hnv22222", "onReceive: ACTION_FOUND" + device);
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                Log.e("hnv22222", "onReceive: ACTION_ACL_CONNECTED" + device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.e("hnv22222", "onReceive: ACTION_DISCOVERY_FINISHED" + device);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                Log.e("hnv22222", "onReceive: ACTION_ACL_DISCONNECT_REQUESTED" + device);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.e("hnv22222", "onReceive: ACTION_ACL_DISCONNECTED" + device);
                boolean headphone = PreferenceUtils.getInstance(getApplicationContext()).getBooleanDefaultTrue("headphone");
                if (headphone) {
                    if (isPlay()) {
                        pauseSong();
                    }
                } else return;

            }
        }
    };
    /**
     * Set in onCreate for removal, unmount and scan broadcasts on file URIs; it logs the action
     * and changes no state.
     */
    public BroadcastReceiver mSDCardStateChangeListener;
    /**
     * Bold span in R.color.color_title_setting_fun, built lazily by getSpannable and reused on
     * later calls.
     */
    public TextAppearanceSpan highlight;

    /**
     * Appends to the end of the queue. The toast prefixes the count and picks the plural string
     * for more than one song; for example, 3 songs show "3 " plus add_songs_to_queue.
     */
    public void addToQueue(ArrayList<Song> songList) {
        lstAudio.addAll(songList);

        if (songList.size() > 1) {
            Toasty.success(MusicPlayerService.this, songList.size() + " " + getString(R.string.add_songs_to_queue)).show();
        } else {
            Toasty.success(MusicPlayerService.this, songList.size() + " " + getString(R.string.add_song_to_queue)).show();
        }
        Log.e("hnv1234", "songList:" + songList);
    }

    /**
     * Replaces checkList with size false flags, one per queue index.
     */
    public void createCheckList(int size) {
        checkList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            checkList.add(false);
        }
        Log.e("ttt", "CheckList: " + checkList.size());

    }

    /**
     * True when no flag is false, which includes an empty list.
     */
    public boolean allListChecked() {
        for (int i = 0; i < checkList.size(); i++) {
            if (!checkList.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * While the service runs and the queue is non-empty, inserts the songs right after the current
     * index: with songPos 2 in a 5-song queue they take indices 3 onward and the old index 3
     * shifts behind them. While running with an empty queue nothing is added; while not running
     * they are appended. The toast shows in each case.
     */
    public void addSongToNext(ArrayList<Song> songArrayList) {
        if (isServiceRunning) {
            if (!lstAudio.isEmpty()) {
                lstAudio.addAll(getSongPos() + 1, songArrayList);
            }
        } else {
            lstAudio.addAll(songArrayList);
        }
        if (songArrayList.size() > 1) {
            Toasty.success(MusicPlayerService.this, songArrayList.size() + " " + getString(R.string.add_songs_to_queue)).show();
        } else {
            Toasty.success(MusicPlayerService.this, getString(R.string.add_song_to_queue)).show();
        }

    }

    /**
     * Replaces the queue and index without touching the player. The log line reads the current
     * song's title, so songArrayList must not be empty.
     */
    public void updateList(int songPos, ArrayList<Song> songArrayList) {
        lstAudio.clear();
        lstAudio.addAll(songArrayList);
        this.songPos = songPos;
        Log.e("ttt", "update:" + getCurentSong().title + "--songPos:" + songPos);
    }

    /**
     * Replaces the queue and index without loading anything; the new index plays once
     * setDataSource2 is called.
     */
    public void setListMusic(ArrayList<Song> list, int pos) {
        lstAudio.clear();
        lstAudio.addAll(list);
        songPos = pos;
    }

    /**
     * Returning null from onGetRoot refuses the connection, so media-browser clients cannot browse
     * this service.
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String s, int i, @Nullable Bundle bundle) {
        Log.e("hnv4444", "onGetRoot: ");
        return null;
    }

    /**
     * Logs the parent id; no children are produced.
     */
    @Override
    public void onLoadChildren(@NonNull String s, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        Log.e("hnv4444", "onLoadChildren: " + s);
    }


    /**
     * A bound client reaches the service through getService().
     */
    public final class MusicServiceBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    /**
     * Replaces the queue, starts from index 0 and loads it; onPrepared then starts playback.
     */
    public void playSong(ArrayList<Song> songArrayList) {
        songPos = 0;
        lstAudio.clear();
        lstAudio.addAll(songArrayList);
        setDataSource2(songPos);
    }

    /**
     * Sets the queue and the shuffle preference but loads nothing; next() picks random indices
     * while shuffle_music is true.
     */
    public void shuffleMusic(ArrayList<Song> songArrayList) {
        Log.e("ttt", "shuffleMusic");
        songPos = 0;
        lstAudio.clear();
        lstAudio.addAll(songArrayList);
        preferenceUtils.putBoolean("shuffle_music", true);
    }

    /**
     * Sticky subscriber, so the last DisconnectBluetooth posted is also delivered when the service
     * registers in onCreate. With the headphone preference on, a disconnect pauses playing music
     * and sets pauseBecomingNoisy for headsetListener.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBluetooth(DisconnectBluetooth bluetooth) {
        Log.e("hnv22222", "onMessageEvent: " + bluetooth.disconnect + "__" + pauseBecomingNoisy);
        if (PreferenceUtils.getInstance(getApplicationContext()).getBooleanDefaultTrue("headphone")) {
            if (bluetooth.disconnect) {
                if (isPlay()) {
                    pauseSong();
                    pauseBecomingNoisy = true;
                }
            }
        } else return;
    }

    /**
     * Returns name with the last case-insensitive occurrence of key styled by highlight. For name
     * "Hello * Adele" and key "adele", start is 8 and the span covers 8 to 13. An empty key or no
     * match returns the plain text.
     */
    public Spannable getSpannable(String name, String key) {
        SpannableString spannableString = new SpannableString(TextUtils.isEmpty(name) ? "" : name);

        if (!TextUtils.isEmpty(key)) {
            int start = name.toUpperCase().lastIndexOf(key.toUpperCase());

            // Change the color if found
            if (start != -1) {
                try {
                    // Build highlight style once
                    if (highlight == null) {
                        highlight =
                                new TextAppearanceSpan(
                                        null, Typeface.BOLD, -1,
                                        new ColorStateList(
                                                new int[][]{new int[]{}},
                                                new int[]{ContextCompat.getColor(this, R.color.color_title_setting_fun)}),
                                        null);
                    }

                    // Highlight the key
                    spannableString.setSpan(highlight, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    // Nothing
                }
            }
        }

        return spannableString;
    }

    /**
     * Album-art URI for the entry at songPos; songPos is used unclamped, so it must be a valid
     * index.
     */
    public Uri getThumbSong() {
        return ArtworkUtils.uri(lstAudio.get(songPos).albumId);
    }

    /**
     * Steps back according to the mode. Shuffle: back one, wrapping from index 0 to the last.
     * loop_music 0: back one, with a warning at the first song. loop_music 1: reloads the current
     * song without moving, but at index 0 warns instead. loop_music 999: back one with wrap. Other
     * loop values do nothing while shuffle is off. A sleep timer tied to the current song is
     * cancelled because the song changes.
     */
    public void priveSong() {

        Log.e("ttt", "priveSong");
        // Posts a sticky CloseDialog(true) before changing track, as next() and onCompletion do.
        EventBus.getDefault().postSticky(new CloseDialog(true));
        if (preferenceUtils.isTimerOffCurrentSongs()) {
            stopTimer();
        }

        if (preferenceUtils.getBoolean("shuffle_music")) {
            if (this.songPos > 0) {
                songPos -= 1;
                setDataSource2(this.songPos);
            } else {
                if (lstAudio.size() > 0) {
                    songPos = lstAudio.size() - 1;
                    setDataSource2(songPos);
                }
            }
        } else if (preferenceUtils.getInt("loop_music") == 0) {
            if (songPos > 0) {
                songPos -= 1;
                setDataSource2(this.songPos);
            } else {
                if (lstAudio.size() > 0) {
                    WarningUtils.warning(getApplicationContext(), R.string.first_song);
                }
            }
        } else if (preferenceUtils.getInt("loop_music") == 1) {
            if (songPos > 0) {
                setDataSource2(songPos);
            } else {
                if (lstAudio.size() > 0) {
                    WarningUtils.warning(getApplicationContext(), R.string.first_song);
                }
            }
        } else if (preferenceUtils.getInt("loop_music") == 999) {
            if (songPos > 0) {
                songPos -= 1;
                setDataSource2(songPos);
            } else {
                if (lstAudio.size() > 0) {
                    songPos = lstAudio.size() - 1;
                    setDataSource2(songPos);
                }
            }
        }

    }

    /**
     * Loads and prepares synchronously; a successful prepare leads to onPrepared, which starts
     * playback. On IOException it toasts the failing title and skips with next().
     */
    public void setDataSourcePath(String path) {
        try {
            player.setDataSource(path);
            player.prepare();

        } catch (IOException e) {
            Log.e("ttt", "Lỗi file " + e.getMessage());

            Song song = lstAudio.get(getSongPos());
            Toast.makeText(getApplicationContext(), getString(R.string.play_song_error) + " " + song.title, Toast.LENGTH_SHORT).show();
            next();

        }
    }

    /**
     * Switches to the queue entry at pos: releases the old player, records a play in the
     * played-status table, prepares a new player and refreshes lyrics and session. A missing file
     * is toasted, marked in checkList and skipped with wraparound through a recursive call.
     */
    public void setDataSource2(int pos) {
        Log.e("ttt", "setDatasource222");
        // An index past the end returns before stopSong, so the current player keeps playing.
        if (pos >= lstAudio.size()) {
            return;
        }
        // The old player is released before a new one is built; the listeners below are attached
        // to the new one.
        if (player != null) {
            stopSong();
        }

        if (lstAudio.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.play_song_error) + " ", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getSongPos() < 0) {
            songPos = 0;

        }
        Log.e("ttt", "songPos: " + songPos);
        Log.e("ttt", "lstAudio: " + lstAudio.size());
        // Reads the song through getSongPos(), which falls back to 0 when songPos is out of range,
        // while checkList below is marked with pos.
        Song song = lstAudio.get(getSongPos());
        String path = song.mSongPath;
        File file = new File(path);
        if (file.exists()) {
            try {
                // A fresh player per track with this service as error, completion and prepared
                // listener; effects are tied to its audio session, which is why onPrepared
                // recreates them.
                player = null;
                player = new MediaPlayer();
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);
                player.setOnPreparedListener(this);
                ArrayList<Long> statusLoveSongs = new ArrayList<>();
                ArrayList<Song> lstLoveSong = songListPlayedStatusDao.getAllFavoriteSongFilter();
                int i = 0;
                // Collects ids from the played-status list: the loop bound is the row count of a
                // distinct query with limit 30, re-read on each pass, and lstLoveSong must hold at
                // least that many entries for get(i). Example: 12 rows yield the ids of
                // lstLoveSong entries 0 to 11.
                while (true) {
                    // number of songs in the played-status table (limited to 30)
                    songListPlayedStatusDao.sqLiteDatabase = songListPlayedStatusDao.database.getReadableDatabase();
                    Cursor cursor = songListPlayedStatusDao.sqLiteDatabase.query(true, songListPlayedStatusDao.TABLE_NAME,
                            songListPlayedStatusDao.datacol, songListPlayedStatusDao.where, null, null, null,
                            songListPlayedStatusDao.SQL_QUERRY, " 30");
                    int countSong = cursor.getCount();
                    cursor.close();
                    if (i >= countSong) {
                        break;
                    }
                    statusLoveSongs.add(lstLoveSong.get(i).id);
                    i++;
                }
                // A song already recorded gets its play count incremented and its last-play time
                // set; a new one is inserted with count 1.
                if (statusLoveSongs.contains(song.id)) {
                    Song song1 = lstLoveSong.get(statusLoveSongs.indexOf(song.id));
                    song1.countPlayed++;
                    song1.timeLastPlay = System.currentTimeMillis();
                    songListPlayedStatusDao.updateStatusSong(song1);
                } else {
                    song.timeLastPlay = System.currentTimeMillis();
                    song.countPlayed = 1;
                    songListPlayedStatusDao.insertFavoriteSong(song);
                }

                // An IOException here is handled inside setDataSourcePath by skipping to next().
                setDataSourcePath(path);
                if (frgLyrics != null) {
                    frgLyrics.updateLyrics();
                }
                if (activityLyrics != null) {
                    activityLyrics.initLyricLockScreen();
                }
                mMediaSessionTracker.updateSession(getCurentSong(), true, player.getCurrentPosition());
                // Stores whether audio goes to Bluetooth A2DP at load time; playSong stores it
                // again on each start.
                preferenceUtils.putBoolean("IS_CONNECT_BLUETOOTH", audioManager.isBluetoothA2dpOn());
            } catch (Exception e) {
                // Other exceptions toast without skipping, unlike the missing-file case.
                Toast.makeText(getApplicationContext(), getString(R.string.play_song_error) + " " + song.title, Toast.LENGTH_SHORT).show();

            }
            Log.e("ttt", "2222");
        } else {
            // Missing file: marks pos, returns when no flag is false, otherwise moves to the next
            // index, wrapping from the last to 0, and recurses. Example: in a 3-song queue whose
            // files are all gone, starting at 1 marks 1, then 2, then 0, and the third call
            // returns.
            Log.e("ttt", "file not exist");
            Toast.makeText(getApplicationContext(), getString(R.string.play_song_error) + " " + song.title, Toast.LENGTH_SHORT).show();
            // Created lazily with the queue size of this moment.
            if (checkList == null) {
                createCheckList(lstAudio.size());
            }
            // Bounds check because checkList may be shorter than a queue that has grown since it
            // was created.
            if (pos < lstAudio.size() && pos < checkList.size()) {
                checkList.set(pos, true);
            }
            if (allListChecked()) {
                return;
            }
            if (songPos >= lstAudio.size() - 1 && !allListChecked()) {
                songPos = 0;
            } else {
                songPos = getSongPos() + 1;
            }
            setDataSource2(songPos);
        }
    }

    /**
     * Seeks the current player, resumes it when paused and, when the sleep timer is tied to the
     * current song, restarts the timer for the remaining time. The message lets the session pick
     * up the new position.
     */
    public void seekMusic(int time) {
        Log.e("ttt", "seekMusic");
        if (player != null) {
            player.seekTo(time);
            Log.e("ttt", "seekto: " + time);
            if (songPos == lstAudio.size() - 1) {
                player.isPlaying();
            }

            // playSong toggles, so it is called when stopped to start playback.
            if (!player.isPlaying()) {
                playSong();
            }
            if (preferenceUtils.isTimerOffCurrentSongs()) {
                // Remaining time is the song's duration string parsed as milliseconds minus the
                // seek target: duration "240000" and a seek to 60000 restart the timer at 180000
                // ms. Math.toIntExact throws if the value exceeds an int.
                long timeRemaining = Long.parseLong(getCurrent().duration) - time;
                preferenceUtils.setTimerOn(true);
                preferenceUtils.setTimmer(Math.toIntExact(timeRemaining));
                startTimer(timeRemaining);
            }
        }
        mHandler.sendEmptyMessage(MSG_BROADCAST_SEEK);
    }


    /**
     * Starts a sleep timer of timmer milliseconds, cancelling the previous one. It ticks each
     * second into tv_timmer and timeEnd; on finish it pauses playback, clears the three timer
     * preferences and hides the indicator.
     */
    public void startTimer(long timmer) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeEnd = 0L;
        if (tv_timmer != null) {
            tv_timmer.setText("");
            tv_timmer.setVisibility(View.VISIBLE);
        }
        if (ivTimer != null) {
            ivTimer.setImageResource(R.drawable.ic_timer_new_2);
        }
        // 1000 ms tick interval; onFinish runs once the full time has elapsed.
        countDownTimer = new CountDownTimer(timmer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = AppUtils.convertDuration(millisUntilFinished);
                timeEnd = millisUntilFinished;
                if (tv_timmer != null) {
                    tv_timmer.setText(time);
                }
            }

            @Override
            public void onFinish() {
                timeEnd = 0L;
                if (player != null) {
                    pauseSong();
                }
                if (preferenceUtils != null) {
                    preferenceUtils.setTimerOn(false);
                    preferenceUtils.setTimmer(0);
                    preferenceUtils.setTurnOffCurrentSong(false);
                }
                if (tv_timmer != null) {
                    tv_timmer.setText("");
                    tv_timmer.setVisibility(View.GONE);
                }
                if (ivTimer != null) {
                    ivTimer.setImageResource(R.drawable.ic_timer_new);
                }
            }
        };
        countDownTimer.start();

    }

    /**
     * Cancels the sleep timer, hides its indicator and clears the timer preferences; next,
     * priveSong and onCompletion call it when the timer is tied to the current song.
     */
    public void stopTimer() {
        Log.e("hnv22323", "stopTimer");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (tv_timmer != null) {
            tv_timmer.setText("");
            tv_timmer.setVisibility(View.GONE);
        }
        if (ivTimer != null) {
            ivTimer.setImageResource(R.drawable.ic_timer_new);
        }
        preferenceUtils.setTimmer(0);
        preferenceUtils.setTimerOn(false);
        preferenceUtils.setTurnOffCurrentSong(false);

    }

    /**
     * Unlike getCurentSong, this uses songPos directly when it is below the size and otherwise
     * returns the first song; null on an empty queue.
     */
    public Song getCurrent() {
        if (lstAudio.isEmpty()) {
            return null;
        } else if (songPos < lstAudio.size()) {
            return lstAudio.get(songPos);
        } else return lstAudio.get(0);

    }

    /**
     * Null on an empty queue; otherwise the entry at getSongPos(), so an out-of-range index yields
     * the first song.
     */
    public Song getCurentSong() {
        if (lstAudio.isEmpty()) return null;
        else return lstAudio.get(getSongPos());
    }

    /**
     * Clamps songPos for reads: in range it is returned, otherwise 0, and 0 also for an empty
     * queue. Example: a 4-song queue with songPos 4 reads as 0.
     */
    public int getSongPos() {
        if (lstAudio.isEmpty()) {
            return 0;
        } else {
            if (songPos >= 0 && songPos <= lstAudio.size() - 1) {
                return songPos;
            } else {
                return 0;
            }
        }
    }

    /**
     * Advances according to the mode. An empty queue stops the service. Shuffle picks a uniform
     * random index, which can repeat the current one. loop_music 0 advances and warns at the last
     * song; 1 replays the current song if its file exists, otherwise advances; 999 advances and
     * wraps from the last to 0. Other loop values do nothing while shuffle is off. A sleep timer
     * tied to the current song is cancelled first.
     */
    public void next() {
        Log.e("ttt", "Next");
        if (preferenceUtils.isTimerOffCurrentSongs()) {
            Log.e("hnv22323", "isTimerOffCurrentSongs: ");
            stopTimer();
        }
        if (lstAudio.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.play_song_error) + " ", Toast.LENGTH_SHORT).show();
            stopServiceAndCloseNotification();
            return;
        } else {
            EventBus.getDefault().postSticky(new CloseDialog(true));
            if (preferenceUtils.getBoolean("shuffle_music")) {
                Random random = new Random();
                songPos = random.nextInt(lstAudio.size());
                setDataSource2(songPos);
            } else if (preferenceUtils.getInt("loop_music") == 0) {
                if (songPos < lstAudio.size() - 1) {
                    songPos = getSongPos() + 1;
                    setDataSource2(songPos);
                } else {
                    if (player != null) {
                        WarningUtils.warning(getApplicationContext(), R.string.last_song);
                    }
                }
            } else if (preferenceUtils.getInt("loop_music") == 1) {
                // The queue is non-empty here, so getCurentSong returns a song.
                File file = new File(getCurentSong().mSongPath);
                if (file.exists()) {
                    setDataSource2(songPos);
                } else {
                    if (songPos < lstAudio.size() - 1) {
                        songPos = getSongPos() + 1;
                        setDataSource2(songPos);
                    } else {
                        if (player != null) {
                            WarningUtils.warning(getApplicationContext(), R.string.last_song);
                        }
                    }
                    return;
                }

            } else if (preferenceUtils.getInt("loop_music") == 999) {
                if (songPos < lstAudio.size() - 1) {
                    songPos = getSongPos() + 1;
                    setDataSource2(songPos);
                } else {
                    songPos = 0;
                    setDataSource2(songPos);
                }
            }
        }

    }

    /**
     * Returns the local binder for every bind intent without calling super.onBind, so clients
     * reach the service object through MusicServiceBinder.getService().
     */
    @Override
    public IBinder onBind(Intent arg0) {
        Log.e("Service", "Bind");
        return mBinder;
    }

    /**
     * Resets the play icons, then either ends playback when the sleep timer is tied to this song
     * (pause and stop the timer) or moves on with next().
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        EventBus.getDefault().postSticky(new CloseDialog(true));
        if (btn_play_pause_main != null) {
            btn_play_pause_main.setImageResource(R.drawable.ic_play_small);
        }
        if (btn_play_pause_listSongAct != null) {
            btn_play_pause_listSongAct.setImageResource(R.drawable.ic_play_playlist);
        }
        if (btn_play_pause_viewLyric != null) {
            btn_play_pause_viewLyric.setImageResource(R.drawable.ic_play_playlist);
        }
        if (btn_play_pause_PlayerAct != null) {
            btn_play_pause_PlayerAct.setImageResource(R.drawable.ic_play);
        }
        if (preferenceUtils.isTimerOffCurrentSongs()) {
            pauseSong();
            stopTimer();
            return;
        }
        next();
    }

    /**
     * Runs when a new player is ready: recreates the effects on its audio session, starts
     * playback, then refreshes each screen whose views are set, the lockscreen and the
     * notification. The screen blocks read lstAudio at getSongPos(), so the queue must be
     * non-empty here.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.e("ttt", "onPrepared");
        player = mediaPlayer;
        enableEqualizer(getPosEqualizer());
        enableBassBooster();
        enableVituarLizer();
        // A stored value of -1 makes reverbPreset release any reverb and return, so playback runs
        // without it.
        reverbPreset((short) preferenceUtils.mPref.getInt("PREF_PRESET_REVERB", -1));
        // A freshly prepared player is not playing, so the toggling playSong starts it, subject to
        // audio focus.
        playSong();
        initDataPlayerActivity();
        initAdapterControlFrgSong();
        initAdapterControlFrgSongSearch();
        initAdapterControlPlaylist();
        // Pushes the new song, index and favorite flag into the lockscreen screen and rebuilds its
        // lyrics.
        if (callBackServiceLockScreen != null) {
            Song curentSong = getCurentSong();
            int position = getSongPos();
            boolean isFavorite = checkLoveSong();
            LockScreenPlayerActivity lockScreenActivity = (LockScreenPlayerActivity) callBackServiceLockScreen;
            Log.e("hnv232332", "updateData: " + curentSong + "position: " + position);
            lockScreenActivity.position = position;
            lockScreenActivity.mSongPlayed = curentSong;
            lockScreenActivity.isFavoriteSong = isFavorite;
            lockScreenActivity.initLyricLockScreen();

        }

        // Player screen: title, artist, duration, visualizer, artwork and favorite icon.
        if (tv_name != null && tv_artist != null) {             // setup trên playeractivity
            tv_name.setText(lstAudio.get(getSongPos()).title);
            tv_artist.setText(lstAudio.get(getSongPos()).artist);
            if (lstAudio.get(getSongPos()).duration != null) {
                AppUtils.convertDuration(Long.valueOf(lstAudio.get(getSongPos()).duration));
            } else {
                getString(R.string.unknow);
            }
            if (lstAudio.get(getSongPos()).artist != null) {
                Objects.requireNonNull(lstAudio.get(getSongPos()));
            } else {
                getString(R.string.unknow);
            }
            // The duration comes from the prepared player, in milliseconds.
            tv_duration.setText(AppUtils.convertDuration(player.getDuration()));
            setUpVissualizerFullView();
            Glide.with(getApplicationContext()).load(getThumbSong())
                    .error(R.drawable.ic_thumb_horizontal).into(img_thumbPlayerActivity);
            if (checkLoveSong()) {
                btnfavorite.setImageResource(R.drawable.favorite_on);
            } else {
                btnfavorite.setImageResource(R.drawable.favorite_off);
            }
        }
        // Lockscreen block, keyed on ivBackground. The lockscreen_background preference, default
        // "lock_artwork", chooses blurred album art; otherwise the app theme background is used,
        // or the configured background image blurred.
        if (ivBackground != null) {
            Glide.with(getApplicationContext()).load(getThumbSong())
                    .error(R.drawable.ic_thumb_horizontal).into(img_thumLockscreenActivity);
            if (PreferenceUtils.getInstance(this).getString("lockscreen_background", "lock_artwork").equals("lock_artwork")) {
                Glide.with(getApplicationContext()).load(getThumbSong())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 3)))
                        .error(R.drawable.bg_lockscreen).into(ivBackground);
            } else {
                if (ContextKt.getBaseConfig(MusicPlayerService.this).getBackgroundInApp() ==
                        ContextKt.getBaseConfig(MusicPlayerService.this).not_use_theme_in_app) {
                    ViewUtils.changeBackground(this, ivBackground);
                } else {
                    Glide.with(getApplicationContext()).load(ContextKt.getBaseConfig(MusicPlayerService.this).getBackgroundInApp())
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 3)))
                            .into(ivBackground);
                }
            }
            // Shows "title * artist" with the artist highlighted: "Hello * Adele" with artist
            // "Adele" bolds the trailing "Adele".
            String lockNameString = lstAudio.get(getSongPos()).title + " * " + lstAudio.get(getSongPos()).artist;
            String artist = lstAudio.get(getSongPos()).artist;
            tvNameSongLockScreen.setText(getSpannable(lockNameString, artist));
            if (checkLoveSong()) {
                imv_favorite_lockscreen.setImageResource(R.drawable.favorite_on);
            } else {
                imv_favorite_lockscreen.setImageResource(R.drawable.favorite_off);
            }
        }

        // Main mini player; shown when a player exists, the queue is non-empty and
        // showMiniPlayerView allows it.
        if (tv_name_main != null && tv_artist_main != null && btn_play_pause_main != null) {
            tv_name_main.setText(lstAudio.get(getSongPos()).title);
            tv_artist_main.setText(lstAudio.get(getSongPos()).artist);

            if (player != null && !lstAudio.isEmpty()) {
                viewPlayerMain.setVisibility(showMiniPlayerView ? View.VISIBLE : View.GONE);
            } else {
                viewPlayerMain.setVisibility(View.GONE);
            }
            if (isPlay()) {
                btn_play_pause_main.setImageResource(R.drawable.ic_pause);
            } else {
                btn_play_pause_main.setImageResource(R.drawable.ic_play_small);

            }
            // The fallback thumbnail is chosen from the queue index.
            Glide.with(getApplicationContext()).load(getThumbSong())
                    .error(ThumbnailUtils.getIDThumbSongPosition(getSongPos())).into(img_thumb_main);
            Glide.with(getApplicationContext()).load(getThumbSong()).error(R.drawable.bg_header).into(imgAvtMain);
        }
        // The playlist mini player is shown whenever a player exists.
        if (viewPlayerPlaylist != null) {
            if (player != null) {
                viewPlayerPlaylist.setVisibility(View.VISIBLE);

            } else {
                viewPlayerPlaylist.setVisibility(View.GONE);
            }
        }
        // The list-screen and lyric-view mini players follow the same pattern: title, artist,
        // visibility, play/pause icon and favorite icon.
        if (tv_name_listsongAct != null && tv_artist_listsongAct != null && btn_play_pause_listSongAct != null && imv_favorite_listSongAct != null) {
            tv_name_listsongAct.setText(lstAudio.get(getSongPos()).title);
            tv_artist_listsongAct.setText(lstAudio.get(getSongPos()).artist);
            if (player != null) {
                viewPlayerListSongAct.setVisibility(showMiniPlayerView ? View.VISIBLE : View.GONE);

            } else {
                viewPlayerListSongAct.setVisibility(View.GONE);
            }
            if (isPlay()) {
                btn_play_pause_listSongAct.setImageResource(R.drawable.ic_pause_playlist);
            } else {
                btn_play_pause_listSongAct.setImageResource(R.drawable.ic_play_playlist);
            }
            if (checkLoveSong()) {
                imv_favorite_listSongAct.setImageResource(R.drawable.ic_favorite_on_playlist);
            } else {
                imv_favorite_listSongAct.setImageResource(R.drawable.favorite_off);

            }
        }
        if (tv_name_viewLyric != null && tv_artist_viewLyric != null && btn_play_pause_viewLyric != null && imv_favorite_viewLyric != null) {
            tv_name_viewLyric.setText(lstAudio.get(getSongPos()).title);
            tv_artist_viewLyric.setText(lstAudio.get(getSongPos()).artist);
            if (player != null) {
                viewPlayerViewLyrics.setVisibility(showMiniPlayerView ? View.VISIBLE : View.GONE);

            } else {
                viewPlayerViewLyrics.setVisibility(View.GONE);
            }
            if (isPlay()) {
                btn_play_pause_viewLyric.setImageResource(R.drawable.ic_pause_playlist);
            } else {
                btn_play_pause_viewLyric.setImageResource(R.drawable.ic_play_playlist);
            }
            if (checkLoveSong()) {
                imv_favorite_viewLyric.setImageResource(R.drawable.ic_favorite_on_playlist);
            } else {
                imv_favorite_viewLyric.setImageResource(R.drawable.favorite_off);
            }
        }
        // Reposts the notification with the new title and play state.
        setUpNotificationData();
        Glide.with(this).asBitmap().load(ArtworkUtils.uri(lstAudio.get(songPos).albumId))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Appends one song to the end of the queue.
     */
    public void addToQueue(Song song) {
        lstAudio.add(song);
        Toasty.success(MusicPlayerService.this, getString(R.string.add_song_to_queue)).show();

    }

    /**
     * Inserts the song right after the current index while the service runs and the queue is
     * non-empty; otherwise nothing is added and no toast is shown.
     */
    public void addSongToNext(Song song) {
        if (isServiceRunning && !lstAudio.isEmpty()) {
            Song songToAdd = new Song();
            songToAdd.album = song.album;
            songToAdd.mSongPath = song.mSongPath;
            songToAdd.artist = song.artist;
            songToAdd.id = song.id;
            songToAdd.albumId = song.albumId;
            songToAdd.trackNumber = song.trackNumber;
            songToAdd.title = song.title;
            songToAdd.dateAdded = song.dateAdded;
            songToAdd.artistId = song.artistId;
            songToAdd.duration = song.duration;
            songToAdd.size = song.size;
            lstAudio.add(getSongPos() + 1, song);
            Toasty.success(MusicPlayerService.this, getString(R.string.add_song_to_queue)).show();
        }

    }

    /**
     * Stored spinner index: values under 10 are built-in equalizer presets, 10 and up index
     * lstPreset (see setPresetEqualizer).
     */
    public int getPosEqualizer() {
        return preferenceUtils.getSpinerPosition();
    }

    /**
     * Reloads favorites from the database on each call and matches the current song by id; false
     * with no favorites or an empty queue. onPrepared calls it once per screen block, so each call
     * is a fresh read.
     */
    public boolean checkLoveSong() {
        lstLoveSong = songListDao.getAllFavoriteSongNoFilter();
        if (lstLoveSong.isEmpty() || getCurentSong() == null) {
            return false;
        }
        for (int i = 0; i < lstLoveSong.size(); i++) {
            Log.e("aaaaaaaa: ", "checkLoveSong: " + getCurentSong());
            if (lstLoveSong.get(i).id == getCurentSong().id) {
                return true;
            }

        }
        return false;
    }

    /**
     * Reloads favorites and sets the favorite icons of whichever of the playlist, list-screen and
     * lyric-view players are present.
     */
    public void refreshLoveSong() {
        lstLoveSong = songListDao.getAllFavoriteSongNoFilter();
        if (imv_favorite_playlist != null) {

            if (checkLoveSong()) {
                imv_favorite_playlist.setImageResource(R.drawable.ic_favorite_on_playlist);
            } else {
                imv_favorite_playlist.setImageResource(R.drawable.ic_favorite_playlist_normal);
            }
        }
        if (imv_favorite_listSongAct != null) {
            if (checkLoveSong()) {
                imv_favorite_listSongAct.setImageResource(R.drawable.ic_favorite_on_playlist);
            } else {
                imv_favorite_listSongAct.setImageResource(R.drawable.ic_favorite_playlist_normal);
            }
        }
        if (imv_favorite_viewLyric != null) {
            if (checkLoveSong()) {
                imv_favorite_viewLyric.setImageResource(R.drawable.ic_favorite_on_playlist);
            } else {
                imv_favorite_viewLyric.setImageResource(R.drawable.ic_favorite_playlist_normal);
            }
        }
    }

    /**
     * Called when an error has occurred.
     * Return true if we handled the error ourselves
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logs the error codes and moves to the next queue entry.
        Log.e("ttt", "play error " + what + "-" + extra);
        next();
        return false;
    }

    @Override
    public void onLowMemory() {
        Log.e("Service", "Low memory");
        super.onLowMemory();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("Service", "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        Log.e("Service", "Trimmemory " + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("Service", "Re Bind");
        super.onRebind(intent);
    }

    /**
     * Wires the service together: databases and preferences, EventBus, an empty player, the audio
     * focus request, the media session, the receivers, the background handler thread and the shake
     * listener. onDestroy unregisters the receivers, the sensor listener and EventBus.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("ttt", "onCreate");
        SqliteHelper sqliteHelper = new SqliteHelper(MusicPlayerService.this);
        equalizerDao = new EqualizerDao(sqliteHelper);
        preferenceUtils = PreferenceUtils.getInstance(this);
        SongListPlayedSatusSqliteHelper songListPlayedSatusSqliteHelper = new SongListPlayedSatusSqliteHelper(MusicPlayerService.this);
        songListPlayedStatusDao = new SongListPlayedStatusDao(songListPlayedSatusSqliteHelper);
        // Sticky subscribers receive the latest sticky event of their type during this call, which
        // is before the player below exists.
        EventBus.getDefault().register(this);
        player = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // On API 26 and later the request accepts a delayed gain and delivers changes through
        // mHandler, which at this point is still the handler created with the field.
        if (Build.VERSION.SDK_INT >= 26) {
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this, mHandler)
                    .build();
        }
        sInstance = this;
        mMediaSessionTracker = new MediaSessionTracker(this);
        Intent intent = new Intent();
        // A PendingIntent for an empty intent, passed as the session's media-button intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "Tag", null, pendingIntent);
        // Initial metadata with an unknown duration of -1.
        mMediaSessionCompat.setMetadata(new MediaMetadataCompat.Builder()
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1)
                .build());
        MediaSessionCompat.Token token = mMediaSessionCompat.getSessionToken();
        // MediaBrowserServiceCompat needs the session token set before clients connect.
        setSessionToken(token);

        broadcastControl = new BroadcastControl();
        IntentFilter intentFilter = new IntentFilter();
        // Action strings the notification can send as broadcasts; BroadcastControl receives them.
        intentFilter.addAction("com.xturn.mp3equalizer.ACTION.NEXT");
        intentFilter.addAction("com.xturn.mp3equalizer.ACTION.PRIVE");
        intentFilter.addAction("com.xturn.mp3equalizer.ACTION.PLAYPAUSE");
        intentFilter.addAction("com.xturn.mp3equalizer.ACTION.STARTSERVICE");
        intentFilter.addAction("com.xturn.mp3equalizer.ACTION.STOP");

        // The notification's play/pause broadcast is implicit, so on API 33+ the receiver must be
        // exported to receive it.
        ContextCompat.registerReceiver(this, broadcastControl, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        // Custom presets loaded at start; CHANGEPRESET reloads them.
        lstPreset = equalizerDao.getAllPreset();
        if (headsetListener != null) {
            final IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            // ACTION_HEADSET_PLUG is sticky, so registration immediately delivers the current
            // headset state to headsetListener.
            registerReceiver(headsetListener, filter);
        }
        becomingNoisyReceiver = new BecomingNoisyReceiver();
        IntentFilter intentNoisy = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentNoisy);

        if (mScreenReceiver != null) {
            IntentFilter filterScreenState = new IntentFilter();
            filterScreenState.addAction(Intent.ACTION_SCREEN_ON);
            filterScreenState.addAction(Intent.ACTION_SCREEN_OFF);
            filterScreenState.setPriority(999);
            registerReceiver(mScreenReceiver, filterScreenState);
        }
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        bluetoothFilter.setPriority(999);

        registerReceiver(mReceiver, bluetoothFilter);

        // Favorites live in the list database named "DEFAULT_FAVORITE"; loaded here and reloaded
        // by checkLoveSong.
        songListDao = new SongListDao(new SongListSqliteHelper(getApplicationContext(), "DEFAULT_FAVORITE"));
        lstLoveSong = songListDao.getAllFavoriteSongNoFilter();

        mSDCardStateChangeListener = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String action = intent.getAction();
                Log.e("hnv32323233", "onReceive: " + action);
            }
        };

        IntentFilter filterSD = new IntentFilter();
        filterSD.addAction(Intent.ACTION_MEDIA_REMOVED);
        filterSD.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filterSD.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filterSD.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media broadcasts carry a file URI, so the filter needs the "file" scheme to match them.
        filterSD.addDataScheme("file");
        registerReceiver(mSDCardStateChangeListener, filterSD);

        // Background thread for handleMessage; mHandler is rebound to it, so the message from
        // seekMusic is handled there.
        HandlerThread thread = new HandlerThread("MusicService", Process.THREAD_PRIORITY_DEFAULT);

        thread.start();

        mLooper = thread.getLooper();
        mHandler = new Handler(mLooper, this);

        mSensorManager = (SensorManager) getSystemService(
                Context.SENSOR_SERVICE);

        // ShakeDetector initialization
        Sensor mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener gets the current shake count and compares it with the shake_count
        // preference.
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {

            @Override
            public void onShake(int count) {
                // A preference of 0 disables skipping. Only the exact matching shake skips, and
                // shakes while playback is stopped never advance the track.
                int shakeCount = PreferenceUtils.getInstance(getApplicationContext()).getInt("shake_count", 0);
                if (shakeCount > 0 && shakeCount == count && player != null && player.isPlaying()) {
                    next();
                }
            }
        });
        // Unregistered in onDestroy.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer,
                SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * Sticky subscriber for Control events, so the last one posted is also replayed when the
     * service registers. NEXT, PLAYPAUSE and PRIVE apply while isServiceRunning; STOP goes
     * straight to stopServiceAndCloseNotification, which checks the flag itself.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ConTrolBroadcast(Control control) {
        Log.e("hnv12121", "ConTrolBroadcast: ");

        switch (control.event) {
            case "com.xturn.mp3equalizer.ACTION.NEXT":
                if (isServiceRunning) {
                    next();

                }
                break;
            case "com.xturn.mp3equalizer.ACTION.PLAYPAUSE":
                if (isServiceRunning) {
                    playSong();

                }
                break;
            case "com.xturn.mp3equalizer.ACTION.PRIVE":
                if (isServiceRunning) {
                    priveSong();

                }
                break;
            case "com.xturn.mp3equalizer.ACTION.STOP":
                stopServiceAndCloseNotification();
                break;

        }
    }

    /**
     * Second subscriber to the same Control events; it logs them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Control control) {
        Log.e("hnv22222", "onMessageEvent: " + control.event);
    }

    /**
     * Dispatches service intents by action: transport actions from the notification and screens,
     * effect toggles, strengths, reverb presets and equalizer band levels. Most transport actions
     * check isServiceRunning first.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e("ttt", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed; the STOP action
        // returns START_NOT_STICKY instead.
        int startMode = START_STICKY;
        // A restart by the system can deliver a null intent, and intents without an action do
        // nothing.
        if (intent != null && intent.getAction() != null) {
            int strength_BB = intent.getIntExtra("STRENGTH_BASSBOOSTER", 0);
            int strength_VT = intent.getIntExtra("STRENGTH_VTUARLIZER", 0);
            int strength_Equalizer = intent.getIntExtra("STRENGTH_EQUALIZER", 0);
            // Every intent with an action overwrites all three enable flags from its extras, with
            // false as the default. An intent that omits an extra therefore turns that flag off for
            // its own action; for example, a SLIDER1 intent without PREF_ENABLE_EQUALIZER is
            // ignored. enableBassBooster and enableVituarLizer read the stored preferences instead.
            enable_equalizer = intent.getBooleanExtra("PREF_ENABLE_EQUALIZER", false);
            enable_bassbooster = intent.getBooleanExtra("PREF_ENABLE_BASSBOSSTER", false);
            enable_vituarlizer = intent.getBooleanExtra("PREF_ENABLE_VITUARLIZER", false);
            Log.e("Service", intent.getAction() + "__" + enable_equalizer);
            // When true, the transport actions rebuild the notification and call showNotification,
            // which enters foreground mode the first time.
            boolean needActionNotification = intent.getBooleanExtra("need_foreground_service", false);
            switch (intent.getAction()) {
                // Loads songPos (onPrepared starts playback), updates the session, builds and
                // shows the notification and cancels a sleep timer tied to the previous song.
                case "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER":
                    Log.e("ttt", "ACTION_SET_DATA_PLAYER");
                    if (mMediaSessionTracker == null) {
                        mMediaSessionTracker = new MediaSessionTracker(this);
                    }
                    // Returns early without loading if songPos is past the end of the queue.
                    setDataSource2(songPos);
                    if (player != null) {
                        mMediaSessionTracker.updateSession(getCurentSong(), true, player.getCurrentPosition());
                        createNotification();
                        showNotification();
                        if (preferenceUtils.isTimerOffCurrentSongs()) {
                            stopTimer();
                        }

                    }
                    Log.e("ttt", "END CASE");
                    break;
                case "com.xturn.mp3equalizer.ACTION.NEXT":
                    if (isServiceRunning) {
                        next();
                        if (needActionNotification) {
                            createNotification();
                            showNotification();

                        }
                    }
                    break;
                case "com.xturn.mp3equalizer.ACTION.PRIVE":
                    if (isServiceRunning) {
                        priveSong();

                        if (needActionNotification) {
                            createNotification();
                            showNotification();
                        }
                    }
                    break;
                // playSong toggles, so this pauses or resumes.
                case "com.xturn.mp3equalizer.ACTION.PLAYPAUSE":
                    if (isServiceRunning) {
                        playSong();
                    }
                    if (needActionNotification) {
                        createNotification();
                        showNotification();
                    }
                    break;
                case "com.xturn.mp3equalizer.ACTION.PAUSE":
                    if (isServiceRunning) {
                        pauseSong();
                    }
                    if (needActionNotification) {
                        createNotification();
                        showNotification();
                    }
                    break;
                // Checks isPlay first because playSong would otherwise pause.
                case "com.xturn.mp3equalizer.ACTION.PLAY":
                    if (isServiceRunning && !isPlay()) {
                        playSong();
                    }
                    if (needActionNotification) {
                        createNotification();
                        showNotification();
                    }
                    break;
                // Stops everything and asks the system not to recreate the service.
                case "com.xturn.mp3equalizer.ACTION.STOP":
                    stopServiceAndCloseNotification();
                    startMode = START_NOT_STICKY;
                    break;
                // The strength extras default to 0 and are cast to short for the effect API; the
                // change applies when the intent's enable flag is true and the effect exists.
                case "com.xturn.mp3equalizer.ACTION.STRENGTH_BASS":
                    if (enable_bassbooster) {
                        if (bassBooster != null)
                            try {
                                bassBooster.setStrength((short) strength_BB);
                            } catch (Exception e) {

                            }
                    }
                    break;
                case "com.xturn.mp3equalizer.ACTION.STRENGTH_VITUARLIZER":
                    if (enable_vituarlizer)
                        if (virtualizer != null) {
                            try {
                                virtualizer.setStrength((short) strength_VT);
                            } catch (Exception e) {

                            }
                        }
                    break;
                // Reloads presets from the database and reapplies the stored spinner position,
                // reusing the equalizer when one exists.
                case "com.xturn.mp3equalizer.ACTION.CHANGEPRESET":
                    lstPreset = equalizerDao.getAllPreset();
                    if (preferenceUtils.getBoolean("PREF_ENABLE_EQUALIZER")) {
                        if (equalizer != null) {
                            setPresetEqualizer(getPosEqualizer());
                        } else {
                            enableEqualizer(getPosEqualizer());
                        }
                    }

                    break;
                // Recreates bass boost and virtualizer from their stored preferences, then builds
                // a new equalizer, flattens its five bands and applies the stored preset; turning
                // it off releases the equalizer.
                case "PREF_ENABLE_EQUALIZER":
                    if (enable_equalizer) {
                        enableBassBooster();
                        enableVituarLizer();
                        try {
                            equalizer = new Equalizer(1, player.getAudioSessionId());
                            // curPreset=-1 with level 0 on five bands starts from a flat response
                            // before the preset is applied.
                            equalizer.setProperties(new Equalizer.Settings("Equalizer;curPreset=-1;numBands=5;band1Level=0;band2Level=0;band3Level=0;band4Level=0;band5Level=0;"));
                            equalizer.setEnabled(true);
                            setPresetEqualizer(preferenceUtils.getSpinerPosition());
                        } catch (Exception e) {

                        }
                    } else {
                        if (equalizer != null) {
                            equalizer.release();
                        }
                    }
                    break;
                case "PREF_ENABLE_VITUARLIZER":
                    if (enable_vituarlizer) {
                        try {
                            virtualizer = new Virtualizer(1, player.getAudioSessionId());
                            virtualizer.setEnabled(true);
                            virtualizer.setStrength((short) preferenceUtils.getVirSlider());
                        } catch (Exception e) {

                        }
                    } else {
                        if (virtualizer != null) {
                            virtualizer.setEnabled(false);
                        }
                    }
                    break;
                case "PREF_ENABLE_BASSBOSSTER":
                    if (enable_bassbooster) {
                        try {

                            bassBooster = new BassBoost(1, player.getAudioSessionId());
                            bassBooster.setEnabled(true);
                            bassBooster.setStrength((short) preferenceUtils.getBBSlider());
                        } catch (Exception e) {

                        }
                    } else {
                        if (bassBooster != null) {
                            bassBooster.release();
                        }
                    }
                    break;
                // Each reverb action maps to a PresetReverb constant; reverbPreset replaces any
                // current reverb. The choice is not stored here, so playSong reattaches the stored
                // PREF_PRESET_REVERB value on the next start.
                case "REVERB_NONE":
                    reverbPreset(PresetReverb.PRESET_NONE);
                    break;
                case "REVERB_LARGE_HALL":
                    reverbPreset(PresetReverb.PRESET_LARGEHALL);
                    break;
                case "REVERB_LARGE_ROOM":
                    reverbPreset(PresetReverb.PRESET_LARGEROOM);
                    break;
                case "REVERB_MEDIUM_HALL":
                    reverbPreset(PresetReverb.PRESET_MEDIUMHALL);
                    break;
                case "REVERB_MEDIUM_ROOM":
                    reverbPreset(PresetReverb.PRESET_MEDIUMROOM);
                    break;
                case "REVERB_SMALL_ROOM":
                    reverbPreset(PresetReverb.PRESET_SMALLROOM);
                    break;
                case "REVERB_PLATE":
                    reverbPreset(PresetReverb.PRESET_PLATE);
                    break;

                // Releases the reverb; it comes back on the next play if PREF_PRESET_REVERB holds
                // a preset.
                case "STOP_REVERB":
                    if (mReverb != null) {
                        mReverb.release();
                        mReverb = null;
                    }
                    break;
                // SLIDER1 to SLIDER5 set bands 0 to 4 to the extra's level, which Equalizer takes
                // in millibels, and copy it into the last entry of lstPreset. If lstPreset is
                // empty, the band is already set when get throws, and the catch swallows it.
                case "com.xturn.mp3equalizer.ACTION.SLIDER1":
                    if (enable_equalizer) {
                        if (equalizer != null) {
                            try {
                                equalizer.setBandLevel((short) 0, (short) strength_Equalizer);
                                lstPreset.get(lstPreset.size() - 1).slider1 = strength_Equalizer;
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;

                case "com.xturn.mp3equalizer.ACTION.SLIDER2":
                    if (enable_equalizer) {
                        if (equalizer != null) {
                            try {
                                equalizer.setBandLevel((short) 1, (short) strength_Equalizer);
                                lstPreset.get(lstPreset.size() - 1).slider2 = strength_Equalizer;
                            } catch (Exception e) {

                            }
                        }
                    }

                    break;

                case "com.xturn.mp3equalizer.ACTION.SLIDER3":
                    if (enable_equalizer) {
                        if (equalizer != null) {
                            try {
                                equalizer.setBandLevel((short) 2, (short) strength_Equalizer);
                                lstPreset.get(lstPreset.size() - 1).slider3 = strength_Equalizer;
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
                case "com.xturn.mp3equalizer.ACTION.SLIDER4":
                    if (enable_equalizer) {
                        if (equalizer != null) {
                            try {
                                equalizer.setBandLevel((short) 3, (short) strength_Equalizer);
                                lstPreset.get(lstPreset.size() - 1).slider4 = strength_Equalizer;
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;

                case "com.xturn.mp3equalizer.ACTION.SLIDER5":
                    if (enable_equalizer) {
                        if (equalizer != null) {
                            try {
                                equalizer.setBandLevel((short) 4, (short) strength_Equalizer);
                                lstPreset.get(lstPreset.size() - 1).slider5 = strength_Equalizer;
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;

            }
        }
        Log.e("Service2", "Sticky " + startMode);
        return startMode;

    }

    /**
     * Queue entries with the renamed song's old path get the new path, and the new file name
     * without its extension as title: "/music/My Song.mp3" becomes "My Song". The new file name
     * must contain a dot, since lastIndexOf gives -1 otherwise and substring throws.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefresh(UpdateSong updateSong) {
        if (updateSong.song == null) return;
        for (Song song : lstAudio) {
            if (updateSong.song.mSongPath.equals(song.mSongPath)) {
                File file = new File(updateSong.newPath);
                int pos = file.getName().lastIndexOf(".");
                String name = file.getName().substring(0, pos);
                song.mSongPath = updateSong.newPath;
                song.title = name;
            }
        }
    }

    /**
     * Acts when the deleted song is the current one, matched by path: removes it with
     * List.remove(Object), which uses Song.equals, and moves on with next(). Deleting another
     * queue entry leaves the queue unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteSong(NotifyDeleteMusic deleteMusic) {
        if (!lstAudio.isEmpty()) {
            Song song = lstAudio.get(getSongPos());
            Song songRemove = deleteMusic.song;
            if (song.mSongPath.equals(songRemove.mSongPath)) {
                lstAudio.remove(songRemove);
                next();
            }
        }
    }

    /**
     * Toggles playback. With a null player it hides the main and playlist mini players. After a
     * stop (STOP_MUSIC) it reloads songPos and re-enters foreground. Otherwise a playing player is
     * paused and its icons set to play; a stopped one requests audio focus and, if granted,
     * reattaches reverb, starts and launches the progress loops. Session and notification are
     * updated afterwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void playSong() {
        Log.e("ttt", "playSong");
        Log.e("hnv23232", "playSong: vao day");
        if (player != null) {
            if (!STOP_MUSIC) {
                if (player.isPlaying()) {
                    if (btn_play_pause_PlayerAct != null) {
                        ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_PlayerAct, BitmapFactory
                                .decodeResource(this.getResources(), R.drawable.ic_play));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            try {
                                img_thumbPlayerActivity.clearAnimation();
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (btn_play_pause_lockscreen != null) {
                        ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_lockscreen, ViewUtils.getBitmapFromVectorDrawable(this, R.drawable.ic_play_lockscreen));
                    }
                    if (btn_play_pause_main != null) {
                        ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_main, BitmapFactory
                                .decodeResource(this.getResources(), R.drawable.ic_play_small));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            try {
                                img_thumb_main.clearAnimation();
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (btn_play_pause_listSongAct != null) {
                        btn_play_pause_listSongAct.setImageResource(R.drawable.ic_play_playlist);
                    }
                    if (btn_play_pause_viewLyric != null) {
                        btn_play_pause_viewLyric.setImageResource(R.drawable.ic_play_playlist);
                    }

                    if (btn_play_pause_playlist != null) {
                        btn_play_pause_playlist.setImageResource(R.drawable.ic_play_playlist);
                    }
                    player.pause();
                    // Ads are allowed while paused and switched off once playback starts.
                    preferenceUtils.setShowAds(true);

                    // The reverb is a separate effect on the output mix, so it is released on
                    // pause and reattached on start.
                    if (mReverb != null) {
                        mReverb.release();
                        mReverb = null;
                    }
                    mMediaSessionTracker.updateSession(getCurentSong(), false, player.getCurrentPosition());

                    try {
                        anim.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    preferenceUtils.putBoolean("IS_CONNECT_BLUETOOTH", audioManager.isBluetoothA2dpOn());
                    {
                        try {
                            anim.resume();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (viewPlayerMain != null) {
                        Log.e("showPlayview", "playSong: " + showMiniPlayerView);
                        viewPlayerMain.setVisibility(showMiniPlayerView ? View.VISIBLE : View.GONE);

                    }
                    // API 26 and later use the built request; older versions pass this listener
                    // and STREAM_MUSIC. Playback and the progress loops start when focus is
                    // granted.
                    boolean mreqAudioFocusGranted = false;
                    if (Build.VERSION.SDK_INT >= 26) {
                        mreqAudioFocusGranted = (audioManager.requestAudioFocus(mFocusRequest)) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    } else {
                        mreqAudioFocusGranted =
                                (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN))
                                        == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    }
                    Log.e("hnv3434", "reqAudioFocus: " + mreqAudioFocusGranted);

                    if (mreqAudioFocusGranted) {
                        reverbPreset((short) PreferenceUtils.getInstance(this).mPref.getInt("PREF_PRESET_REVERB", -1));
                        player.start();

                        preferenceUtils.setShowAds(false);

                        if (btn_play_pause_PlayerAct != null) {
                            ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_PlayerAct, BitmapFactory
                                    .decodeResource(this.getResources(), R.drawable.ic_pause));
                        }

                        if (btn_play_pause_lockscreen != null) {
                            ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_lockscreen, ViewUtils.getBitmapFromVectorDrawable(this, R.drawable.ic_pause_lockscreen));

                        }
                        if (btn_play_pause_main != null) {
                            ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_main, BitmapFactory
                                    .decodeResource(this.getResources(), R.drawable.ic_pause));

                        }
                        if (btn_play_pause_playlist != null) {
                            btn_play_pause_playlist.setImageResource(R.drawable.ic_pause_playlist);
                        }
                        if (btn_play_pause_listSongAct != null) {
                            btn_play_pause_listSongAct.setImageResource(R.drawable.ic_pause_playlist);
                        }
                        if (btn_play_pause_viewLyric != null) {
                            btn_play_pause_viewLyric.setImageResource(R.drawable.ic_pause_playlist);
                        }
                        // Each progress view gets the track length as max so progress can be set
                        // in player milliseconds; its runnable runs now and then reposts itself
                        // while playing.
                        if (seekBarSmall != null) {
                            mProgressSmall.run();
                            int duration = player.getDuration();              // trả về thời gian của bài nhạc
                            seekBarSmall.setMax(duration);
                            seekBarSmall.postDelayed(mProgressSmall, mInterval);
                        }
                        if (seekBarPlaylist != null) {
                            mProgressRunnerPlaylist.run();
                            int duration = player.getDuration();              // trả về thời gian của bài nhạc
                            seekBarPlaylist.setMax(duration);
                            seekBarPlaylist.postDelayed(mProgressRunnerPlaylist, mInterval);
                        }
                        // The lockscreen seek bar uses the 50 ms interval.
                        if (circularSeekBar != null) {
                            mProgressRunnerLockscreen.run();
                            int duration = player.getDuration();              // trả về thời gian của bài nhạc
                            circularSeekBar.setMax(duration);
                            circularSeekBar.postDelayed(mProgressRunnerLockscreen, mInterval2);
                        }
                        if (progress_main != null) {
                            mProgressRunnerMain.run();
                            int duration = player.getDuration();              // trả về thời gian của bài nhạc
                            progress_main.setMax(duration);
                            progress_main.postDelayed(mProgressRunnerMain, mInterval);
                        }
                        if (progress_listsongAct != null) {
                            mProgressRunnerListSongAct.run();
                            int duration = player.getDuration();              // trả về thời gian của bài nhạc
                            progress_listsongAct.setMax(duration);
                            progress_listsongAct.postDelayed(mProgressRunnerListSongAct, mInterval);
                        }
                        if (progress_viewLyric != null) {
                            mProgressRunnerViewLyric.run();
                            int duration = player.getDuration();              // trả về thời gian của bài nhạc
                            progress_viewLyric.setMax(duration);
                            progress_viewLyric.postDelayed(mProgressRunnerViewLyric, mInterval);
                        }
                    }
                    mMediaSessionTracker.updateSession(getCurentSong(), true, player.getCurrentPosition());

                }
                setUpNotificationData();
            } else {
                // Path after stopServiceAndCloseNotification set STOP_MUSIC: reloads the current
                // index, builds and shows the notification and marks the service as running.
                STOP_MUSIC = false;
                setDataSource2(songPos);
                createNotification();
                showNotification();
                isServiceRunning = true;
                mMediaSessionTracker.updateSession(getCurentSong(), true, player.getCurrentPosition());
            }

        } else {
            // No player: hides the mini players that are present.
            if (viewPlayerMain != null) {
                viewPlayerMain.setVisibility(View.GONE);
            }
            if (viewPlayerPlaylist != null) {
                viewPlayerPlaylist.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Written only in onStartCommand from intent extras, and read only by its own actions. They
     * start false; enableBassBooster and enableVituarLizer follow the stored preferences.
     */
    public boolean enable_equalizer = false;
    public boolean enable_bassbooster = false;
    public boolean enable_vituarlizer = false;

    /**
     * Releases the previous effect before creating one on the current player's session, because an
     * effect stays bound to the session it was made for. Strength runs from 0 to 1000. Governed by
     * the stored PREF_ENABLE_BASSBOSSTER preference, as enableEqualizer is by its own.
     */
    public void enableBassBooster() {
        if (preferenceUtils.getBoolean("PREF_ENABLE_BASSBOSSTER")) {
            if (null != bassBooster) {
                bassBooster.release();
                bassBooster = null;
            }
            try {

                bassBooster = new BassBoost(1, player.getAudioSessionId());
                bassBooster.setEnabled(true);
                bassBooster.setStrength((short) preferenceUtils.getBBSlider());
            } catch (Exception e) {
            }
        } else {
            if (null != bassBooster) {
                bassBooster.release();
            }
        }

    }

    /**
     * Same pattern as enableBassBooster for the virtualizer, with strength from getVirSlider();
     * turning it off also nulls the field.
     */
    public void enableVituarLizer() {

        if (preferenceUtils.getBoolean("PREF_ENABLE_VITUARLIZER")) {
            if (null != virtualizer) {
                virtualizer.release();
                virtualizer = null;
            }
            try {
                virtualizer = new Virtualizer(1, player.getAudioSessionId());
                virtualizer.setEnabled(true);
                virtualizer.setStrength((short) preferenceUtils.getVirSlider());

            } catch (Exception e) {

            }
        } else {
            if (null != virtualizer) {
                virtualizer.release();
                virtualizer = null;
            }
        }
    }

    /**
     * When PREF_ENABLE_EQUALIZER is set, rebuilds the equalizer on the current session, flattens
     * its bands and applies preset pos; when unset, releases it.
     */
    public void enableEqualizer(int pos) {
        if (preferenceUtils.getBoolean("PREF_ENABLE_EQUALIZER")) {
            if (null != equalizer) {
                equalizer.release();
                equalizer = null;
            }
            try {
                equalizer = new Equalizer(1, player.getAudioSessionId());
                equalizer.setProperties(new Equalizer.Settings("Equalizer;curPreset=-1;numBands=5;band1Level=0;band2Level=0;band3Level=0;band4Level=0;band5Level=0;"));
                equalizer.setEnabled(true);
                setPresetEqualizer(pos);
            } catch (Exception e) {

            }
        } else {
            if (null != equalizer) {
                equalizer.release();
            }
        }
    }

    /**
     * Fills the list screen's mini player; its views must already be set, since they are used
     * without null checks. The progress loop starts while playing.
     */
    public void initDataListSongActivity() {

        if (!lstAudio.isEmpty()) {
            tv_name_listsongAct.setText(lstAudio.get(getSongPos()).title);
            tv_artist_listsongAct.setText(lstAudio.get(getSongPos()).artist);
        }
        if (player != null) {
            if (isServiceRunning) {
                viewPlayerListSongAct.setVisibility(View.VISIBLE);
                if (isPlay()) {
                    btn_play_pause_listSongAct.setImageResource(R.drawable.ic_pause_playlist);
                    mProgressRunnerListSongAct.run();
                    int duration = player.getDuration();              // trả về thời gian của bài nhạc
                    progress_listsongAct.setMax(duration);
                    progress_listsongAct.postDelayed(mProgressRunnerListSongAct, mInterval);
                } else {
                    btn_play_pause_listSongAct.setImageResource(R.drawable.ic_play_playlist);
                }
            } else {
                viewPlayerListSongAct.setVisibility(View.GONE);
            }
        } else {
            viewPlayerListSongAct.setVisibility(View.GONE);
        }
        // The favorite icon is updated while the service runs.
        if (isServiceRunning) {
            if (checkLoveSong()) {
                imv_favorite_listSongAct.setImageResource(R.drawable.ic_favorite_on_playlist);
            } else {
                imv_favorite_listSongAct.setImageResource(R.drawable.favorite_off);

            }
        }
    }

    /**
     * Fills the player screen when its views are set: title, artist, times, artwork, seek bar with
     * its progress loop, the now-playing highlight and scroll, the favorite icon and the
     * play/pause icon.
     */
    public void initDataPlayerActivity() {
        if (player != null && tv_name != null) {
            //set data cho các trường thông tin trên appbar
            if (!lstAudio.isEmpty()) {
                checkLoveSong();
                tv_name.setText(lstAudio.get(getSongPos()).title);              //tên bài hát
                tv_artist.setText(lstAudio.get(getSongPos()).artist);           // tên ca sĩ
                tv_duration.setText(AppUtils.convertDuration(player.getDuration()));

                tv_time_playing.setText(AppUtils.convertDuration(player.getCurrentPosition()));
                //set data cho các trường thông tin trong viewlist
                Glide.with(getApplicationContext()).load(getThumbSong())
                        .error(ThumbnailUtils.getIDThumbSongLargeRandom()).into(img_thumbPlayerActivity);
                seekBarSmall.setMax(player.getDuration());
                seekBarSmall.setProgress(player.getCurrentPosition());
                mProgressSmall.run();
                seekBarSmall.postDelayed(mProgressSmall, mInterval);

                if (isServiceRunning) {

                    // Highlights the current song in the now-playing list and scrolls to it; when
                    // the service is not running, a blank Song with index 0 clears the highlight.
                    adapterNowPlaying.setItemIndex(getItemIndex(), getSongPos());
                    rv_nowPlaying.scrollToPosition(getSongPos());
                    if (checkLoveSong()) {
                        btnfavorite.setImageResource(R.drawable.favorite_on);
                    } else {
                        btnfavorite.setImageResource(R.drawable.favorite_off);
                    }
                    if (!isPlay()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            try {
                                img_thumbPlayerActivity.clearAnimation();
                            } catch (Exception e) {

                            }
                        }
                    }
                } else {

                    adapterNowPlaying.setItemIndex(new Song(), 0);
                }
            }
            // dat su kien cho button
            if (isPlay()) {
                ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_PlayerAct, BitmapFactory
                        .decodeResource(getResources(), R.drawable.ic_pause));
            } else {
                ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_PlayerAct, BitmapFactory
                        .decodeResource(getResources(), R.drawable.ic_play));

            }
        }
    }

    /**
     * Checks storage and record-audio permissions before filling the player fragment. A denial
     * sends the user to the splash screen; a stopped service restarts MainActivity in a cleared
     * task.
     */
    public void initDataFragmentPlayer(Activity activity) {
        int storage, phone;
        // Storage means READ_MEDIA_AUDIO on API 33 and later, WRITE_EXTERNAL_STORAGE before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storage = ContextCompat.checkSelfPermission(MusicPlayerService.this, Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            storage = ContextCompat.checkSelfPermission(MusicPlayerService.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        // RECORD_AUDIO is the permission Visualizer needs to capture audio.
        phone = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (storage != PackageManager.PERMISSION_DENIED && phone != PackageManager.PERMISSION_DENIED) {
            refreshLoveSong();
        } else {
            Intent splashActivity = new Intent(activity, SplashActivity.class);
            startActivity(splashActivity);
            activity.finish();
            return;
        }
        if (!isServiceRunning) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            activity.finish();
        } else {

            if (!lstAudio.isEmpty()) {
                if (lstAudio.get(getSongPos()) != null) {
                    if (tv_nameFragmentPlayer != null) {
                        tv_nameFragmentPlayer.setText(lstAudio.get(getSongPos()).title);
                        tv_artist_frgPlayer.setText(lstAudio.get(getSongPos()).artist);
                        if (player != null) {
                            tv_duration.setText(AppUtils.convertDuration(player.getDuration()));

                            tv_time_playing.setText(AppUtils.convertDuration(player.getCurrentPosition()));
                            Glide.with(getApplicationContext()).load(getThumbSong())
                                    .error(ThumbnailUtils.getIDThumbSongLargeRandom()).into(img_thumbfrgPlayer);
                            seekBarSmall.setMax(player.getDuration());
                            seekBarSmall.setProgress(player.getCurrentPosition());
                            mProgressSmall.run();
                            seekBarSmall.postDelayed(mProgressSmall, mInterval);
                            if (!isPlay()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    try {
                                        img_thumbfrgPlayer.clearAnimation();
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            // Rebinds the visualizer to the current player's session.
                            setUpVissualizerFullView();

                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the playlist adapter's highlight and scroll, then fills the playlist mini player,
     * visible with a player and a running service.
     */
    public void initAdapterControlPlaylist() {
        if (adapterSongLight != null) {
            if (isServiceRunning) {
                adapterSongLight.setItemIndex(getItemIndex());
                rv_songPlaylist.scrollToPosition(getSongPos());
            } else {
                adapterSongLight.setItemIndex(new Song());
            }
        }
        if (viewPlayerPlaylist != null) {
            //set data cho các trường thông tin trên appbar
            if (!lstAudio.isEmpty()) {
                tv_name_playlist.setText(lstAudio.get(getSongPos()).title);              //tên bài hát
                tv_artist_playlist.setText(lstAudio.get(getSongPos()).artist);           // tên ca sĩ
                if (checkLoveSong()) {
                    imv_favorite_playlist.setImageResource(R.drawable.ic_favorite_on_playlist);
                } else {
                    imv_favorite_playlist.setImageResource(R.drawable.ic_favorite_playlist_normal);

                }
            }
            if (player != null) {
                if (isServiceRunning) {
                    viewPlayerPlaylist.setVisibility(View.VISIBLE);
                    if (isPlay()) {
                        btn_play_pause_playlist.setImageResource(R.drawable.ic_pause_playlist);
                        mProgressRunnerPlaylist.run();
                        int duration = player.getDuration();              // trả về thời gian của bài nhạc
                        seekBarPlaylist.setMax(duration);
                        seekBarPlaylist.postDelayed(mProgressRunnerPlaylist, mInterval);
                    } else {
                        btn_play_pause_playlist.setImageResource(R.drawable.ic_play_playlist);
                    }
                } else {
                    viewPlayerPlaylist.setVisibility(View.GONE);
                }
            } else {
                viewPlayerPlaylist.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Highlights the current song in search results, or clears the highlight with a blank Song
     * when the service is not running.
     */
    public void initAdapterControlFrgSongSearch() {
        if (adapterSongSearch != null) {
            if (isServiceRunning) {
                adapterSongSearch.setItemIndex(getItemIndex());
            } else {
                adapterSongSearch.setItemIndex(new Song());
            }
        }
    }

    /**
     * Highlights the current song in the song list and scrolls to it, or clears the highlight when
     * the service is not running.
     */
    public void initAdapterControlFrgSong() {
        if (adapterSong != null) {
            if (isServiceRunning) {
                adapterSong.setItemIndex(getItemIndex());
                rv_song.scrollToPosition(getSongPos());
            } else {
                adapterSong.setItemIndex(new Song());


            }
        }
    }

    /**
     * Current queue entry, or null on an empty queue; the adapters receive it as the highlighted
     * item.
     */
    public Song getItemIndex() {
        if (lstAudio.isEmpty() || getSongPos() > lstAudio.size() - 1) {
            return null;
        } else {
            return lstAudio.get(getSongPos());
        }
    }


    /**
     * Stops a running sleep timer, clears isServiceRunning, unregisters the five receivers and the
     * SD listener, abandons audio focus, and unregisters the shake listener and EventBus.
     */
    @Override
    public void onDestroy() {
        if (preferenceUtils.isTimerOn()) {
            stopTimer();
        }
        isServiceRunning = false;
        unregisterReceiver(broadcastControl);
        unregisterReceiver(headsetListener);
        unregisterReceiver(mScreenReceiver);
        unregisterReceiver(mReceiver);
        unregisterReceiver(becomingNoisyReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(mFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }

        unregisterReceiver(mSDCardStateChangeListener);
        Log.e("hnv121212", "Destroy service");

        mSensorManager.unregisterListener(mShakeDetector);
        EventBus.getDefault().unregister( this );
        super.onDestroy();

    }

    /**
     * Pauses unconditionally, unlike the toggling playSong: sets play icons, pauses, releases the
     * reverb, and updates session and notification. A null player does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void pauseSong() {
        Log.e("hnv23232", "pauseSong: vao day");
        if (player == null) return;
        if (btn_play_pause_PlayerAct != null) {
            ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_PlayerAct, BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.ic_play));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    img_thumbPlayerActivity.clearAnimation();
                } catch (Exception e) {

                }
            }
        }
        if (btn_play_pause_lockscreen != null) {
            ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_lockscreen, ViewUtils.getBitmapFromVectorDrawable(this, R.drawable.ic_play_lockscreen));
        }
        if (btn_play_pause_main != null) {
            ViewUtils.ImageViewAnimatedChange(this, btn_play_pause_main, BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.ic_play_small));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    img_thumb_main.clearAnimation();
                } catch (Exception e) {

                }
            }

        }
        if (btn_play_pause_listSongAct != null) {
            btn_play_pause_listSongAct.setImageResource(R.drawable.ic_play_playlist);
        }
        if (btn_play_pause_viewLyric != null) {
            btn_play_pause_viewLyric.setImageResource(R.drawable.ic_play_playlist);
        }
        if (btn_play_pause_playlist != null) {
            btn_play_pause_playlist.setImageResource(R.drawable.ic_play_playlist);
        }
        player.pause();

        preferenceUtils.setShowAds(true);
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }
        mMediaSessionTracker.updateSession(getCurentSong(), false, player.getCurrentPosition());
        setUpNotificationData();
    }

    /**
     * Stops, resets and releases the player and nulls it; exceptions, such as stop() in a state
     * that does not allow it, are printed instead of thrown.
     */
    public void stopSong() {
        try {
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when there is no player.
     */
    public boolean isPlay() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Assumes a player exists.
     */
    public int getCurrentProgress() {
        return player.getCurrentPosition();
    }

    /**
     * Positions below 10 go to Equalizer.usePreset as built-in preset numbers; 10 and up rebuild
     * the equalizer and set its five bands from lstPreset at that same index, so position 12 reads
     * lstPreset.get(12). Failures, such as a preset number the device lacks, are swallowed.
     */
    public void setPresetEqualizer(int poss) {
        if (poss < 10) {
            try {
                equalizer.usePreset((short) poss);
            } catch (Exception e) {

            }
        } else {
            if (null != equalizer) {
                equalizer.release();
            }
            try {
                equalizer = new Equalizer(1, player.getAudioSessionId());
                equalizer.setEnabled(true);
                CustomPreset customPreset = lstPreset.get(poss);
                equalizer.setBandLevel((short) 0, (short) customPreset.slider1);
                equalizer.setBandLevel((short) 1, (short) customPreset.slider2);
                equalizer.setBandLevel((short) 2, (short) customPreset.slider3);
                equalizer.setBandLevel((short) 3, (short) customPreset.slider4);
                equalizer.setBandLevel((short) 4, (short) customPreset.slider5);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stores the player screen's views, shows the timer indicator if a timer is on, and starts a
     * 10-second linear rotation of the thumbnail that repeats without end; playSong pauses and
     * resumes it.
     */
    public void setUIConTrolPlayerActivity(TextView tv_name, TextView tv_artist,
                                           ImageView btn_play_pause_PlayerAct, TextView tv_duration, TextView tv_time_playing,
                                           NowPlayingAdapter adapterNowPlaying, RecyclerView rv_nowPlaying, SeekBar seekBarSmall,
                                           ImageView btnfavorite, CircleImageView img_thumbPlayerActivity, ImageView ivTimer, TextView tv_timmer) {
        this.tv_name = tv_name;
        this.tv_artist = tv_artist;
        this.btn_play_pause_PlayerAct = btn_play_pause_PlayerAct;
        this.img_thumbPlayerActivity = img_thumbPlayerActivity;
        this.tv_duration = tv_duration;
        this.tv_time_playing = tv_time_playing;
        this.rv_nowPlaying = rv_nowPlaying;
        this.adapterNowPlaying = adapterNowPlaying;
        this.seekBarSmall = seekBarSmall;
        this.btnfavorite = btnfavorite;
        this.tv_timmer = tv_timmer;
        this.ivTimer = ivTimer;
        // tv_timmer and ivTimer must be non-null when a timer is on.
        if (preferenceUtils.isTimerOn()) {
            tv_timmer.setText("");
            tv_timmer.setVisibility(View.VISIBLE);
            this.ivTimer.setImageResource(R.drawable.ic_timer_new_2);
        }
        // endless rotation of the song thumbnail
        anim = ObjectAnimator.ofFloat(this.img_thumbPlayerActivity, "rotation", 0f, 360f);
        anim.setDuration(10000);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * Pauses on focus loss and resumes on regain when the loss paused playback and the "incoming"
     * preference (default true) allows it.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e("FOCUS", "AUDIOFOCUS_GAIN");
                if (isAudioFocus) {
                    if (player != null) {
                        if (!player.isPlaying()) {
                            isAudioFocus = false;
                            if (PreferenceUtils.getInstance(this).getBooleanDefaultTrue("incoming")) {
                                playSong();
                            }
                        }
                    }
                }
                break;
            // AUDIOFOCUS_LOSS has no break and falls through to the transient case.
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.e("FOCUS", "AUDIOFOCUS_LOSS");
            // While playing, flags isAudioFocus and toggles with playSong, which pauses.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.e("FOCUS", "AUDIOFOCUS_LOSS_TRANSIENT");
                if (isServiceRunning) {
                    if (player != null) {
                        try {
                            if (player.isPlaying()) {
                                isAudioFocus = true;
                                playSong();
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                break;
            // Other changes, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, pause directly.
            default:
                pauseSong();
        }
    }

    /**
     * Replaces the reverb with preset, or removes it when preset is -1.
     */
    public void reverbPreset(short preset) {
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }

        if (preset == -1) return;
        try {

            // A PresetReverb on session 0 is an auxiliary effect on the output mix; the player
            // attaches it by id, and a send level of 1.0 sends the full signal. Exceptions, for
            // example with no player, are swallowed.
            mReverb = new PresetReverb(0, 0);
            player.attachAuxEffect(mReverb.getId());
            player.setAuxEffectSendLevel(1.0f);
            mReverb.setPreset(preset);
            mReverb.setEnabled(true);

        } catch (Exception ignored) {

        }

    }

    /**
     * Builds the media notification into mBuilder without posting it; showNotification and
     * setUpNotificationData post it. Its actions are, in order, previous, play/pause, next and
     * stop.
     */
    public void createNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matches the builder's id and the one deleted in
            // stopServiceAndCloseNotification; low importance makes the notification silent.
            NotificationChannel noti = new NotificationChannel("ak41.mp3player.equalizer", name, NotificationManager.IMPORTANCE_LOW);
            noti.enableVibration(false);
            noti.enableLights(true);
            notificationManager.createNotificationChannel(noti);
        }
        if (mMediaSessionTracker == null) {
            mMediaSessionTracker = new MediaSessionTracker(this);
        }
        // The pending intents name this service explicitly, so taps arrive in onStartCommand.
        ComponentName serviceName = new ComponentName(this, MusicPlayerService.class);

        int playPauseIcon = isPlay() ? R.drawable.noti_pause : R.drawable.noti_play;

        Intent intent2 = new Intent("com.xturn.mp3equalizer.ACTION.PLAYPAUSE");
        intent2.setComponent(serviceName);
        Intent intentNext = new Intent("com.xturn.mp3equalizer.ACTION.NEXT");
        intentNext.setComponent(serviceName);
        Intent intentBack = new Intent("com.xturn.mp3equalizer.ACTION.STOP");
        intentBack.setComponent(serviceName);

        // Album art for the entry at songPos, falling back to ic_thumb_horizontal when the queue
        // is empty or no cover is found.
        Bitmap thumb = null;
        if (!lstAudio.isEmpty()) {
            Uri uri = ArtworkUtils.uri(lstAudio.get(songPos).albumId);
            thumb = ArtworkUtils.getCoverSong(getApplicationContext(), uri);
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_horizontal);
            }
        }
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_horizontal);
        }
        Intent intent3back = new Intent("com.xturn.mp3equalizer.ACTION.PRIVE");
        intent3back.setComponent(serviceName);
        Intent notificationIntent = new Intent(this, PlayerActivity.class).setAction(Intent.ACTION_MAIN);
        // All use request code 0 but differ in action, so they stay separate PendingIntents
        // instead of replacing one another.
        PendingIntent pIntent2Back = PendingIntent.getService(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pIntentNext = PendingIntent.getService(this, 0, intentNext, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pIntent3Back = PendingIntent.getService(this, 0, intent3back, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent close = PendingIntent.getService(this, 0, intentBack, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent intentOpenUI = new Intent(getApplicationContext(), PlayerActivity.class);
        intentOpenUI.setAction("com.xturn.mp3equalizer.ACTION.OPENACTIVITY");
        intentOpenUI.putExtra("notify", "open_notifi");
        intentOpenUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP with SINGLE_TOP reuses a player screen already at the top of the stack.
        PendingIntent contentIntenUI = PendingIntent.getActivity(this, 0, intentOpenUI, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_CANCEL_CURRENT);
        String title = !lstAudio.isEmpty() ? lstAudio.get(songPos).title : getString(R.string.songs);
        String artist = !lstAudio.isEmpty() ? lstAudio.get(songPos).artist : getString(R.string.tit_artist);
        countTestCreatnotifi++;
        Log.e("hnv12345", "createNotification: " + countTestCreatnotifi + "__" + "ak41.mp3player.equalizer");
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), "ak41.mp3player.equalizer");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setShowWhen(false);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(artist);
        mBuilder.setOngoing(true);
        mBuilder.setLargeIcon(thumb);
        mBuilder.setPriority(Notification.PRIORITY_LOW);
        mBuilder.setSubText(getString(R.string.now_playing));
        mBuilder.setContentIntent(contentIntenUI);
        mBuilder.addAction(R.drawable.noti_prive, "Prive", pIntent3Back);
        mBuilder.addAction(playPauseIcon, "Pause", pIntent2Back);
        mBuilder.addAction(R.drawable.noti_next, "next", pIntentNext);
        mBuilder.addAction(R.drawable.noti_close, "Stop", close);
        mBuilder.setColor(Color.parseColor("#5a9216"));
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        // The compact view shows the first three actions: previous, play/pause and next.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        mediaStyle.setMediaSession(mMediaSessionTracker.mMediaSession.getSessionToken());
        mBuilder.setStyle(mediaStyle);

    }

    /**
     * Points the shared VisualizerManager at the current player's session and the full view:
     * releases the previous session, creates a Visualizer if the manager holds none, with the
     * largest capture size and half the maximum rate capturing FFT data alone, and re-lays out the
     * bar graph when its size is known. Requires a player.
     */
    public void setUpVissualizerFullView() {
        VisualizerManager visualizerManager = VisualizerManager.mVisualizerUtil;
        visualizerManager.releaseSession();
        Log.d("VisualizerManager", "setupView()");
        visualizerManager.mView = visualizerFullView;
        int audioSessionId = player.getAudioSessionId();
        if (visualizerManager.mVisualizer == null) {
            try {
                visualizerManager.mVisualizer = new Visualizer(audioSessionId);
                visualizerManager.mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizerManager.mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, false, true);
                Log.d("VisualizerManager", "=>CaptureSizeRangeMin:" + Visualizer.getCaptureSizeRange()[0]);
                Log.d("VisualizerManager", "=>CaptureSizeRangeMax:" + Visualizer.getCaptureSizeRange()[1]);
                Log.d("VisualizerManager", "=>MaxCaptureRate:" + Visualizer.getMaxCaptureRate());
                visualizerManager.mVisualizer.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        player.getAudioSessionId();
        VisualizerManager.mVisualizerUtil.mAudioManager = audioManager;
        if (visualizerFullView != null) {
            TypeGraphBar viewType = visualizerFullView.mViewType;
            int screenWidth = viewType.mSCREEN_WIDTH;
            if (screenWidth > 0) {
                int screenHeight = viewType.mSCREEN_HEIGHT;
                if (screenHeight > 0) {
                    viewType.onSizeChanged(screenWidth, screenHeight, viewType.mSCREEN_DENSITY);
                }
            }
        }
    }

    /**
     * Patches and reposts the notification once mBuilder exists: title, artist and the play/pause
     * action at index 1, whose icon follows the player state. Posting under the startForeground id
     * replaces the foreground notification. Requires a player.
     */
    @SuppressLint("RestrictedApi")
    public void setUpNotificationData() {
        if (mBuilder == null) {
            //noinspection UnnecessaryReturnStatement
            return;
        } else {

            /* get all the details of the playing track */
            String title = !lstAudio.isEmpty() ? lstAudio.get(getSongPos()).title : getString(R.string.songs);
            String artist = !lstAudio.isEmpty() ? lstAudio.get(getSongPos()).artist : getString(R.string.tit_artist);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(artist);
            Log.e("hnv098765432", "setUpNotificationData: " + player.isPlaying());
            // This action fires a broadcast, which the exported broadcastControl receives, whereas
            // the action from createNotification targets the service.
            PendingIntent pIntent2Back = PendingIntent.getBroadcast(this, 0, new Intent("com.xturn.mp3equalizer.ACTION.PLAYPAUSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (player.isPlaying()) {
                if (notificationManager != null) {
                    // mActions is restricted library API; index 1 is the second action added in
                    // createNotification.
                    mBuilder.mActions.set(1, new NotificationCompat.Action(R.drawable.noti_pause, "Pause", pIntent2Back));
                    notificationManager.notify(2291995, mBuilder.build());
                }
            } else {

                if (notificationManager != null) {
                    mBuilder.mActions.set(1, new NotificationCompat.Action(R.drawable.noti_play, "Pause", pIntent2Back));
                    notificationManager.notify(2291995, mBuilder.build());
                }
            }
        }
    }

    /**
     * Stop the service
     */
    public void stopServiceAndCloseNotification() {
        Log.e("hnv22222", "stopServiceAndCloseNotification");
        // When running: releases the player, resets the mini players, seek bars and adapters, sets
        // STOP_MUSIC, cancels the timer, stops itself, posts a sticky StopService event, releases
        // the session tracker and removes the notification. isServiceRunning is cleared in either
        // case.
        if (isServiceRunning) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            if (viewPlayerMain != null) {
                btn_play_pause_main.setImageResource(R.drawable.ic_play_small);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        img_thumb_main.clearAnimation();
                    } catch (Exception e) {

                    }
                }

                viewPlayerMain.setVisibility(View.GONE);
            }
            if (viewPlayerListSongAct != null) {
                btn_play_pause_listSongAct.setImageResource(R.drawable.ic_play_playlist);
                viewPlayerListSongAct.setVisibility(View.GONE);
            }
            if (viewPlayerViewLyrics != null) {
                btn_play_pause_viewLyric.setImageResource(R.drawable.ic_play_playlist);
                viewPlayerViewLyrics.setVisibility(View.GONE);
            }
            if (viewPlayerPlaylist != null) {
                viewPlayerPlaylist.setVisibility(View.GONE);
            }
            if (btn_play_pause_PlayerAct != null) {
                btn_play_pause_PlayerAct.setImageResource(R.drawable.ic_play_small);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        img_thumbPlayerActivity.clearAnimation();
                    } catch (Exception e) {

                    }
                }
            }
            if (btn_play_pause_lockscreen != null) {
                btn_play_pause_lockscreen.setImageResource(R.drawable.ic_play_lockscreen);
            }
            if (seekBarSmall != null) {
                seekBarSmall.setProgress(0);
                seekBarSmall.removeCallbacks(mProgressSmall);
            }
            if (circularSeekBar != null) {
                circularSeekBar.setProgress(0);
                circularSeekBar.removeCallbacks(mProgressRunnerLockscreen);
            }
            if (progress_main != null) {
                progress_main.setProgress(0f);
                progress_main.removeCallbacks(mProgressRunnerMain);
            }
            if (tv_time_playing != null) {
                tv_time_playing.setText("00:00");
                tv_time_playing.removeCallbacks(mProgressSmall);
            }
            if (tvDurationLockscreen != null) {
                tvDurationLockscreen.setText("00:00");
                tvDurationLockscreen.removeCallbacks(mProgressRunnerLockscreen);
            }
            // The queue is cleared when the song list or search adapter is registered.
            if (adapterSong != null) {
                adapterSong.setItemIndex(new Song());
                lstAudio.clear();
                songPos = 0;
            }
            if (adapterSongSearch != null) {
                adapterSongSearch.setItemIndex(new Song());
                lstAudio.clear();
                songPos = 0;
            }

            if (adapterNowPlaying != null) {
                adapterNowPlaying.setItemIndex(new Song(), 0);
            }
            if (adapterSongLight != null) {
                adapterSongLight.setItemIndex(new Song());
            }
            STOP_MUSIC = true;

            stopTimer();
            stopSelf();
            preferenceUtils.setShowAds(true);
            EventBus.getDefault().postSticky(new StopService(true));
            if (mMediaSessionTracker != null) {
                mMediaSessionTracker.mMediaSession.setActive(false);
                mMediaSessionTracker.mMediaSession.release();
                mMediaSessionTracker = null;
            }
            // API 29 and later delete the channel and leave foreground; API 26 to 28 delete the
            // channel; older versions leave foreground. The notification is cancelled afterwards
            // in each branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    notificationManager.deleteNotificationChannel("ak41.mp3player.equalizer");
                } catch (Exception e) {
                }
                stopForeground(true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    notificationManager.deleteNotificationChannel("ak41.mp3player.equalizer");
                } catch (Exception e) {
                }
            } else {
                stopForeground(true);
            }
            notificationManager.cancel(2291995);
        }
        isServiceRunning = false;
    }

    /**
     * Shows the notification and calls startForeground() if the service is not running yet.
     */
    public void showNotification() {
        if (isServiceRunning) {
            return;
        } else {
            // Set before startForeground so later calls return early; mBuilder must have been
            // built by createNotification.
            isServiceRunning = true;

            startForeground(2291995, mBuilder.build());
        }
    }

    /**
     * Progress loop: reposts itself on its view every mInterval while the player plays, so a pause
     * or a null view ends the loop until playSong restarts it.
     */
    public Runnable mProgressRunnerMain = new Runnable() {
        @Override
        public void run() {
            if (player != null && (player.isPlaying()) && progress_main != null) {
                progress_main.postDelayed(mProgressRunnerMain, mInterval);
                progress_main.setProgress(player.getCurrentPosition());
            }
        }
    };
    public Runnable mProgressRunnerPlaylist = new Runnable() {
        @Override
        public void run() {
            if (player != null && (player.isPlaying()) && seekBarPlaylist != null) {
                seekBarPlaylist.postDelayed(mProgressRunnerPlaylist, mInterval);
                seekBarPlaylist.setProgress(player.getCurrentPosition());
            }
        }
    };
    public Runnable mProgressRunnerListSongAct = new Runnable() {
        @Override
        public void run() {
            if (player != null && (player.isPlaying()) && progress_listsongAct != null) {
                progress_listsongAct.postDelayed(mProgressRunnerListSongAct, mInterval);
                progress_listsongAct.setProgress(player.getCurrentPosition());
            }
        }
    };
    public Runnable mProgressRunnerViewLyric = new Runnable() {
        @Override
        public void run() {
            if (player != null && (player.isPlaying()) && progress_viewLyric != null) {
                progress_viewLyric.postDelayed(mProgressRunnerViewLyric, mInterval);
                progress_viewLyric.setProgress(player.getCurrentPosition());
            }
        }
    };

    /**
     * Same loop on the circular seek bar at the 50 ms interval, also writing the elapsed time
     * text.
     */
    public Runnable mProgressRunnerLockscreen = new Runnable() {
        @Override
        public void run() {
            if (player != null && (player.isPlaying()) && circularSeekBar != null) {
                circularSeekBar.postDelayed(mProgressRunnerLockscreen, mInterval2);
                int pos = player.getCurrentPosition();
                circularSeekBar.setProgress(pos);
                if (tvDurationLockscreen != null) {
                    tvDurationLockscreen.setText(AppUtils.convertDuration(pos));
                }
            }
        }
    };
    /**
     * Same loop for the player screen's seek bar.
     */
    public Runnable mProgressSmall = new Runnable() {
        @Override
        public void run() {
            if (player != null && (player.isPlaying()) && seekBarSmall != null) {
                seekBarSmall.postDelayed(mProgressSmall, mInterval);
                int pos = player.getCurrentPosition();
                seekBarSmall.setProgress(pos);
            }
        }
    };


    /**
     * Runs on the background HandlerThread; MSG_BROADCAST_SEEK pushes the current position to the
     * session and returns true, other messages return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BROADCAST_SEEK:
                if (player != null) {
                    mMediaSessionTracker.updateSession(getCurentSong(), true, player.getCurrentPosition());
                }
                Log.e("hnv1212", "broadcastChange: MSG_BROADCAST_SEEK ");
                return true;
        }
        return false;
    }
}
