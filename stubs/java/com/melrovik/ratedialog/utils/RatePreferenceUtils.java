// Stand-in for melrovik ratedialog's RatePreferenceUtils: the preferences the rate dialog keeps
// (PREF_DONT_SHOW_RATE, PREF_3_4_STAR, pref_30_minute, and the app's PREF_TIME_COUNT_START_APP).
package com.melrovik.ratedialog.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RatePreferenceUtils {
    private static RatePreferenceUtils instance;

    public final SharedPreferences mPref;

    private RatePreferenceUtils(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    public static synchronized RatePreferenceUtils getInstance(Context context) {
        if (instance == null) instance = new RatePreferenceUtils(context);
        return instance;
    }
}
