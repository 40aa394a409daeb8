package com.ak41.mp3player.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final WebView webViewSearchVideo;

  public FragmentSearchVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRefresh, @NonNull TextView tvError, @NonNull WebView webViewSearchVideo) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.tvError = tvError;
    this.webViewSearchVideo = webViewSearchVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
