/*
 * Binds the activity_edit_tags layout to typed fields: four text inputs and an ImageView. Callers
 * obtain an instance through inflate or bind, then read the fields directly; the fields are final,
 * so one binding always points at the view tree it was built from.
 */
package com.ak41.mp3player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.ak41.mp3player.R;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTagsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText edtAlbum;

  @NonNull
  public final EditText edtArtist;

  @NonNull
  public final EditText edtGenre;

  @NonNull
  public final EditText edtTitle;

  @NonNull
  public final ImageView ivDone;

  public ActivityEditTagsBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtAlbum,
      @NonNull EditText edtArtist, @NonNull EditText edtGenre, @NonNull EditText edtTitle,
      @NonNull ImageView ivDone) {
    this.rootView = rootView;
    this.edtAlbum = edtAlbum;
    this.edtArtist = edtArtist;
    this.edtGenre = edtGenre;
    this.edtTitle = edtTitle;
    this.ivDone = ivDone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_tags, parent, false);
    // Adding the view here after inflating with false gives the same result as attaching during
    // inflation, but parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditTagsBinding bind(@NonNull View rootView) {
    // Each findViewById runs once here; the views must already exist under rootView, so bind suits
    // a view inflated elsewhere.
    return new ActivityEditTagsBinding((ConstraintLayout) rootView,
        (EditText) rootView.findViewById(R.id.edtAlbum),
        (EditText) rootView.findViewById(R.id.edtArtist),
        (EditText) rootView.findViewById(R.id.edtGenre),
        (EditText) rootView.findViewById(R.id.edtTitle),
        (ImageView) rootView.findViewById(R.id.ivDone));
  }
}
