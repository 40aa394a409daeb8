/*
 * Fetches search-completion suggestions for a query over HTTP, parses the XML reply, and merges
 * the results into MainActivity's suggestion list on the handler's thread. doWork reads the search
 * language from the default shared preferences, builds the request URL, and reads the whole
 * response into one string, which getSuggestions turns into a list of strings. The posted task
 * rebuilds listSuggestion as the saved history for the query followed by the new suggestions, then
 * hands both lists to suggestionAdapter. Afterwards it clears isRunning and nulls its references,
 * so a finished worker holds neither the activity nor the context.
 */
package com.ak41.mp3player.suggestion;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Search;
import com.ak41.mp3player.ui.activity.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import java.net.HttpURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class SuggestionWorker extends AbstractWorker {

    /** The suggestion address; a run may point it at a local stand-in server. */
    public static String suggestUrl =
            System.getProperty("mp3player.suggest.url", "https://suggestqueries.google.com/complete/search");

    /**
     * Receives the results; the posted task casts it to MainActivity, so any other implementation
     * fails there with a ClassCastException.
     */
    public OnSuggestionResult callback;
    public String query;

    public SuggestionWorker(Context context, String query, OnSuggestionResult suggestionCallback) {
        super(context);
        callback = suggestionCallback;
        this.query = query;
    }

    /**
     * Declares no methods; results reach the activity through the MainActivity cast in doWork, not
     * through this interface.
     */
    @SuppressWarnings("unused")
    public interface OnSuggestionResult {
    }

    /**
     * Runs the whole request on the worker thread, then posts UI work to handler; parse and
     * network failures propagate as exceptions and nothing is posted.
     */
    @Override
    public final void doWork() throws Exception {
        List<String> suggestions;
        // Fails fast with a NullPointerException when the inherited service is missing, before any
        // preference read or network I/O.
        Objects.requireNonNull(service);
        // Falls back to the default_language_value resource when the user has never set the search
        // language.
        String language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.search_language_key),
                        context.getString(R.string.default_language_value));
        // lazily create the shared downloader instance
        if (Downloader2.instance == null) {
            synchronized (Downloader.class) {
                // The second check is needed because two threads can both pass the outer null
                // test; only the first one inside the lock creates the instance.
                if (Downloader2.instance == null) {
                    Downloader2.instance = new Downloader2();
                }
            }
        }
        Downloader2 downloader = Downloader2.instance;
        // URLEncoder uses form encoding, so a query of "lo fi" becomes "&q=lo+fi" and a language
        // of "en" gives "&hl=en".
        String url = suggestUrl
                        + "?client=" + ""
                        + "&output=toolbar"
                        + "&ds=yt"
                        + "&hl=" + URLEncoder.encode(language, "UTF-8")
                        + "&q=" + URLEncoder.encode(query, "UTF-8");
        Objects.requireNonNull(downloader);
        // openConnection does not contact the server yet; the request is sent when getInputStream
        // is called below.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        StringBuilder responseBody = new StringBuilder();
        BufferedReader reader = null;

        try {
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:43.0) Gecko/20100101 Firefox/43.0");
            // waits for any other holder of the downloader lock
            synchronized (Downloader2.class) {
            }
            // For an HTTP status of 400 or higher getInputStream throws, which is why the catch
            // below inspects the response code.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            // readLine drops line terminators, so the body is stored as one unbroken string.
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
            }
        } catch (UnknownHostException e) {
            // Caught before the general handler because UnknownHostException is itself an
            // Exception and would otherwise be wrapped without this message.
            throw new IOException("unknown host or no network", e);
        } catch (Exception e) {
            // Status 429 means too many requests; it is rethrown as a plain Exception so callers
            // can tell it apart from ordinary IOExceptions.
            if (connection.getResponseCode() == 429) {
                throw new Exception("reCaptcha Challenge requested");
            }
            throw new IOException(e);
        } finally {
            // reader stays null when the failure happens before the stream is opened.
            if (reader != null) {
                reader.close();
            }
        }

        // Parsing happens here on the worker thread, so only list updates run on the handler's
        // thread.
        suggestions = getSuggestions(responseBody.toString());
        // Skips posting entirely when there is no receiver or the worker was interrupted during
        // the request.
        if (callback == null || isInterrupted()) return;
        handler.post(() -> {
            // Checked again because the worker can be interrupted between posting and the task
            // actually running.
            if (!isInterrupted() && callback != null) {
                MainActivity activity = (MainActivity) callback;
                Log.e("SuggestionWorker", "onSuggestionResult: " + suggestions);
                // When offline the lists are left unchanged, but the cleanup below still runs.
                if (activity.isNetworkConnected()) {
                    activity.listSuggestion.clear();
                    activity.listSearchOld.clear();
                    ArrayList<Search> searches = activity.searchHelper.getList(query, false);
                    for (int i = 0; i < searches.size(); i++) {
                        activity.listSearchOld.add(searches.get(i).keyWord);
                    }
                    // History entries come first, so saved searches always appear above fresh
                    // suggestions.
                    activity.listSuggestion.addAll(activity.listSearchOld);
                    // keep only suggestions that are not already in the search history
                    ArrayList<String> newSuggestions = new ArrayList<>();
                    // Exact, case-sensitive match: with history ["rock"] and suggestions ["rock",
                    // "rock ballads"], listSuggestion ends as ["rock", "rock ballads"].
                    for (String suggestion : suggestions) {
                        boolean alreadySearched = false;
                        for (String oldSearch : activity.listSearchOld) {
                            if (oldSearch.equals(suggestion)) {
                                alreadySearched = true;
                                break;
                            }
                        }
                        if (!alreadySearched) {
                            newSuggestions.add(suggestion);
                        }
                    }
                    activity.listSuggestion.addAll(newSuggestions);
                    activity.suggestionAdapter.updateAdapter(activity.listSuggestion, activity.listSearchOld);
                }
                // Runs only when the task passed the check above, dropping every reference so the
                // worker cannot reach the activity afterwards.
                this.isRunning.set(false);
                this.context = null;
                this.handler = null;
                this.service = null;
                this.callback = null;
                this.query = null;
            }
        });
    }

    /**
     * Returns the data attribute of each suggestion element in document order; an empty or
     * malformed body ends in "Could not parse document." without the original cause.
     */
    private static List<String> getSuggestions(String responseBody) throws Exception {
        ArrayList<String> suggestResultList = new ArrayList<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // With this feature set the parser rejects any document containing a DOCTYPE; when
            // unsupported, parsing continues with DOCTYPEs allowed.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not support this feature
        }
        DocumentBuilder db;
        Document doc;
        try {
            db = dbf.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(responseBody.getBytes("UTF-8"));
            doc = db.parse(new InputSource(bis));
            // normalize merges adjacent text nodes so the tree has one text node per run of text.
            doc.getDocumentElement().normalize();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new Exception("Could not parse document.");
        }
        try {
            // The count comes from CompleteSuggestion elements but items are read from suggestion
            // elements by the same index; three CompleteSuggestion elements each holding one
            // suggestion yield three strings. Fewer suggestion elements make item(i) null, and the
            // resulting NullPointerException is wrapped below.
            NodeList searchNodeList = doc.getElementsByTagName("CompleteSuggestion");
            for (int i = 0; i < searchNodeList.getLength(); i++) {
                if (doc.getElementsByTagName("suggestion").item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element el1 = (Element) doc.getElementsByTagName("suggestion").item(i);
                    String searchResult = el1.getAttribute("data");
                    suggestResultList.add(searchResult);
                }
            }
        }catch (Exception e){
            throw new Exception("Could not get suggestions form document.", e);
        }
        return suggestResultList;
    }
}
