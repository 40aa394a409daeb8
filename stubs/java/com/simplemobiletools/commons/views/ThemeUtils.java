// Stand-in for the theme list in the app's fork of Simple Mobile Tools commons
// (com.simplemobiletools.commons.views.ThemeUtils): the background themes, as drawable ids.
// The first entry is the gallery picker (PreviewThemeActivity opens the gallery for position 0).
package com.simplemobiletools.commons.views;

import com.ak41.mp3player.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ThemeUtils {
    public static final ArrayList<Integer> mListThemeID = new ArrayList<>(Arrays.asList(
            R.drawable.theme_gallery, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3));

    private ThemeUtils() {
    }
}
