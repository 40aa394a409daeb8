package com.ak41.mp3player.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a LinearLayout, unlike the ConstraintLayout roots elsewhere. getRoot still exposes
 * it only as a View.
 */
public final class FragmentTermConditionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final AppCompatTextView tvTerms1;

  @NonNull
  public final AppCompatTextView tvTerms2;

  @NonNull
  public final AppCompatTextView tvTermsName;

  /**
   * Three AppCompatTextView arguments follow one another. Their order alone maps them to tvTerms1,
   * tvTerms2 and tvTermsName.
   */
  public FragmentTermConditionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ivBack, @NonNull AppCompatTextView tvTerms1,
      @NonNull AppCompatTextView tvTerms2, @NonNull AppCompatTextView tvTermsName) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTerms1 = tvTerms1;
    this.tvTerms2 = tvTerms2;
    this.tvTermsName = tvTermsName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
