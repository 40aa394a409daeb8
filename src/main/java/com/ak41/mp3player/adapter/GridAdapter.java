/*
 * Binds a list of Album objects to album cards in a RecyclerView and wires two tap actions per
 * card. Each thumbnail loads through Glide and falls back to a random default picture when loading
 * fails. Tapping a card opens ListSongActivity for that album, with repeat taps within a second
 * ignored through a timestamp stored on the owning FragmentAlbum. Tapping the "more" icon builds a
 * bottom options sheet on the fragment's shared DialogMoreAlbumUtil, after reloading the pinned
 * album ids from the database so the sheet can offer either pin or unpin. The listener passed to
 * the constructor must be that FragmentAlbum, since both tap handlers cast it to reach this shared
 * state.
 */
package com.ak41.mp3player.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.viewholder.GridHolder;
import com.ak41.mp3player.data.model.Album;
import com.ak41.mp3player.data.model.PinFile;
import com.ak41.mp3player.database.PinAlbumDatabaseHelper;
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity;
import com.ak41.mp3player.ui.dialog.DialogMoreAlbumUtil;
import com.ak41.mp3player.ui.fragment.tab_main.album.FragmentAlbum;
import com.ak41.mp3player.utils.OnSingleClickListener;
import com.ak41.mp3player.utils.ThumbnailUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.simplemobiletools.commons.extensions.ContextKt;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GridAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * When null, both the card tap and the "more" tap do nothing; otherwise it must be a
     * FragmentAlbum, or the casts in the handlers throw ClassCastException.
     */
    public OnItemAlbumClickListener mOnItemClickListener;
    /**
     * Adapter positions index straight into this list, and getItemCount treats a null list as
     * empty.
     */
    public ArrayList<Album> lst;

    /**
     * Declares no methods; the object behind it is only ever used after being cast to
     * FragmentAlbum.
     */
    public interface OnItemAlbumClickListener {
    }

    public GridAdapter(Context context, ArrayList<Album> lst, OnItemAlbumClickListener itemClickListener) {
        this.lst = lst;
        this.mOnItemClickListener = itemClickListener;
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new GridHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get view type 1 and all others 0, but onCreateViewHolder ignores the type
        // and always builds a GridHolder.
        return (lst.get(position) == null) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only produces GridHolder, so this holds for every holder this adapter
        // creates.
        if (holder instanceof GridHolder) {

            Album item = lst.get(position);
            // error() supplies the fallback image when the album thumbnail cannot be loaded.
            Glide.with(context).load(item.albumThumb).error(ThumbnailUtils.getIDThumbAlbumRandom()).centerCrop().into(((GridHolder) holder).img_thumb);
            ((GridHolder) holder).tv_name_album.setText(item.albumName);
            ((GridHolder) holder).tv_name_album.setSelected(true);
            ((GridHolder) holder).ivPin.setVisibility(item.isPin ? View.VISIBLE : View.GONE);
            ((GridHolder) holder).tv_count_song.setText(item.trackCount + " " + context.getString(R.string.songs));
            ((GridHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        ImageView img_thumb = ((GridHolder) holder).img_thumb;
                        FragmentAlbum fragmentAlbum = (FragmentAlbum) mOnItemClickListener;
                        // ignore clicks that come within a second of the last one
                        if (SystemClock.elapsedRealtime() - fragmentAlbum.mLastClickTime >= 1000L) {
                            // The timestamp moves only after a launch. For example, after a launch
                            // at 5000 ms a tap at 5600 ms is dropped and leaves the stamp at 5000,
                            // so a tap at 6000 ms opens the list again.
                            Intent intent = new Intent(fragmentAlbum.getContext(), ListSongActivity.class);
                            intent.putExtra("album_id", item.id);
                            intent.putExtra("album_name", item.albumName);
                            // Only the path string of albumThumb is passed, and albumThumb must be
                            // non-null because getPath() is called on it.
                            intent.putExtra("album_thumb", item.albumThumb.getPath());
                            fragmentAlbum.startActivity(intent);
                            // The stamp lives on the fragment, so it throttles taps across all
                            // cards, not just this one.
                            fragmentAlbum.mLastClickTime = SystemClock.elapsedRealtime();
                        }
                    }
                }
            });

            ((GridHolder) holder).ivMore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick() {
                    // This is a second debounce, in addition to the one OnSingleClickListener
                    // provides.
                    if (ViewUtils.isDoubleClick()) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        FragmentAlbum fragmentAlbum = (FragmentAlbum) mOnItemClickListener;
                        DialogMoreAlbumUtil dialogMoreArtist = fragmentAlbum.dialogMoreArtist;
                        // A fresh database helper is created on each tap; the pinned id list is
                        // then cleared and refilled so it matches the current pin table.
                        dialogMoreArtist.db = new PinAlbumDatabaseHelper(dialogMoreArtist.context);
                        dialogMoreArtist.listAlbumtPin.clear();
                        for (int i = 0; i < dialogMoreArtist.db.getList().size(); i++) {
                            dialogMoreArtist.listAlbumtPin.add(((PinFile) dialogMoreArtist.db.getList().get(i)).id);
                        }
                        // A new Dialog replaces whatever the helper held, so dialogMore always
                        // points at the most recently opened sheet.
                        dialogMoreArtist.dialogMore = new Dialog(dialogMoreArtist.context);
                        // Android requires window features to be requested before setContentView.
                        dialogMoreArtist.dialogMore.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogMoreArtist.dialogMore.setContentView(R.layout.dialog_more_artist);
                        Window window = dialogMoreArtist.dialogMore.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // Bottom gravity, full width, content height and a transparent window
                        // background make the dialog sit as a sheet along the bottom edge.
                        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                        window.setAttributes(attributes);
                        dialogMoreArtist.dialogMore.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialogMoreArtist.dialogMore.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialogMoreArtist.dialogMore.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Every lookup targets the dialog_more_artist layout; an id missing from
                        // it yields null and the calls below would fail.
                        TextView tvName = (TextView) dialogMoreArtist.dialogMore.findViewById(R.id.tv_name_album);
                        TextView tvCountSong = (TextView) dialogMoreArtist.dialogMore.findViewById(2131364667);
                        TextView tvFirstOption = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362025);
                        TextView tvSecondOption = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362028);
                        TextView tvThirdOption = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362036);
                        TextView tvFourthOption = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362004);
                        TextView tvFifthOption = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362002);
                        TextView tvPin = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362024);
                        TextView tvHide = (TextView) dialogMoreArtist.dialogMore.findViewById(2131362017);
                        ConstraintLayout layoutBackground = (ConstraintLayout) dialogMoreArtist.dialogMore.findViewById(2131362121);
                        ConstraintLayout layoutTitle = (ConstraintLayout) dialogMoreArtist.dialogMore.findViewById(2131364519);
                        CircleImageView imgThumb = (CircleImageView) dialogMoreArtist.dialogMore.findViewById(2131363056);
                        // If the saved background equals the not_use_theme_in_app value, ViewUtils
                        // picks the background; otherwise the saved resource is applied directly
                        // and the title gets a gradient.
                        if (ContextKt.getBaseConfig(dialogMoreArtist.context).getBackgroundInApp()
                                == ContextKt.getBaseConfig(dialogMoreArtist.context).not_use_theme_in_app) {
                            ViewUtils.changeBackground(dialogMoreArtist.context, layoutBackground);
                        } else {
                            layoutBackground.setBackgroundResource(ContextKt.getBaseConfig(dialogMoreArtist.context).getBackgroundInApp());
                            layoutTitle.setBackgroundResource(R.drawable.dialog_title_gradient);
                        }
                        // The seven option rows are recoloured together so their text and icons
                        // follow the current theme.
                        List<TextView> textViews = Arrays.asList(tvFirstOption, tvSecondOption, tvThirdOption, tvFourthOption, tvFifthOption, tvPin, tvHide);
                        ViewUtils.updateTextColorAndIcon(dialogMoreArtist.context, textViews);
                        Glide.with(dialogMoreArtist.context).load(item.albumThumb).error(ThumbnailUtils.getIDThumbAlbumRandom()).centerCrop().into(imgThumb);
                        // These labels are defaults; the pin label is overwritten below depending
                        // on pin state.
                        tvPin.setText(dialogMoreArtist.context.getString(R.string.pin_album));
                        tvHide.setText(dialogMoreArtist.context.getString(R.string.hide_album));
                        tvName.setText(item.albumName);
                        tvCountSong.setText(item.trackCount + " " + dialogMoreArtist.context.getString(R.string.songs));
                        // Each row listener receives the helper, the fragment and this album, so
                        // the actions work on the tapped item.
                        tvFirstOption.setOnClickListener(new DialogMoreAlbumUtil.PlayOrAddToFolderClickListener(0, dialogMoreArtist, fragmentAlbum, item));
                        tvSecondOption.setOnClickListener(new DialogMoreAlbumUtil.PlayNextClickListener(dialogMoreArtist, fragmentAlbum, item));
                        tvThirdOption.setOnClickListener(new DialogMoreAlbumUtil.ShuffleClickListener(dialogMoreArtist, fragmentAlbum, item));
                        tvFourthOption.setOnClickListener(new DialogMoreAlbumUtil.AddToQueueClickListener(dialogMoreArtist, fragmentAlbum, item));
                        Log.e("tag123123", "albumIDDialog: " + item.id);
                        // For example, if the table holds ids 3 and 7 and this album's id is 7,
                        // the sheet shows "unpin" with the unpin icon and hides the hide row.
                        // Otherwise it shows "pin" and keeps hide available.
                        if (dialogMoreArtist.listAlbumtPin.contains(item.id)) {
                            tvHide.setVisibility(View.GONE);
                            tvPin.setText(dialogMoreArtist.context.getString(R.string.unpin_album));
                            tvPin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unpin, 0, 0, 0);
                            tvPin.setOnClickListener(new DialogMoreAlbumUtil.UnpinAlbumClickListener(dialogMoreArtist, item, fragmentAlbum));
                        } else {
                            tvPin.setText(dialogMoreArtist.context.getString(R.string.pin_album));
                            tvPin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pin, 0, 0, 0);
                            tvPin.setOnClickListener(new DialogMoreAlbumUtil.PinOrUnblockClickListener(0, dialogMoreArtist, item, fragmentAlbum));
                        }
                        tvFifthOption.setOnClickListener(new DialogMoreAlbumUtil.AddAlbumSongsClickListener(dialogMoreArtist, item));
                        tvHide.setOnClickListener(new DialogMoreAlbumUtil.ShowHideAlbumDialogClickListener(dialogMoreArtist, item, fragmentAlbum));
                        dialogMoreArtist.dialogMore.show();
                    }
                }
            });
            // The recolouring runs on every bind, so recycled rows pick up the current theme
            // colours.
            ViewUtils.updateTextColor(context, Arrays.asList(((GridHolder) holder).tv_name_album, ((GridHolder) holder).tv_count_song), Arrays.asList(((GridHolder) holder).ivMore));
        }

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items instead of throwing.
        return lst == null ? 0 : lst.size();
    }


}
