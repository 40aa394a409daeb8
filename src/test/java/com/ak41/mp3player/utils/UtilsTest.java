/*
 * Checks shared helpers: duration text, the tap debounce in ViewUtils and OnSingleClickListener,
 * pinned playlist shortcuts, language and font-scale changes, the Glide app module, and the letter
 * index Volx builds beside a RecyclerView. Most tests set up a plain Activity with Robolectric and
 * call the helper directly. The letter-index test gives Volx a list through TitlesAdapter, whose
 * getList supplies the titles to index. The tap tests rely on Robolectric's clock, which
 * SystemClock.sleep advances without waiting.
 */
package com.ak41.mp3player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.base.GlideApp;
import com.ak41.mp3player.utils.volxfastscroll.IVolxAdapter;
import com.ak41.mp3player.utils.volxfastscroll.Volx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The shared rules behind list rows, taps, playlist shortcuts and the letter index. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void durationTextShowsMinutesAndSecondsAndHoursFromOneHour() {
        // convertDuration takes milliseconds and drops the remainder, so 65 999 ms is 65 s and
        // shows as 01:05. Under an hour the form is mm:ss. 3 725 000 ms is 1 h 2 min 5 s and shows
        // the hour unpadded. convertLongToDuration takes seconds, so 215 is 3 min 35 s.
        assertEquals("00:00", AppUtils.convertDuration(0L));
        assertEquals("01:05", AppUtils.convertDuration(65_999L));
        assertEquals("59:59", AppUtils.convertDuration(3_599_000));
        assertEquals("1:02:05", AppUtils.convertDuration(3_725_000L));
        assertEquals("03:35", AppUtils.convertLongToDuration(215));
    }

    @Test
    public void repeatedTapsWithinTheIntervalAreDropped() {
        // Moves the clock well past any earlier tap so the first check starts clean. The call
        // right after it counts as a double click, and 600 ms later a tap passes again.
        SystemClock.sleep(60_000);
        assertFalse(ViewUtils.isDoubleClick());
        assertTrue(ViewUtils.isDoubleClick());
        SystemClock.sleep(600);
        assertFalse(ViewUtils.isDoubleClick());

        int[] clicks = {0};
        // The listener applies the same interval: the second of two immediate clicks is dropped,
        // and a click 600 ms later gets through.
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick() {
                clicks[0]++;
            }
        };
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        SystemClock.sleep(600);
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void playlistShortcutReopensThePlaylistAndIsMadeOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The second call with the same arguments must not pin another shortcut and shows a toast
        // instead.
        ViewUtils.createShortcutPlaylist(activity, "playlist_7", "Mix");
        ViewUtils.createShortcutPlaylist(activity, "playlist_7", "Mix");

        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The shortcut id is the playlist name, Mix, not the playlist id. Its intent reopens the
        // calling activity with both as extras.
        assertEquals("Mix", pinned.get(0).getId());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("playlist_7", intent.getStringExtra("playlist_id"));
        assertEquals("Mix", intent.getStringExtra("playlist_name"));
        assertEquals("The shortcut already exists Mix", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenLanguageAndTextScaleApplyAndEmptyCodeMeansSystemLanguage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A scale of 1.15 enlarges text by 15 percent.
        LanguageUtils.INSTANCE.changeAppConfig(activity, "de", 1.15f);
        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(1.15f, activity.getResources().getConfiguration().fontScale, 0.001f);

        // An empty language code falls back to the system locale.
        LanguageUtils.INSTANCE.changeAppConfig(activity, "", 1.0f);
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0),
                activity.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void glideRequestsComeFromTheAppModule() {
        // GlideApp is the class Glide generates from the app's module, so a non-null request
        // manager shows that the module is in place.
        assertNotNull(GlideApp.with(ApplicationProvider.getApplicationContext()));
    }

    @Test
    public void letterIndexPointsAtTheFirstRowOfEachLetter() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Titles are grouped by their upper-cased first letter, in list order, and a title
        // starting with a non-letter, such as 1 Love, goes under #. Each letter keeps the position
        // of its first row: apple gives A at 0, banana gives B at 2, 1 Love gives # at 3 and
        // cherry gives C at 4. The letters stay in order of appearance, which puts # between B and
        // C.
        list.setAdapter(new TitlesAdapter(Arrays.asList("apple", "Avocado", "banana", "1 Love", "cherry")));
        FrameLayout parent = new FrameLayout(activity);

        Volx volx = new Volx.Builder().userRecyclerView(list).parentLayout(parent).build();

        assertEquals(Arrays.asList("A", "B", "#", "C"), volx.charList);
        assertEquals(Arrays.asList(0, 2, 3, 4), volx.positionList);
        // One indicator view is built per letter, in the same order.
        assertEquals(4, volx.rightIndicatorLayout.getChildCount());
        assertEquals("#", ((TextView) volx.rightIndicatorLayout.getChildAt(2)).getText().toString());
    }

    /**
     * Rows are plain TextViews with nothing bound, since only the titles from getList and the item
     * count are used here.
     */
    private static final class TitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements IVolxAdapter<String> {
        private final List<String> titles;

        TitlesAdapter(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public List<String> getList() {
            return titles;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
