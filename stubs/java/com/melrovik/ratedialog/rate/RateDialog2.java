// Stand-in for melrovik ratedialog's RateDialog2: asks for a 1-5 star rating. Rating stores
// PREF_DONT_SHOW_RATE (3 or 4 stars also PREF_3_4_STAR; 5 stars opens the app's store page);
// "Later" stores the time under pref_30_minute. Either way the listener hears onDismiss.
package com.melrovik.ratedialog.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.ak41.mp3player.R;
import com.melrovik.ratedialog.utils.RatePreferenceUtils;

public class RateDialog2 {
    public interface RateDialogListener {
        void onDismiss();
    }

    private final AlertDialog dialog;

    public RateDialog2(Activity activity, RateDialogListener listener) {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.libs_rate_title)
                .setView(ratingBar)
                .setPositiveButton(R.string.libs_rate_submit, (d, w) -> {
                    int stars = Math.round(ratingBar.getRating());
                    RatePreferenceUtils.getInstance(activity).mPref.edit()
                            .putBoolean("PREF_DONT_SHOW_RATE", true)
                            .putBoolean("PREF_3_4_STAR", stars == 3 || stars == 4)
                            .apply();
                    if (stars == 5) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                })
                .setNegativeButton(R.string.libs_rate_later, (d, w) ->
                        RatePreferenceUtils.getInstance(activity).mPref.edit()
                                .putLong("pref_30_minute", System.currentTimeMillis())
                                .apply())
                .setOnDismissListener(d -> listener.onDismiss())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
