package com.ak41.mp3player.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds direct references to the blur-screen views. Every field is final and set once in the
 * constructor, so a reference never changes afterwards.
 */
public final class ActivityBlurImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnApplyEffect;

  @NonNull
  public final ImageView imvImage;

  @NonNull
  public final SeekBar seekBarBlur;

  @NonNull
  public final SeekBar seekBrightness;

  public ActivityBlurImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApplyEffect, @NonNull ImageView imvImage, @NonNull SeekBar seekBarBlur,
      @NonNull SeekBar seekBrightness) {
    this.rootView = rootView;
    this.btnApplyEffect = btnApplyEffect;
    this.imvImage = imvImage;
    this.seekBarBlur = seekBarBlur;
    this.seekBrightness = seekBrightness;
  }

  /**
   * Returns the same root passed to the constructor. The field is final, so this is always that
   * one ConstraintLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
