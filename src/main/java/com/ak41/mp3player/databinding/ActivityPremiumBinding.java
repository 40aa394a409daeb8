package com.ak41.mp3player.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The fields are final and assigned only in the constructor, so this binding always reflects the
 * views it was built with.
 */
public final class ActivityPremiumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvOneTimePurchase;

  /**
   * tvNote and tvOneTimePurchase share a type. Passing them in the wrong order compiles silently
   * and swaps which view each field names.
   */
  public ActivityPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ivBack, @NonNull TextView tvNote,
      @NonNull TextView tvOneTimePurchase) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvNote = tvNote;
    this.tvOneTimePurchase = tvOneTimePurchase;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
