/*
 * Base for fragments that repeats BaseActivity's deferred actions at fragment level. A
 * removeItemSong is deleted through the system confirmation with request code 111, and a ringtone
 * opens the ringtone editor on the next onResume. The fragment is registered with EventBus from
 * onAttach to onDetach, so it gets events for its whole attachment and not only while visible. It
 * keeps the hosting BaseActivity in mActivity for the same span. Subclasses put view setup in the
 * one-argument onViewCreated.
 */
package com.ak41.mp3player.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ak41.mp3player.R;
import com.ak41.mp3player.bus.MessageEvent;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.ringtone.RingdroidEditActivity;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import es.dmoral.toasty.Toasty;

public abstract class BaseFragment extends Fragment {
   /**
    * Null when the host is not a BaseActivity, and again after onDetach.
    */
   public BaseActivity mActivity;
   /**
    * Static, so every fragment shares the instance fetched by the most recent onCreate.
    */
   public static PreferenceUtils preferenceUtils;
   public Song ringtone = null;
   public Song removeItemSong;

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {

      super.onActivityResult(requestCode, resultCode, data);
      Log.e("hnv22222", "onActivityResult: "+requestCode );
      if (requestCode == 111) {
         if (resultCode == Activity.RESULT_OK) {
            //Delete selection accepted
            Toasty.success(getContext(),getContext().getString(R.string.delete_file_successfull)).show();
            BaseApplication.notificationDeleteFile(removeItemSong);
            removeItemSong = null;
         }

      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A host that is not a BaseActivity leaves mActivity null, but the fragment still registers
      // with EventBus.
      if(context instanceof BaseActivity) {
         this.mActivity = (BaseActivity)context;
      }
      EventBus.getDefault().register(this);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(false);
     preferenceUtils = PreferenceUtils.getInstance(this.getContext());

   }


   public final void onDeleteFileAndroid11() {
      String TAG= "hnv23233";
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

         Log.e(TAG, "onRequestDeleteFile: " + this.removeItemSong);

         Uri uri = null;

         Uri collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
         // removeItemSong must be non-null here; its path is resolved to a MediaStore id with the
         // fragment's context.
         long mediaId = AppUtils.convertFilePathToMediaID(new File(this.removeItemSong.mSongPath).getAbsolutePath(),getContext());
         uri = ContentUris.withAppendedId(collection, mediaId);

         ArrayList<Uri> contentUri = new ArrayList<>();
         contentUri.add(uri);
         MediaStore.createDeleteRequest(this.requireContext().getContentResolver(), contentUri).getIntentSender();
         PendingIntent editPendingIntent = MediaStore.createDeleteRequest(this.requireContext().getContentResolver(), contentUri);


         try {
            // Started from the fragment so that the result reaches this fragment's
            // onActivityResult.
            this.startIntentSenderForResult(editPendingIntent.getIntentSender(), 111, null, 0, 0, 0, null);
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }


      }

   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Undoes what onAttach did, so a detached fragment neither holds the activity nor receives
      // events.
      this.mActivity = null;
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      Song track = ringtone;
      // Below API 23 the field is left set; otherwise it is cleared after the editor opens or the
      // permission error is shown.
      if (track != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (Settings.System.canWrite(getContext())) {
            Intent intent = new Intent(getContext(), RingdroidEditActivity.class);
            intent.putExtra("song_share", track);
            startActivity(intent);

         } else {
            Toasty.error(getContext(),  getString(R.string.txt_need_permission)).show();
         }
         ringtone = null;
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * Subclasses set up their views in onViewCreated(View), once the view exists.
    */
   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Forwards to the one-argument hook after the framework has finished its own handling.
      onViewCreated(view);
   }

   public void onViewCreated(View view) {

   }

   /**
    * Does nothing here; subclasses override it to handle MessageEvent on the main thread, and it
    * gives register in onAttach a subscriber method to find.
    */
   @Subscribe(
           sticky = false,
           threadMode = ThreadMode.MAIN )
   public void subCribeBus(MessageEvent messageEvent) {

   }

}
