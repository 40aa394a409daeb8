/*
 * Holds what a tag editor works with. Its users fill in the AudioFile and Tag fields, while the
 * preferences and the storage handler are set up on construction. findInDocumentTree resolves a
 * file's path parts under a granted tree to a document URI. SafHandler asks for that tree and
 * stores its URI string in the default preferences under PREF_SDCARD_URI. The wrapper must be
 * built while the activity is being created, because SafHandler registers an activity result
 * launcher.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.List;

/**
 * What the tag editor works on: the audio file read by jaudiotagger, its tag, and the means to
 * write a file that lies on removable storage through the storage access framework (a tree grant
 * kept in preferences under SDCARD_URI).
 */
public class PluginTagWrapper {
    public static final String PREF_SDCARD_URI = "ch.blinkenlights.android.vanilla.pref.SDCARD_URI";
    public final Context mContext;
    public final SharedPreferences mPrefs;
    public final SafHandler mSafHandler;
    public AudioFile mAudioFile;
    public Tag mTag;

    public PluginTagWrapper(ComponentActivity activity) {
        mContext = activity;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        mSafHandler = new SafHandler(activity);
    }

    /**
     * Finds the file named by the path parts under a granted tree. The tree's root is some
     * leading directory of the path, so each tail of the parts is tried from the root.
     */
    public Uri findInDocumentTree(DocumentFile root, List<String> nameParts) {
        if (root == null) return null;
        // Tries the longest tail first. For parts storage, card, Music, a.mp3 and a tree rooted at
        // card, the tries from storage and card fail and the one from Music finds a.mp3. An empty
        // list gives null, and a null or empty part ends that try.
        for (int start = 0; start < nameParts.size(); start++) {
            DocumentFile doc = root;
            for (int i = start; i < nameParts.size() && doc != null; i++) {
                String name = nameParts.get(i);
                doc = name == null || name.isEmpty() ? null : doc.findFile(name);
            }
            // Only a file counts; a folder match moves on to the next shorter tail.
            if (doc != null && doc.isFile()) return doc.getUri();
        }
        return null;
    }

    /** Asks the user for the removable storage's tree and keeps the grant. */
    public class SafHandler {
        private final ActivityResultLauncher<Uri> launcher;

        SafHandler(ComponentActivity activity) {
            // registerForActivityResult must run before the activity reaches STARTED, so this
            // handler can only be created during the activity's creation; the picked tree arrives
            // through this callback.
            launcher = activity.registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), tree -> {
                if (tree == null) return;
                // The persistable grant survives app restarts, so the stored URI stays usable; a
                // cancelled picker returns null and nothing changes.
                mContext.getContentResolver().takePersistableUriPermission(tree,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                mPrefs.edit().putString(PREF_SDCARD_URI, tree.toString()).apply();
            });
        }

        /** Starts the tree picker for the storage holding this existing file. */
        public void fillExisting(File file) {
            launcher.launch(null);
        }
    }
}
