/*
 * Applies the lock screen background picked in a radio group and stores the choice under
 * "lockscreen_background", the key read again when the service connects. When the first radio
 * button is checked it stores "lock_artwork" and loads the current song's album art with a blur,
 * falling back to the bg_lockscreen drawable on error. Any other button stores "lock_them" and
 * clears the view, then draws the app theme background, either through ViewUtils.changeBackground
 * or as a blurred Glide load of the configured image. Either way the activity's dialog is
 * dismissed afterwards.
 */
package com.ak41.mp3player.ui.activity

import android.widget.RadioGroup

import com.ak41.mp3player.R
import com.ak41.mp3player.utils.ArtworkUtils
import com.ak41.mp3player.utils.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.simplemobiletools.commons.extensions.baseConfig

import jp.wasabeef.glide.transformations.BlurTransformation

class BackgroundCheckedListener(val activity: LockScreenPlayerActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (group.checkedRadioButtonId == R.id.radioButon1) {
            // The drawable goes on the view background, so it shows while Glide loads the artwork
            // into the image itself.
            activity.ivBackground.setBackgroundResource(R.drawable.bg_lockscreen)
            activity.preferenceUtils.putString("lockscreen_background", "lock_artwork")

            Glide.with(activity.applicationContext).load(
                ArtworkUtils.uri(activity.mSongPlayed!!.albumId)
            )
                .apply(
                    bitmapTransform(
                        BlurTransformation(10, 3)
                    )
                ).error(R.drawable.bg_lockscreen).into(activity.ivBackground);

        } else {
            // Background and image are both cleared so earlier artwork does not remain under a
            // theme that draws only one of them.
            activity.ivBackground.setBackground(null)
            activity.ivBackground.setImageBitmap(null)
            activity.ivBackground.setImageResource(android.R.color.transparent)
            activity.preferenceUtils.putString("lockscreen_background", "lock_them")

            if (
                activity.baseConfig.backgroundInApp == activity.baseConfig.not_use_theme_in_app
            ) {
                ViewUtils.changeBackground(activity, activity.ivBackground)
            } else {
                Glide.with(activity.applicationContext)
                    .load(activity.baseConfig.backgroundInApp)
                    .apply(
                        bitmapTransform(
                            BlurTransformation(10, 3)
                        )
                    )
                    .into(activity.ivBackground)
            }
        }
        activity.mDialogFormatTime.dismiss()
    }


}
