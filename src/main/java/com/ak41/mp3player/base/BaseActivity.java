/*
 * Shared base for the app's activities: it applies the saved language and font scale before
 * resources load, and it subscribes to EventBus only between onStart and onStop. It also runs two
 * deferred actions driven by public fields. After removeItemSong is set, onDeleteFileAndroid11
 * asks the system to delete that song, and success comes back to onActivityResult under request
 * code 111. After ringtone is set, the next onResume opens the ringtone editor. The rest are
 * helpers for status-bar padding, animated backgrounds, hiding the keyboard and checking
 * connectivity.
 */
package com.ak41.mp3player.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ak41.mp3player.R;
import com.ak41.mp3player.bus.MessageEvent;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.ringtone.RingdroidEditActivity;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.LanguageUtils;
import com.ak41.mp3player.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import es.dmoral.toasty.Toasty;

public abstract class BaseActivity extends BaseActivity2 {
   /**
    * When non-null, the next onResume opens the ringtone editor for this song if the app may write
    * system settings, then clears it.
    */
   public Song ringtone = null;
   /**
    * Song used by onDeleteFileAndroid11; it is kept until a 111 result with RESULT_OK so the
    * delete notification can name it, then cleared.
    */
   public Song removeItemSong = null;
   /**
    * The window's visible frame, read when an activity is created; MainActivity compares the
    * root view's height against it to tell whether the keyboard is shown.
    */
   public static final Rect rectangle = new Rect();
   /**
    * Runs before onCreate, so the locale and font scale from preferences apply to every resource
    * this activity loads; the font size defaults to "1.0" and must parse as a float, or this
    * throws.
    */
   @Override
   public final void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      LanguageUtils languageUtils = LanguageUtils.INSTANCE;
      languageUtils.changeAppConfig(this, PreferenceUtils.getInstance(this).getString("language_code"), Float.parseFloat(PreferenceUtils.getInstance(this).getString("language_font_size", "1.0")));
   }

   public final void hideKeyboard() {
      // Only a focused view's window token can close the keyboard; with no focused view the method
      // returns without doing anything.
      View view = this.getCurrentFocus();
      if (view != null) {
         InputMethodManager show = (InputMethodManager)this.getSystemService("input_method");
         show.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
   }

   public final boolean isNetworkConnected() {
      ConnectivityManager cm =
              (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
      // A null active network means no connection; a connection still being set up counts as
      // connected.
      return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
   }

   public void marginStatusbarNormalView(View vContainer) {

      int left = AppUtils.dpToPixels();
      // The top padding adds the status bar height, so content starts below the bar.
      int top = AppUtils.dpToPixels() + AppUtils.getHeightStatusBar(this);
      int right = AppUtils.dpToPixels();
      int bottom = AppUtils.dpToPixels();
      vContainer.setPadding(left, top, right, bottom);

      // The view's background must be an AnimationDrawable; see transitionBG.
      transitionBG(vContainer);

   }


   public void marginStb_trasitionBG(View view) {

      // Here the side and bottom padding are 8 raw pixels, not values from dpToPixels as in
      // marginStatusbarNormalView.
      view.setPadding(8, AppUtils.getHeightStatusBar(this), 8, 8);
      transitionBG(view);

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 111 is the request code that onDeleteFileAndroid11 starts with; a cancelled or refused
      // request leaves removeItemSong set.
      if (requestCode == 111) {
         if (resultCode == Activity.RESULT_OK) {
            //Delete selection accepted
            Toasty.success(this,getString(R.string.delete_file_successfull)).show();
            BaseApplication.notificationDeleteFile(removeItemSong);
            removeItemSong = null;
         }

      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      Log.d("TAG2", "onConfigurationChanged");
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      this.getWindow().setNavigationBarColor(Color.BLACK);
      super.onCreate(savedInstanceState);
      // The rectangle is static, so each activity creation overwrites it, and it holds the frame
      // of whichever activity was created last.
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
   }

   public final void onDeleteFileAndroid11() {
      String TAG = "hnv23233";
      // Below API 30 this does nothing; removeItemSong must already be set, because its path is
      // read here.
      if (Build.VERSION.SDK_INT >= 30) {

         Log.e(TAG, "onRequestDeleteFile: " + this.removeItemSong);

         Uri uri = null;

         Uri collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
         // The file path is mapped to its MediaStore row id, and the content URI is built by
         // appending that id to the external audio collection.
         long mediaId = AppUtils.convertFilePathToMediaID(new File(this.removeItemSong.mSongPath).getAbsolutePath(), this);
         uri = ContentUris.withAppendedId(collection, mediaId);

         ArrayList<Uri> contentUri = new ArrayList<>();
         contentUri.add(uri);
         MediaStore.createDeleteRequest(this.getContentResolver(), contentUri).getIntentSender();
         // The PendingIntent opens the system dialog that asks the user to confirm; the answer
         // returns through onActivityResult with request code 111.
         PendingIntent editPendingIntent = MediaStore.createDeleteRequest(this.getContentResolver(), contentUri);


         try {
            // If sending fails, only the stack trace is printed and no result will arrive.
            this.startIntentSenderForResult(editPendingIntent.getIntentSender(), 111, null, 0, 0, 0, null);
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }


      }

   }

   @Subscribe(
           sticky = false,
           threadMode = ThreadMode.MAIN )
   public void subCribeBus(MessageEvent messageEvent) {
   }



   @Override
   public void onResume() {
      super.onResume();
      // Below API 23 nothing happens and the field stays set; otherwise the song is used once and
      // cleared whether or not the editor opened.
      Song track = ringtone;
      if (track != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         // Opening the editor needs the user-granted right to modify system settings; without it
         // only an error toast is shown.
         if (Settings.System.canWrite(this)) {
            Intent intent = new Intent(this, RingdroidEditActivity.class);
            intent.putExtra("song_share", track);
            startActivity(intent);

         } else {
            Toasty.error(getApplicationContext(), R.string.txt_need_permission).show();
         }
         ringtone = null;
      }
   }

   @Override
   public void onStart() {
      super.onStart();
      // Registering in onStart and unregistering in onStop delivers events only while the activity
      // is visible; EventBus throws on a second register, so the pair must stay balanced.
      EventBus.getDefault().register(this);
   }

   @Override
   public void onStop() {
      super.onStop();
      EventBus.getDefault().unregister(this);
   }

   public void transitionBG(View bg_main) {
      // The cast has no check, so a background that is not an AnimationDrawable throws
      // ClassCastException; frames then fade in over 7.5 s and out over 10 s.
      AnimationDrawable animDrawable = (AnimationDrawable) bg_main.getBackground();
      animDrawable.setEnterFadeDuration(7500);
      animDrawable.setExitFadeDuration(10000);
      animDrawable.start();
   }


   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   public void paddingStatusbar(View vContainer) {
      // Only the top is padded, by the status bar height; any side and bottom padding the view had
      // is reset to zero.
      vContainer.setPadding(0, AppUtils.getHeightStatusBar(this), 0, 0);
   }

}
