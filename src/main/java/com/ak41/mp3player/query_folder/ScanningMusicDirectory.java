/*
 * Builds the rows for one folder screen on an AsyncTask worker thread. First comes one Folder per
 * direct child that leads to a music folder, sorted case-insensitively by path. Then come the
 * songs lying directly in the folder, from GetSongFolder. path and the setListCheck lists must be
 * set before execute, and onPostExecute passes the combined list to the listener on the main
 * thread.
 */
package com.ak41.mp3player.query_folder;

import android.os.AsyncTask;

import com.ak41.mp3player.base.BaseApplication;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.data.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Lists one folder for browsing: its subfolders that lead to music, then the songs lying in it.
 * The folders that hold music come from the last root scan (setListCheck), so a subfolder is
 * shown when one of them is that subfolder or lies inside it. A cancelled scan delivers nothing.
 */
public final class ScanningMusicDirectory extends AsyncTask<Void, Void, ArrayList<Song>> {

    public String path;
    private final ScanningDirectoryListener listener;
    private final List<String> lstPathCheck = new ArrayList<>();
    private final List<String> lstNameCheck = new ArrayList<>();

    public ScanningMusicDirectory(ScanningDirectoryListener listener) {
        this.listener = listener;
    }

    /**
     * The paths of the folders holding music and their names, index for index.
     */
    public void setListCheck(List<String> paths, List<String> names) {
        // The given lists are copied rather than kept, so later changes by the caller do not
        // affect the scan.
        lstPathCheck.clear();
        lstPathCheck.addAll(paths);
        lstNameCheck.clear();
        lstNameCheck.addAll(names);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected ArrayList<Song> doInBackground(Void... voids) {
        // "/storage/emulated/0/" and "/storage/emulated/0" name the same folder.
        String dir = new File(path).getAbsolutePath();
        // Child folder path -> name, sorted by path.
        TreeMap<String, String> children = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < lstPathCheck.size(); i++) {
            String musicFolder = lstPathCheck.get(i);
            if (!musicFolder.startsWith(dir + "/")) {
                continue;
            }
            // The search starts just past the separator to find the next '/'. With dir
            // "/storage/emulated/0", "/storage/emulated/0/Music/Pop" gives child
            // "/storage/emulated/0/Music" named "Music". "/storage/emulated/0/Podcasts" has no
            // further '/', so it keeps its own path and its scanned name.
            int end = musicFolder.indexOf('/', dir.length() + 1);
            String child = end < 0 ? musicFolder : musicFolder.substring(0, end);
            String name = end < 0 ? lstNameCheck.get(i) : new File(child).getName();
            // The first name seen for a child wins, and paths that differ only in letter case
            // share one entry.
            if (!children.containsKey(child)) {
                children.put(child, name);
            }
        }
        // A raw list lets Folder rows and Song rows share one result, so the listener must check
        // each element's type.
        ArrayList rows = new ArrayList();
        for (String child : children.keySet()) {
            rows.add(new Folder(children.get(child), 0, child, 0));
        }
        rows.addAll(new GetSongFolder(BaseApplication.application).getSongsInFolder(dir));
        return rows;
    }

    @Override
    protected void onPostExecute(ArrayList<Song> rows) {
        listener.onAudioLoadedSuccessful(rows);
    }
}
