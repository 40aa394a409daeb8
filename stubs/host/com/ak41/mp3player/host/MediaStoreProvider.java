/*
 * Stand-in for the host's MediaStore (the "media" content provider of a device).
 *
 * It reads the audio files of one folder (and its subfolders) that the test or the start harness
 * names: every *.mp3, *.wav, *.m4a, *.flac, *.ogg, *.aac, *.opus, *.wma and *.amr file. Their tags
 * (title, artist, album, track, year, genre, composer) and length/bitrate come from jaudiotagger;
 * a file it cannot read keeps its file name as title and has no duration, as MediaStore leaves
 * rows it could not parse. Paths, sizes and dates come from the file itself.
 *
 * The rows live in an in-memory SQLite table, so the projection, selection, selection args and
 * sort order of a query are applied by SQLite as MediaStore applies them:
 *   content://media/<volume>/audio/media[/id]   audio rows
 *   content://media/<volume>/file[/id]          the same rows as files (media_type 2 = audio)
 *   content://media/<volume>/audio/artists[/id] one row per artist_id
 *   content://media/<volume>/audio/albums[/id]  one row per album_id
 * insert, update and delete work on the audio rows. There is no album art. A delete request
 * (Android 11 on) waits for the user's consent, given by confirmDeleteRequest.
 */
package com.ak41.mp3player.host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "m4a", "flac", "ogg", "aac", "opus", "wma", "amr");

    private SQLiteDatabase db;
    private final List<Uri> pendingDelete = new ArrayList<>();
    private final Map<String, Long> artistIds = new HashMap<>();
    private final Map<String, Long> albumIds = new HashMap<>();

    /** Registers a provider for the "media" authority and fills it from folder. */
    public static MediaStoreProvider install(File folder) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, AUTHORITY);
        if (folder != null) {
            provider.scan(folder);
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 2, title TEXT, title_key TEXT,"
                + " artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT,"
                + " album_artist TEXT, track INTEGER, year INTEGER, duration INTEGER, composer TEXT, genre TEXT,"
                + " bitrate INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0,"
                + " date_added INTEGER, date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " relative_path TEXT, volume_name TEXT DEFAULT 'external_primary')");
        db.execSQL("CREATE VIEW audio_artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM files WHERE media_type = 2 AND is_music != 0 GROUP BY artist_id");
        db.execSQL("CREATE VIEW audio_albums AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id,"
                + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear"
                + " FROM files WHERE media_type = 2 AND is_music != 0 GROUP BY album_id");
        return true;
    }

    /** Adds a row for every audio file under folder. */
    public void scan(File folder) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                scan(child);
            } else if (AUDIO_EXTENSIONS.contains(extension(child))) {
                db.insert("files", null, rowFor(child));
            }
        }
    }

    static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private ContentValues rowFor(File file) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        values.put("_data", file.getAbsolutePath());
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("mime_type", "audio/" + (extension(file).equals("mp3") ? "mpeg" : extension(file)));
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            AudioHeader header = audioFile.getAudioHeader();
            if (header != null) {
                values.put("duration", millis(header));
                values.put("bitrate", header.getBitRateAsNumber() * 1000);
            }
            Tag tag = audioFile.getTag();
            if (tag != null) {
                putTag(values, "title", tag, FieldKey.TITLE);
                putTag(values, "artist", tag, FieldKey.ARTIST);
                putTag(values, "album", tag, FieldKey.ALBUM);
                putTag(values, "album_artist", tag, FieldKey.ALBUM_ARTIST);
                putTag(values, "composer", tag, FieldKey.COMPOSER);
                putTag(values, "genre", tag, FieldKey.GENRE);
                putNumber(values, "track", tag, FieldKey.TRACK);
                putNumber(values, "year", tag, FieldKey.YEAR);
            }
        } catch (Exception e) {
            // Not readable as audio: the row keeps its file name and has no duration.
        }
        complete(values);
        return values;
    }

    /** The length in ms that an audio header gives. */
    private static long millis(AudioHeader header) {
        return Math.round(header.getPreciseTrackLength() * 1000);
    }

    /**
     * The length in ms of an audio file, read as the scan reads it (what a device's decoder finds
     * too), or -1 when the file is not readable as audio.
     */
    public static long durationOf(File file) {
        try {
            AudioHeader header = AudioFileIO.read(file).getAudioHeader();
            return header == null ? -1 : millis(header);
        } catch (Exception e) {
            return -1;
        }
    }

    private static void putTag(ContentValues values, String column, Tag tag, FieldKey key) {
        // WAV (RIFF INFO) strings end in a NUL, which the media scanner drops.
        String value = tag.getFirst(key).trim();
        if (!TextUtils.isEmpty(value)) {
            values.put(column, value);
        }
    }

    private static void putNumber(ContentValues values, String column, Tag tag, FieldKey key) {
        String value = tag.getFirst(key);
        if (value != null && value.matches("\\d+.*")) {
            values.put(column, Integer.parseInt(value.replaceAll("^(\\d+).*$", "$1")));
        }
    }

    /** Fills the columns MediaStore derives from the path and the tags. */
    private void complete(ContentValues values) {
        String path = values.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            File parent = file.getParentFile();
            values.put("_display_name", file.getName());
            values.put("_size", file.length());
            long seconds = file.lastModified() / 1000;
            if (!values.containsKey("date_added")) {
                values.put("date_added", seconds);
            }
            values.put("date_modified", seconds);
            if (parent != null) {
                // MediaStore's bucket id: the hash of the lower-cased folder path.
                values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                values.put("bucket_display_name", parent.getName());
                values.put("relative_path", parent.getAbsolutePath() + "/");
            }
        }
        if (values.getAsString("artist") == null) {
            values.put("artist", "<unknown>");
        }
        if (values.getAsString("album") == null) {
            values.put("album", path == null || new File(path).getParentFile() == null
                    ? "<unknown>" : new File(path).getParentFile().getName());
        }
        String artist = values.getAsString("artist");
        String album = values.getAsString("album");
        if (!values.containsKey("artist_id")) {
            values.put("artist_id", idFor(artistIds, artist));
        }
        if (!values.containsKey("album_id")) {
            values.put("album_id", idFor(albumIds, album + "\u0000" + artist));
        }
        if (values.getAsString("title") != null) {
            values.put("title_key", values.getAsString("title").toLowerCase(Locale.ROOT));
        }
        values.put("artist_key", artist.toLowerCase(Locale.ROOT));
        values.put("album_key", album.toLowerCase(Locale.ROOT));
    }

    private static long idFor(Map<String, Long> ids, String key) {
        Long id = ids.get(key);
        if (id == null) {
            id = ids.size() + 1L;
            ids.put(key, id);
        }
        return id;
    }

    /** The table a uri names, or null. */
    private static String tableFor(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 2 && segments.get(1).equals("file")) {
            return "files";
        }
        if (segments.size() >= 3 && segments.get(1).equals("audio")) {
            switch (segments.get(2)) {
                case "media":
                    return "files";
                case "artists":
                    return "audio_artists";
                case "albums":
                    return "audio_albums";
            }
        }
        return null;
    }

    /** The row id at the end of uri, or -1 for a whole table. */
    private static long idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int tableSegments = segments.size() >= 2 && segments.get(1).equals("file") ? 2 : 3;
        return segments.size() > tableSegments ? Long.parseLong(segments.get(tableSegments)) : -1;
    }

    private static String withId(Uri uri, String selection) {
        long id = idOf(uri);
        if (id < 0) {
            return selection;
        }
        String byId = "_id = " + id;
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = tableFor(uri);
        if (table == null) {
            return null;
        }
        return db.query(table, projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return idOf(uri) < 0 ? "vnd.android.cursor.dir/audio" : "vnd.android.cursor.item/audio";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!"files".equals(tableFor(uri))) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        complete(row);
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!"files".equals(tableFor(uri))) {
            return 0;
        }
        return db.update("files", values, withId(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!"files".equals(tableFor(uri))) {
            return 0;
        }
        return db.delete("files", withId(uri, selection), selectionArgs);
    }

    /**
     * MediaStore.createDeleteRequest (Android 11 on): the system answers with a PendingIntent for
     * its confirmation screen; the items wait until the user allows it (confirmDeleteRequest).
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return null;
        }
        ClipData clip = extras.getParcelable("clip_data");
        pendingDelete.clear();
        for (int i = 0; i < clip.getItemCount(); i++) {
            pendingDelete.add(clip.getItemAt(i).getUri());
        }
        Intent screen = new Intent("com.android.providers.media.DELETE_REQUEST");
        screen.setClipData(clip);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user allows the last delete request: the files and their rows are removed. */
    public void confirmDeleteRequest() {
        for (Uri uri : pendingDelete) {
            try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
                while (cursor.moveToNext()) {
                    new File(cursor.getString(0)).delete();
                }
            }
            delete(uri, null, null);
        }
        pendingDelete.clear();
    }

    /** The provider the app's content resolver reaches for MediaStore. */
    public static MediaStoreProvider installed(Context context) {
        return (MediaStoreProvider) context.getContentResolver().acquireContentProviderClient(AUTHORITY).getLocalContentProvider();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("no album art: " + uri);
    }
}
