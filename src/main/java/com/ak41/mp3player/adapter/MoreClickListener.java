/*
 * Opens the bottom sheet for an artist row's more icon. It reads the adapter and artist from two
 * untyped fields and the dialog helper from FragmentArtist. First it refreshes the helper's
 * pinned-artist ids from PinArtistDatabaseHelper. It then builds a new Dialog each time and stores
 * it in the helper, styles its window and background from the app config, fills in the artist's
 * details and wires each action to its own listener. The pin list decides whether the sheet shows
 * pin or unpin and whether hide is shown at all.
 */
package com.ak41.mp3player.adapter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Artist;
import com.ak41.mp3player.data.model.PinFile;
import com.ak41.mp3player.database.PinArtistDatabaseHelper;
import com.ak41.mp3player.ui.dialog.*;
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist;
import com.ak41.mp3player.utils.ThumbnailUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.simplemobiletools.commons.extensions.ContextKt;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

public final class MoreClickListener implements View.OnClickListener  {
  /**
   * Holds the ArtistAdapter and the Artist as plain Objects. onClick casts them back, so any other
   * types fail with ClassCastException.
   */
  public final Object first;
  public final Object second;

  @Override
  public final void onClick(View it) {
     ArtistAdapter adapter = (ArtistAdapter)this.first;
      Artist artist = (Artist)this.second;
         // Taps that ViewUtils reports as a double click open nothing.
         if(!ViewUtils.isDoubleClick()) {
            ArtistAdapter.OnItemArtistClickListener mOnItemArtistClickListener = adapter.mOnItemArtistClickListener;
            if(mOnItemArtistClickListener != null) {
               // The adapter's listener must be a FragmentArtist. Its dialogMoreArtist is the
               // helper that the action listeners below also receive.
               FragmentArtist act = (FragmentArtist) mOnItemArtistClickListener;
               DialogMoreArtistUtil dialogMoreArtist = act.dialogMoreArtist;

               // Reload the ids of the pinned artists
               dialogMoreArtist.db = new PinArtistDatabaseHelper(dialogMoreArtist.context);
               // Clearing first keeps ids from an earlier open from lingering. After the loop the
               // list matches the database's current pins, one id per PinFile.
               dialogMoreArtist.listArtistPin.clear();
               for (int i = 0; i < dialogMoreArtist.db.getList().size(); i++) {
                  dialogMoreArtist.listArtistPin.add(((PinFile) dialogMoreArtist.db.getList().get(i)).id);
               }

               // A new Dialog is made on every open and overwrites the helper's previous
               // reference.
               dialogMoreArtist.dialogMore = new Dialog(dialogMoreArtist.context);
               dialogMoreArtist.dialogMore.requestWindowFeature(Window.FEATURE_NO_TITLE);
               dialogMoreArtist.dialogMore.setContentView(R.layout.dialog_more_artist);
               Window window = dialogMoreArtist.dialogMore.getWindow();
               WindowManager.LayoutParams attributes = window.getAttributes();
               // Anchors the sheet to the bottom edge, centered horizontally, and clears the
               // blur-behind flag.
               attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
               attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
               window.setAttributes(attributes);
               dialogMoreArtist.dialogMore.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
               // The transparent window background lets the layout's own background show.
               // setLayout then makes the sheet full width and as tall as its content.
               dialogMoreArtist.dialogMore.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
               dialogMoreArtist.dialogMore.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

               TextView tvName = (TextView) dialogMoreArtist.dialogMore.findViewById(R.id.tv_name_album);
               TextView tvTrackCount = (TextView) dialogMoreArtist.dialogMore.findViewById(2131364667);
               TextView tvPlay = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362025);
               TextView tvPlayNext = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362028);
               TextView tvShare = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362036);
               TextView tvAddQueue = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362004);
               TextView tvAddPlaylist = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362002);
               TextView tvPin = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362024);
               TextView tvHide = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362017);
               CircleImageView imgThumb = (CircleImageView) dialogMoreArtist.dialogMore.findViewById(R.id.img_thumb);
               ConstraintLayout layoutRoot = (ConstraintLayout) dialogMoreArtist.dialogMore.findViewById(2131362121);
               ConstraintLayout layoutTitle = (ConstraintLayout) dialogMoreArtist.dialogMore.findViewById(2131364519);

               // When the configured background equals not_use_theme_in_app, ViewUtils chooses the
               // background. Otherwise the configured value is used as a drawable resource, and
               // the title strip gets the gradient.
               if (ContextKt.getBaseConfig(dialogMoreArtist.context).getBackgroundInApp()
                       == ContextKt.getBaseConfig(dialogMoreArtist.context).not_use_theme_in_app) {
                  ViewUtils.changeBackground(dialogMoreArtist.context, layoutRoot);
               } else {
                  layoutRoot.setBackgroundResource(ContextKt.getBaseConfig(dialogMoreArtist.context).getBackgroundInApp());
                  layoutTitle.setBackgroundResource(R.drawable.dialog_title_gradient);
               }

               // All seven action rows get their text and icon colors in a single call, so a row
               // added here should also be added to this list.
               List<TextView> list = Arrays.asList(tvPlay, tvPlayNext, tvShare, tvAddQueue, tvAddPlaylist, tvPin, tvHide);
               ViewUtils.updateTextColorAndIcon(dialogMoreArtist.context, list);
               imgThumb.setImageResource(ThumbnailUtils.getIDThumbSongRandom());
               tvName.setText(artist.name);
               tvTrackCount.setText(artist.trackCount + " " + dialogMoreArtist.context.getString(R.string.songs));

               // Each listener receives the helper, the fragment and the artist, so every action
               // can reach both the dialog and the screen.
               tvPlay.setOnClickListener(new PlayArtistClickListener(dialogMoreArtist, act, artist));
               tvPlayNext.setOnClickListener(new PlayNextArtistClickListener(dialogMoreArtist, act, artist));
               tvShare.setOnClickListener(new ShuffleArtistClickListener(dialogMoreArtist, act, artist));
               tvAddQueue.setOnClickListener(new AddToQueueArtistClickListener(dialogMoreArtist, act, artist));

               // A pinned artist offers unpin and cannot be hidden
               if (dialogMoreArtist.listArtistPin.contains(artist.id)) {
                  tvHide.setVisibility(View.GONE);
                  tvPin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unpin, 0, 0, 0);
                  tvPin.setText(dialogMoreArtist.context.getString(R.string.unpin_Artist));
                  tvPin.setOnClickListener(new UnpinArtistClickListener(dialogMoreArtist, artist, act));
               } else {
                  // An unpinned artist gets the pin label and icon. Hide stays visible in this
                  // case.
                  tvPin.setText(dialogMoreArtist.context.getString(R.string.pin_artist));
                  tvPin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pin, 0, 0, 0);
                  tvPin.setOnClickListener(new PinArtistClickListener(dialogMoreArtist, artist, act));
               }
               tvAddPlaylist.setOnClickListener(new OpenAddSongsClickListener(dialogMoreArtist, artist, 0));
               // Wired in both cases, but in the pinned case the view is GONE, so hide can only be
               // tapped for unpinned artists.
               tvHide.setOnClickListener(new HideArtistDialogClickListener(dialogMoreArtist, artist, act));
               // Shown only after every view is filled and wired, so the sheet never appears half
               // set up.
               dialogMoreArtist.dialogMore.show();
            }
         }



   }

   /**
    * The argument order must be adapter then artist, matching the casts in onClick.
    */
   public MoreClickListener(final Object first,final Object second) {
     this.first = first;
     this.second = second;
   }
}
