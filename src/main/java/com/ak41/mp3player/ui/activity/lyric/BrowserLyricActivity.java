/*
 * Shows a web page in a WebView so the user can look up a song's lyrics, and offers to save any
 * text copied to the clipboard as that song's lyric. onCreate reads the URL and song from the
 * intent, opens the lyrics database and listens for clipboard changes; each copy fills lyric and
 * shows a save prompt with a preview. Confirming the save runs inside the interstitial ad
 * callback: it posts a sticky LyricEvent, tries compressLyric on the song file, falls back to the
 * LYRICS table and finishes. The activity is registered with EventBus only between onStart and
 * onStop.
 */
package com.ak41.mp3player.ui.activity.lyric;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ak41.mp3player.R;
import com.ak41.mp3player.base.BaseActivity2;
import com.ak41.mp3player.bus.LyricEvent;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.LyricsDao;
import com.ak41.mp3player.database.LyricsHelper;
import com.ak41.mp3player.database.LyricsOnline;
import com.ak41.mp3player.utils.InterstitialAds;
import com.ak41.mp3player.utils.TagUtils;
import com.beardedhen.androidbootstrap.BootstrapProgressBar;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserLyricActivity extends BaseActivity2 {

    @BindView(R.id.webview_lyric)
    public WebView webviewLyric;

    @BindView(R.id.pgr_loading)
    public BootstrapProgressBar loadingView;

    @BindView(R.id.ctl_ask_save_lyric)
    public ConstraintLayout viewAskSaveLyric;

    @BindView(R.id.tooltip_copy)
    public LinearLayout tooltipCopy;

    @BindView(R.id.tv_preview_lyric)
    public TextView tvPreviewLyric;

    @BindView(R.id.btn_cancel_save)
    public TextView btnCancelSave;

    @BindView(R.id.btn_save_lyric)
    public TextView btnSaveLyric;

    @BindView(R.id.ibt_back)
    public ImageButton btnBack;

    @BindView(R.id.ctl_lyrics)
    public ConstraintLayout ctlLyrics;

    public String url;
    public Song song;

    public LyricsDao mLyricsDao;
    public ClipboardManager clipboard;

    /**
     * Starts empty and is replaced on each clipboard copy; the save handler writes whatever it
     * holds at that moment.
     */
    public String lyric = "";

    /**
     * One handler serves three views and picks its action by the clicked view's id; the binding
     * class routes all three clicks here.
     */
    @OnClick({R.id.tooltip_copy_dismiss, R.id.btn_save_lyric, R.id.btn_cancel_save})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tooltip_copy_dismiss:
                tooltipCopy.setVisibility(View.GONE);
                break;
            case R.id.btn_save_lyric:
                // Nothing is posted, stored or finished until the ad helper invokes this callback;
                // the callback has to return a value, hence the null at its end.
                InterstitialAds.getInstance().showInterstitial(this, () -> {
                    // Because the event is sticky, a subscriber that registers later still
                    // receives the latest LyricEvent.
                    EventBus.getDefault().postSticky(new LyricEvent());
                    Toast.makeText(this, getString(R.string.save_lyric_done), Toast.LENGTH_SHORT).show();
                    viewAskSaveLyric.setVisibility(View.GONE);

                    String title = song.title;
                    String mSongPath = song.mSongPath;
                    String lyric = BrowserLyricActivity.this.lyric;

                    File songLocalPath = new File(song.mSongPath);
                    boolean isEmbed = TagUtils.compressLyric(songLocalPath, BrowserLyricActivity.this.lyric, false);
                    // Lyric could not be written into the file, keep it in the database instead
                    if (!isEmbed) {
                        // Scans all stored rows for this song's path, so saving the same file
                        // twice updates its row instead of adding a second one.
                        boolean exists = false;
                        for (Object item : mLyricsDao.getAllLyric()) {
                            if (((LyricsOnline) item).pathSong.equals(song.mSongPath)) {
                                exists = true;
                                break;
                            }
                        }
                        mLyricsDao.sqLiteDatabase = ((LyricsHelper) mLyricsDao.database).getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("NAME_SONG", title);
                        values.put("PATH_SONG", mSongPath);
                        values.put("LYRIC_SONG", lyric);
                        values.put("TYPE_LYRIC", 999);
                        // Matches the row on PATH_SONG with the path passed as a bound argument;
                        // without a match, the same four columns are inserted as a new row.
                        if (exists) {
                            ((SQLiteDatabase) mLyricsDao.sqLiteDatabase).update("LYRICS", values, "PATH_SONG = ?", new String[]{String.valueOf(mSongPath)});
                        } else {
                            ((SQLiteDatabase) mLyricsDao.sqLiteDatabase).insert("LYRICS", null, values);
                        }
                    }
                    finish();
                    return null;
                });
                break;
            case R.id.btn_cancel_save:
                viewAskSaveLyric.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LyricEvent event) {
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so both requests come
        // before setContentView; setFeatureInt and ButterKnife.bind need the content and come
        // after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_browser_lyric);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("URL_LYRIC");
        song = getIntent().getParcelableExtra("SONG");

        mLyricsDao = new LyricsDao(new LyricsHelper(this));

        clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // While registered, the listener sees every clipboard change, including copies made inside
        // the web page.
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        }

        // With an empty URL, only a toast appears; the WebView is left unconfigured and nothing
        // loads.
        if (url.isEmpty()) {
            Toast.makeText(this, "Please enter url", Toast.LENGTH_SHORT).show();
        } else {
            webviewLyric.getSettings().setLoadsImagesAutomatically(true);
            webviewLyric.getSettings().setJavaScriptEnabled(true);
            // Setting a plain WebViewClient makes link navigation load inside this WebView instead
            // of another app.
            webviewLyric.setWebViewClient(new WebViewClient());
            webviewLyric.setWebChromeClient(new WebChromeClient() {
                // Each update shows the bar at the new value and hides it at 100, so updates of
                // 30, 70 and 100 show the bar at 30, then at 70, then remove it.
                public void onProgressChanged(WebView view, int progress) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setProgress(progress);
                    if (progress == 100) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
            webviewLyric.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webviewLyric.loadUrl(url);
        }

        btnBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's page history first and leaves the activity only when no
        // earlier page remains.
        if (webviewLyric.canGoBack()) {
            webviewLyric.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, copies made elsewhere no longer update this screen's views.
        clipboard.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    public ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            CharSequence text = clipboard.getText();
            // Non-text clips have no text to preview
            if (text == null) {
                return;
            }
            // A copy replaces the pending lyric, previews it in the save prompt and hides the copy
            // tooltip.
            lyric = text.toString();
            viewAskSaveLyric.setVisibility(View.VISIBLE);
            tvPreviewLyric.setText(lyric);
            tooltipCopy.setVisibility(View.GONE);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so EventBus holds the activity only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
