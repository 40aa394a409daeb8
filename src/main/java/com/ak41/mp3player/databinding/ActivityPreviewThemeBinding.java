package com.ak41.mp3player.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * All fields are final, so the references stay fixed for the binding's lifetime.
 */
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
   * Three ImageView parameters sit side by side. Their order alone decides which field each one
   * lands in, with no compile-time check.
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

}
