/*
 * Binds the lyric browser's views from an inflated layout into the activity's fields. It also
 * attaches click listeners to the save, cancel and tooltip-dismiss views; all three call the
 * activity's single OnClick with the clicked view. Each of those views is also kept in a field
 * here so that unbind can detach its listener afterwards.
 */
package com.ak41.mp3player.ui.activity.lyric;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;
import com.beardedhen.androidbootstrap.BootstrapProgressBar;

public class BrowserLyricActivity_ViewBinding implements Unbinder {
  /**
   * The three views that receive click listeners; unbind clears each listener and nulls its field.
   */
  public View view7f0a00a9;

  public View view7f0a00b1;

  public View view7f0a00cb;

  /**
   * An id that is missing from source, or a view of another class, makes the lookup throw, with
   * the field named in the message.
   */
  @UiThread
  public BrowserLyricActivity_ViewBinding(final BrowserLyricActivity target, View source) {
    View view;
    target.webviewLyric = Utils.castView(Utils.findRequiredView(source, R.id.webview_lyric, "field 'webviewLyric'"), R.id.webview_lyric, "field 'webviewLyric'", WebView.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.pgr_loading, "field 'loadingView'"), R.id.pgr_loading, "field 'loadingView'", BootstrapProgressBar.class);
    target.viewAskSaveLyric = Utils.castView(Utils.findRequiredView(source, R.id.ctl_ask_save_lyric, "field 'viewAskSaveLyric'"), R.id.ctl_ask_save_lyric, "field 'viewAskSaveLyric'", ConstraintLayout.class);
    target.tooltipCopy = Utils.castView(Utils.findRequiredView(source, R.id.tooltip_copy, "field 'tooltipCopy'"), R.id.tooltip_copy, "field 'tooltipCopy'", LinearLayout.class);
    target.tvPreviewLyric = Utils.castView(Utils.findRequiredView(source, R.id.tv_preview_lyric, "field 'tvPreviewLyric'"), R.id.tv_preview_lyric, "field 'tvPreviewLyric'", TextView.class);
    // The local holds the cancel button, then the save button, then the dismiss view; each is
    // stored in its own field before the local is reused.
    view = Utils.findRequiredView(source, R.id.btn_cancel_save, "field 'btnCancelSave' and method 'OnClick'");
    target.btnCancelSave = Utils.castView(view, R.id.btn_cancel_save, "field 'btnCancelSave'", TextView.class);
    view7f0a00b1 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_lyric, "field 'btnSaveLyric' and method 'OnClick'");
    target.btnSaveLyric = Utils.castView(view, R.id.btn_save_lyric, "field 'btnSaveLyric'", TextView.class);
    view7f0a00cb = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.btnBack = Utils.castView(Utils.findRequiredView(source, R.id.ibt_back, "field 'btnBack'"), R.id.ibt_back, "field 'btnBack'", ImageButton.class);
    target.ctlLyrics = Utils.castView(Utils.findRequiredView(source, R.id.ctl_lyrics, "field 'ctlLyrics'"), R.id.ctl_lyrics, "field 'ctlLyrics'", ConstraintLayout.class);
    // The dismiss view is looked up only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tooltip_copy_dismiss, "method 'OnClick'");
    view7f0a00a9 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Every listener is removed before its reference is dropped, so none of the three views can
    // call the activity after unbinding.
    view7f0a00b1.setOnClickListener(null);
    view7f0a00b1 = null;
    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a00a9.setOnClickListener(null);
    view7f0a00a9 = null;
  }
}
