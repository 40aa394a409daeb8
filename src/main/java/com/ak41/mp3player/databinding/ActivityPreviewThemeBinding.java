/*
 * Exposes the activity_preview_theme layout as three ImageView fields and a RecyclerView, all
 * found under a ConstraintLayout root. The static inflate methods create the views and route them
 * through bind, the single place that performs the id lookups, so a caller that inflated the
 * layout itself can call bind directly.
 */
package com.ak41.mp3player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.ak41.mp3player.R;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityPreviewThemeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvPhone;

  @NonNull
  public final ImageView imvThemeApp;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rcvListTheme;

  /**
   * Takes the views as given without looking anything up; bind is the usual route that supplies
   * them.
   */
  public ActivityPreviewThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvPhone, @NonNull ImageView imvThemeApp, @NonNull ImageView ivBack,
      @NonNull RecyclerView rcvListTheme) {
    this.rootView = rootView;
    this.imvPhone = imvPhone;
    this.imvThemeApp = imvThemeApp;
    this.ivBack = ivBack;
    this.rcvListTheme = rcvListTheme;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_theme, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewThemeBinding bind(@NonNull View rootView) {
    // The cast on rcvListTheme requires that id to be a RecyclerView or a subclass.
    return new ActivityPreviewThemeBinding((ConstraintLayout) rootView,
        (ImageView) rootView.findViewById(R.id.imvPhone),
        (ImageView) rootView.findViewById(R.id.imvThemeApp),
        (ImageView) rootView.findViewById(R.id.ivBack),
        (RecyclerView) rootView.findViewById(R.id.rcvListTheme));
  }
}
