/*
 * Drives MainActivity's search screen under Robolectric against two local servers: a suggestion
 * server seeded with four phrases, and a video server whose home and search URLs replace the app's
 * static endpoints before each test. Each test launches from SplashActivity through the shared
 * Host, then types or taps and checks adapters, web view loads and the services the Host reports.
 * Static state is reset around every test: servers() clears the EventBus default instance and
 * repoints the endpoint fields, and tearDown closes the Host, clears FloatingWindow's running flag
 * and closes both servers.
 */
package com.ak41.mp3player.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.SongAdapter;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.floater.FloatingWindow;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.host.SuggestServer;
import com.ak41.mp3player.host.VideoServer;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.suggestion.SuggestionWorker;
import com.ak41.mp3player.ui.activity.MainActivity;
import com.ak41.mp3player.ui.activity.PlayerActivity;
import com.ak41.mp3player.ui.activity.SplashActivity;
import com.ak41.mp3player.ui.activity.YoutubePlayerActivity;
import com.ak41.mp3player.ui.fragment.tab_search.FragmentSearchVideo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** MainActivity's search (J30, J31): library results, suggestions, online videos and the floating player. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Built once per test instance with no media folder and with grant(true); the library test
     * relies on this setup giving at least one song whose title has four or more characters.
     */
    private final Host host = new Host().media(null).grant(true);
    private SuggestServer suggest;
    private VideoServer video;

    @Before
    public void servers() throws Exception {
        // Screens and services that other tests left open would still take this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // These four phrases are the server's whole corpus. For the input "Mo" the expected answer
        // is the three beginning with "mo", in corpus order, so "evening tone" is the one left
        // out.
        suggest = SuggestServer.start(Arrays.asList("morning tone", "evening tone", "morning news", "moon river"));
        video = VideoServer.start();
        // The suggestion worker and the video fragment take their endpoints from these static
        // fields, so they must point at the local servers before openSearch launches anything.
        SuggestionWorker.suggestUrl = suggest.url();
        FragmentSearchVideo.homeUrl = video.home();
        FragmentSearchVideo.searchUrl = video.searchUrl();
    }

    @After
    public void tearDown() {
        host.tearDown();
        // The flag is static and outlives this test instance, so it is cleared here for the next
        // test.
        FloatingWindow.isServiceRunning = false;
        suggest.close();
        video.close();
    }

    /** Opens MainActivity and taps its search button. */
    private MainActivity openSearch() {
        // Launching SplashActivity through the host ends on MainActivity, which the cast relies
        // on.
        MainActivity main = (MainActivity) host.launch(SplashActivity.class);
        host.tap(main.findViewById(R.id.btn_search));
        return main;
    }

    private void type(MainActivity main, String text) {
        // setText fires the field's text watchers, and settle then lets the queued filtering and
        // suggestion work finish before anything is asserted.
        main.toolbar_search_edit_text.setText(text);
        host.settle();
    }

    /**
     * Reads the whole response at url as UTF-8 text; the test uses it to do the page reading that
     * Robolectric's WebView never does.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void libraryTabListsTheMatchingSongsAndATapPlaysOne() {
        MainActivity main = openSearch();
        List<Song> all = ((SongAdapter) ((RecyclerView) main.findViewById(R.id.rv_song)).getAdapter()).lstAudio;
        // The query is the first song's first four title characters, lower-cased; a title
        // "Sunrise", for example, gives "sunr".
        String query = all.get(0).title.substring(0, 4).toLowerCase(Locale.ROOT);
        List<String> expected = new ArrayList<>();
        // Expected results mirror the search rule: a case-insensitive substring match on title,
        // artist and album run together, kept in library order, so a match that spans two fields
        // also counts.
        for (Song song : all) {
            if ((song.title + song.artist + song.album).toLowerCase(Locale.ROOT).contains(query)) {
                expected.add(song.title);
            }
        }
        RecyclerView results = main.findViewById(R.id.rv_search_library);

        // A query that no song contains leaves the results adapter empty and shows the
        // empty-library label.
        type(main, "no such song");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_empty_library).getVisibility());

        type(main, query);
        List<Song> shown = ((SongAdapter) results.getAdapter()).lstAudio;
        List<String> titles = new ArrayList<>();
        shown.forEach(song -> titles.add(song.title));
        assertEquals(expected, titles);
        assertEquals(View.GONE, main.findViewById(R.id.tv_empty_library).getVisibility());

        // Tapping the first result opens PlayerActivity, and the playback service plays the first
        // expected title.
        Activity player = host.tap(results.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(player instanceof PlayerActivity);
        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        assertEquals(expected.get(0), service.getCurentSong().title);
        assertTrue(service.isPlay());
    }

    @Test
    public void typingShowsTheServersSuggestionsAndATapSearchesOnlineAndIsKeptInHistory() {
        MainActivity main = openSearch();
        // Typing "Mo" queries the suggestion server, and the adapter keeps the server's answer in
        // its order.
        type(main, "Mo");
        assertEquals(Arrays.asList("morning tone", "morning news", "moon river"),
                main.suggestionAdapter.listSuggestions);

        // The list shows while the keyboard is up, which the host has none of: the row is made
        // as the list would make it.
        RecyclerView rows = main.findViewById(R.id.rv_suggestion);
        RecyclerView.ViewHolder row = main.suggestionAdapter.createViewHolder(rows, 0);
        // Position 1 binds "morning news", the second suggestion, so the tap below searches that
        // phrase.
        main.suggestionAdapter.bindViewHolder(row, 1);
        host.tap(row.itemView);

        // Page 1 of the pager is the video tab, and the search URL gets the phrase with its spaces
        // turned to plus signs, "morning news" becoming "morning+news".
        assertEquals(1, ((ViewPager) main.findViewById(R.id.search_pager)).getCurrentItem());
        assertEquals(video.searchUrl() + "morning+news",
                shadowOf((WebView) main.findViewById(R.id.webViewSearchVideo)).getLastLoadedUrl());
        assertEquals("morning news", main.toolbar_search_edit_text.getText().toString());

        // Back to the main tabs and into search again: the query is in the history.
        host.tap(main.findViewById(R.id.btn_back_search));
        host.tap(main.findViewById(R.id.btn_search));
        // History holds only the phrase that was searched online; typing "Mo" by itself added
        // nothing to it.
        assertEquals(Arrays.asList("morning news"), main.suggestionAdapter.listSearchOld);
    }

    @Test
    public void aVideoResultPlaysInTheFloatingWindowWhichExpandsToThePlayerScreen() throws Exception {
        // Overlay permission is granted first, so the video tab can start the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = openSearch();
        type(main, "night tone");
        WebView web = main.findViewById(R.id.webViewSearchVideo);
        // Typing alone loads the video search page, with "night tone" sent as the search URL plus
        // "night+tone".
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(video.searchUrl() + "night+tone", page);

        // The host is the web view's engine: it reads the page, follows the second result's link
        // as a tap on it would, and reports the watch page's title.
        Matcher link = Pattern.compile("href=\"(/watch\\?v=([^\"]+))\">([^<]+)<").matcher(fetch(page));
        // Two finds leave the matcher on the second result, whose groups are used from here on.
        assertTrue(link.find() && link.find());
        // The relative path is resolved against the page URL to give an absolute watch URL.
        String watch = new URL(new URL(page), link.group(1)).toString();
        // A false return means the client does not take over the watch URL, so the web view loads
        // it in place.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, watch));
        web.loadUrl(watch);
        Matcher title = Pattern.compile("<title>([^<]*)</title>").matcher(fetch(watch));
        assertTrue(title.find());
        // The watch page's title goes to the chrome client; once the looper settles,
        // FloatingWindow must be running with that video's id and title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        host.settle();

        FloatingWindow window = (FloatingWindow) host.service(FloatingWindow.class);
        assertEquals(link.group(2), window.getVideoId());
        assertEquals("night tone (live)", window.getTitleVideo());
        assertTrue(FloatingWindow.isServiceRunning);

        // The close view is looked up now because it is tapped only after the player screen has
        // opened.
        View close = window.getMView().findViewById(R.id.imvCancel);
        // Expanding opens YoutubePlayerActivity and passes the video as the "id_video" and
        // "title_video" extras.
        Activity expanded = host.tap(window.getMView().findViewById(R.id.imvExpand));
        assertTrue(expanded instanceof YoutubePlayerActivity);
        assertEquals(link.group(2), expanded.getIntent().getStringExtra("id_video"));
        assertEquals("night tone (live)", expanded.getIntent().getStringExtra("title_video"));

        host.tap(close);
        assertFalse(FloatingWindow.isServiceRunning);
        // Closing stops the service from inside itself and clears the static running flag.
        assertTrue(shadowOf(window).isStoppedBySelf());
    }
    @Test
    public void thePlayersVideoButtonSearchesTheSongOnline() {
        // MainActivity's song list is used here without opening search; the player's video button
        // then brings MainActivity back on its video tab.
        Activity main = host.launch(SplashActivity.class);
        RecyclerView songs = main.findViewById(R.id.rv_song);
        String title = ((SongAdapter) songs.getAdapter()).lstAudio.get(0).title;
        Activity player = host.tap(songs.findViewHolderForAdapterPosition(0).itemView);

        MainActivity search = (MainActivity) host.tap(player.findViewById(R.id.tv_video_navi));
        assertEquals(1, ((ViewPager) search.findViewById(R.id.search_pager)).getCurrentItem());
        assertEquals(title, search.toolbar_search_edit_text.getText().toString());
        // The expected URL swaps each space in the title for a plus sign, the same form the
        // earlier search tests expect.
        assertEquals(video.searchUrl() + title.replace(' ', '+'),
                shadowOf((WebView) search.findViewById(R.id.webViewSearchVideo)).getLastLoadedUrl());
    }
}
