/*
 * Gives typed access to the widgets of the activity_blur_image layout. Both inflate overloads
 * build the view tree and pass its root to bind, which finds each widget by id once and stores it
 * in a final field; getRoot returns the ConstraintLayout for setContentView.
 */
package com.ak41.mp3player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.ak41.mp3player.R;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlurImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlurImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent but never attaching here lets the parent supply layout params;
    // attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_blur_image, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlurImageBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout and each id must resolve to the cast type, or a
    // ClassCastException follows.
    return new ActivityBlurImageBinding((ConstraintLayout) rootView,
        (Button) rootView.findViewById(R.id.btnApplyEffect),
        (ImageView) rootView.findViewById(R.id.imvImage),
        (SeekBar) rootView.findViewById(R.id.seekBarBlur),
        (SeekBar) rootView.findViewById(R.id.seekBrightness));
  }
}
