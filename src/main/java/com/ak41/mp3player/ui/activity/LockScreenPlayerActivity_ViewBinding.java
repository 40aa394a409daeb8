/*
 * Looks up the lock-screen player's views in a given root view, stores them in the fields of a
 * LockScreenPlayerActivity, and routes clicks on eight of them to the activity's onClickControl.
 * The constructor does all lookups and listener wiring at once, while each clickable view is also
 * kept in a field here so that unbind can detach its listener later. Callers construct it once the
 * layout is present and call unbind when the views are no longer needed.
 */
package com.ak41.mp3player.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ak41.mp3player.widget.CircularSeekBar;
import com.ak41.mp3player.widget.TypeWriter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the library's Unbinder so that owning code can release the click wiring through one
 * interface call.
 */
public class LockScreenPlayerActivity_ViewBinding implements Unbinder {

  /**
   * Each of these eight fields holds a view that received a click listener in the constructor;
   * they exist only so unbind can find those views again.
   */
  public View view7f0a04a1;

  public View view7f0a0988;

  public View view7f0a00bb;

  public View view7f0a00c2;

  public View view7f0a0521;

  public View view7f0a051e;

  public View view7f0a04ff;

  public View view7f0a054c;

  /**
   * Every lookup is required, so a layout missing any of these ids stops construction with an
   * exception instead of leaving a null field in the activity.
   */
  public LockScreenPlayerActivity_ViewBinding(final LockScreenPlayerActivity target, View source) {
    View view;
    // findRequiredView fails when the id is absent and castView fails when the view is not of the
    // given class; the quoted text names the field in either error message.
    target.tvClock = Utils.castView(Utils.findRequiredView(source, 2131362193, "field 'tvClock'"), 2131362193, "field 'tvClock'", TextClock.class);
    target.tvSlideToUnlock = Utils.castView(Utils.findRequiredView(source, 2131364642, "field 'tvSlideToUnlock'"), 2131364642, "field 'tvSlideToUnlock'", TextView.class);
    target.seekBarPlayer = Utils.castView(Utils.findRequiredView(source, 2131364371, "field 'seekBarPlayer'"), 2131364371, "field 'seekBarPlayer'", CircularSeekBar.class);
    target.imgThumbCircle = Utils.castView(Utils.findRequiredView(source, 2131363046, "field 'imgThumbCircle'"), 2131363046, "field 'imgThumbCircle'", CircleImageView.class);
    target.datetime = Utils.castView(Utils.findRequiredView(source, 2131362172, "field 'datetime'"), 2131362172, "field 'datetime'", TextView.class);
    target.tvDuration = Utils.castView(Utils.findRequiredView(source, 2131364575, "field 'tvDuration'"), 2131364575, "field 'tvDuration'", TextView.class);
    target.tvNameSong = Utils.castView(Utils.findRequiredView(source, 2131364607, "field 'tvNameSong'"), 2131364607, "field 'tvNameSong'", TypeWriter.class);
    target.tvLyrics = Utils.castView(Utils.findRequiredView(source, 2131364602, "field 'tvLyrics'"), 2131364602, "field 'tvLyrics'", TextView.class);
    target.space = Utils.castView(Utils.findRequiredView(source, 2131364418, "field 'space'"), 2131364418, "field 'space'", Space.class);
    // For the seek bar group and the playback controls below, one lookup both fills the activity
    // field and gives the view that receives the click listener.
    view = Utils.findRequiredView(source, 2131362977, "field 'groupSeekbar' and method 'onClickControl'");
    target.groupSeekbar = Utils.castView(view, 2131362977, "field 'groupSeekbar'", ConstraintLayout.class);
    view7f0a04a1 = view;
    // Every wired view sends its click to the same onClickControl, so that method has to tell
    // controls apart by the view it receives; the debouncing listener drops a click that comes in
    // before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364232, "field 'btnPlay' and method 'onClickControl'");
    target.btnPlay = Utils.castView(view, 2131364232, "field 'btnPlay'", ImageView.class);
    view7f0a0988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
    view = Utils.findRequiredView(source, 2131361979, "field 'btnNext' and method 'onClickControl'");
    target.btnNext = Utils.castView(view, 2131361979, "field 'btnNext'", Button.class);
    view7f0a00bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
    view = Utils.findRequiredView(source, 2131361986, "field 'btnPrevious' and method 'onClickControl'");
    target.btnPrevious = Utils.castView(view, 2131361986, "field 'btnPrevious'", Button.class);
    view7f0a00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363105, "field 'ivLoop' and method 'onClickControl'");
    target.ivLoop = Utils.castView(view, 2131363105, "field 'ivLoop'", ImageView.class);
    view7f0a0521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363102, "field 'ivFavorite' and method 'onClickControl'");
    target.ivFavorite = Utils.castView(view, 2131363102, "field 'ivFavorite'", ImageView.class);
    view7f0a051e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363071, "field 'imvMore' and method 'onClickControl'");
    target.imvMore = Utils.castView(view, 2131363071, "field 'imvMore'", ImageView.class);
    view7f0a04ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
    // These three views only fill fields and get no click handling.
    target.ivBackground = Utils.castView(Utils.findRequiredView(source, 2131363097, "field 'ivBackground'"), 2131363097, "field 'ivBackground'", ImageView.class);
    target.scrollViewLockScreen = Utils.castView(Utils.findRequiredView(source, 2131364343, "field 'scrollViewLockScreen'"), 2131364343, "field 'scrollViewLockScreen'", NestedScrollView.class);
    target.constraint = Utils.castView(Utils.findRequiredView(source, 2131362092, "field 'constraint'"), 2131362092, "field 'constraint'", ConstraintLayout.class);
    // This view is looked up only to attach the click handler; the activity has no field for it,
    // and it is kept solely in view7f0a054c.
    view = Utils.findRequiredView(source, 2131363148, "method 'onClickControl'");
    view7f0a054c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickControl(v);
      }
    });
  }

  /**
   * Removes each of the eight listeners and clears the stored view, so the views no longer hold a
   * listener that refers to the activity.
   */
  @Override
  public void unbind() {
    // Each field is set to null once its listener is gone, so unbind must run at most once per
    // instance; a second call would fail on the first null field.
    view7f0a04a1.setOnClickListener(null);
    view7f0a04a1 = null;
    view7f0a0988.setOnClickListener(null);
    view7f0a0988 = null;
    view7f0a00bb.setOnClickListener(null);
    view7f0a00bb = null;
    view7f0a00c2.setOnClickListener(null);
    view7f0a00c2 = null;
    view7f0a0521.setOnClickListener(null);
    view7f0a0521 = null;
    view7f0a051e.setOnClickListener(null);
    view7f0a051e = null;
    view7f0a04ff.setOnClickListener(null);
    view7f0a04ff = null;
    view7f0a054c.setOnClickListener(null);
    view7f0a054c = null;
  }
}
