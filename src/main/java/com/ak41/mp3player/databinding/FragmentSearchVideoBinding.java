/*
 * Collects the fragment_search_video widgets, a Button, a TextView and a WebView, into one object
 * whose root is a ConstraintLayout. The three-argument inflate fits a container view: the new view
 * takes that container's layout params but is only added to it when attachToParent is true.
 */
package com.ak41.mp3player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.ak41.mp3player.R;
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
    // Returns the same ConstraintLayout passed to the constructor, typed as View for the
    // ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static FragmentSearchVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_video, parent, false);
    // With false, the caller must add getRoot to a parent itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchVideoBinding bind(@NonNull View rootView) {
    // Lookups run once here; later reads of webViewSearchVideo reuse the stored reference.
    return new FragmentSearchVideoBinding((ConstraintLayout) rootView,
        (Button) rootView.findViewById(R.id.btnRefresh),
        (TextView) rootView.findViewById(R.id.tvError),
        (WebView) rootView.findViewById(R.id.webViewSearchVideo));
  }
}
