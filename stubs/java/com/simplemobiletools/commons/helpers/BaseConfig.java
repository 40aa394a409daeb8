// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.helpers.BaseConfig),
// the app's own fork of it: the settings the app reads and writes, kept in SharedPreferences.
// Nothing here sets pro: only a purchase through the billing flow (or a test's own call) does.
package com.simplemobiletools.commons.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class BaseConfig {
    public static final String PREFS_KEY = "Prefs";

    /** backgroundInApp holds this when no theme drawable is chosen (the picked image or bg1 is shown). */
    public final int not_use_theme_in_app = -1;

    private final SharedPreferences prefs;

    public BaseConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
    }

    public static BaseConfig newInstance(Context context) {
        return new BaseConfig(context);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public boolean isPro() {
        return prefs.getBoolean("is_pro", false);
    }

    public void setPro(boolean pro) {
        prefs.edit().putBoolean("is_pro", pro).apply();
    }

    public boolean isProByYear() {
        return prefs.getBoolean("is_pro_by_year", false);
    }

    public void setProByYear(boolean proByYear) {
        prefs.edit().putBoolean("is_pro_by_year", proByYear).apply();
    }

    public boolean getAlreadyTryProByYear() {
        return prefs.getBoolean("already_try_pro_by_year", false);
    }

    public void setAlreadyTryProByYear(boolean tried) {
        prefs.edit().putBoolean("already_try_pro_by_year", tried).apply();
    }

    /** Either product bought. */
    public boolean isFullVersion() {
        return isPro() || isProByYear();
    }

    /** The drawable id of the chosen background theme, or not_use_theme_in_app. */
    public int getBackgroundInApp() {
        return prefs.getInt("background_in_app", not_use_theme_in_app);
    }

    public void setBackgroundInApp(int drawableId) {
        prefs.edit().putInt("background_in_app", drawableId).apply();
    }

    /** The path of the user's own background image, or "" when none is set. */
    public String getBackgroundImageLibrary() {
        return prefs.getString("background_image_library", "");
    }

    public void setBackgroundImageLibrary(String path) {
        prefs.edit().putString("background_image_library", path).apply();
    }

    public int getTextColor() {
        return prefs.getInt("text_color", Color.WHITE);
    }

    public void setTextColor(int color) {
        prefs.edit().putInt("text_color", color).apply();
    }

    public int getBackgroundColor() {
        return prefs.getInt("background_color", ConstantsKt.DARK_GREY);
    }

    public void setBackgroundColor(int color) {
        prefs.edit().putInt("background_color", color).apply();
    }

    /** -1 leaves the navigation bar colour as the system has it. */
    public int getNavigationBarColor() {
        return prefs.getInt("navigation_bar_color", -1);
    }
}
