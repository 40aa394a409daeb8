/*
 * Wraps one SharedPreferences file behind a singleton; the file is named after the package with
 * "_preferences", the name the default preferences use. Typed getters supply a default when a key
 * is absent. All writes go through apply, so they reach memory at once and disk later. Several
 * methods use literal keys that other screens read too, so a key must be spelled the same wherever
 * it is used.
 */
package com.ak41.mp3player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the default shared preferences file. One instance per application.
 */
public class PreferenceUtils {
    public static final String KEY_SORT_BY_TAB_SONGS = "key_sort_by_tab_songs";
    public static final String KEY_ID_PLAYLIST = "KEY_ID_PLAYLIST";

    /**
     * Guarded by the synchronized getInstance.
     */
    private static PreferenceUtils instance;
    /**
     * Kept only so getInstance can tell whether the application has changed.
     */
    private final Context application;
    public SharedPreferences mPref;

    private PreferenceUtils(Context context) {
        application = context;
        mPref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        // A new application (a new test run in the host) gets its own instance.
        if (instance == null || (context != null && instance.application != context.getApplicationContext())) {
            instance = new PreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key gives an empty string, not null.
        return mPref.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns before the disk write. A read right after still sees the new value.
        mPref.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key gives 0.
        return mPref.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public boolean getBooleanDefaultTrue(String key) {
        // Unlike getBoolean, a key never written reads as true.
        return mPref.getBoolean(key, true);
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        // Identical to putBoolean.
        putBoolean(key, value);
    }

    /**
     * The scan filter in seconds (ScanMediaActivity saves it as "key_scan"): songs this short or
     * shorter are left out. 2 is the "all" choice.
     */
    public long getLong() {
        // The value must be stored as a long. A value stored under this key as an int makes
        // getLong throw ClassCastException.
        return mPref.getLong("key_scan", 2);
    }

    public int getBBSlider() {
        // Both slider values default to 0 when never saved.
        return mPref.getInt("BBSLIDER", 0);
    }

    public int getVirSlider() {
        return mPref.getInt("VIRSLIDER", 0);
    }

    public int getSpinerPosition() {
        return mPref.getInt("SPINNER_POSITION", 0);
    }

    public void setSpinnerPos(int position) {
        // Uses the same key that getSpinerPosition reads.
        putInt("SPINNER_POSITION", position);
    }

    /**
     * The number of the next playlist; FavoriteDao moves it on after each new playlist.
     */
    public int getIDPlaylist() {
        return mPref.getInt(KEY_ID_PLAYLIST, 0);
    }

    public boolean isTimerOn() {
        return mPref.getBoolean("TIMER_ON", false);
    }

    public void setTimerOn(boolean timerOn) {
        putBoolean("TIMER_ON", timerOn);
    }

    public void setTimmer(int minutes) {
        // Stored under "TIMER", apart from the "TIMER_ON" flag, so the minutes stay saved while
        // the timer is off.
        putInt("TIMER", minutes);
    }

    public boolean isTimerOffCurrentSongs() {
        return mPref.getBoolean("TIMER_OFF_CURRENT_SONG", false);
    }

    public void setTurnOffCurrentSong(boolean turnOff) {
        putBoolean("TIMER_OFF_CURRENT_SONG", turnOff);
    }

    public void setShowAds(boolean showAds) {
        // Written under "SHOW_ADS"; no method of this class reads it back.
        putBoolean("SHOW_ADS", showAds);
    }
}
