/*
 * Binds the fragment_term_condition layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, to an AppCompatImageButton and three AppCompatTextView fields. inflate builds
 * the tree and calls bind; bind looks up each child by id; getRoot returns the LinearLayout.
 */
package com.ak41.mp3player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.ak41.mp3player.R;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class FragmentTermConditionBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so bind's cast fails if the layout's root element is of another
   * type.
   */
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

  @NonNull
  public static FragmentTermConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent params, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermConditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params at this step; adding happens below.
    View root = inflater.inflate(R.layout.fragment_term_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermConditionBinding bind(@NonNull View rootView) {
    // All three text views are cast to AppCompatTextView, so each id must resolve to that class or
    // a subclass.
    return new FragmentTermConditionBinding((LinearLayout) rootView,
        (AppCompatImageButton) rootView.findViewById(R.id.ivBack),
        (AppCompatTextView) rootView.findViewById(R.id.tvTerms1),
        (AppCompatTextView) rootView.findViewById(R.id.tvTerms2),
        (AppCompatTextView) rootView.findViewById(R.id.tvTermsName));
  }
}
