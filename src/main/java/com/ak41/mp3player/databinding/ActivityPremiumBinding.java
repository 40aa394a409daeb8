/*
 * Wraps the activity_premium view tree in an object that holds an AppCompatImageButton and two
 * TextViews as final fields. inflate creates the tree from the layout and delegates to bind; bind
 * accepts an already inflated root instead.
 */
package com.ak41.mp3player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.ak41.mp3player.R;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPremiumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvOneTimePurchase;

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

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches; attachToParent is
    // handled by the following branch instead.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // Requires rootView to be a ConstraintLayout; ivBack must be an AppCompatImageButton, not just
    // any ImageView, for the cast to succeed.
    return new ActivityPremiumBinding((ConstraintLayout) rootView,
        (AppCompatImageButton) rootView.findViewById(R.id.ivBack),
        (TextView) rootView.findViewById(R.id.tvNote),
        (TextView) rootView.findViewById(R.id.tvOneTimePurchase));
  }
}
