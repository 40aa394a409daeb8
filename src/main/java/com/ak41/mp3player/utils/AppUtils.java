/*
 * Static helpers with no shared state: duration text, a MediaStore id look-up by path, pixel
 * sizes, a file's length from its metadata, and intents for rating and sharing. The three duration
 * formatters all end in convertDuration(long), so they give identical text for the same length.
 */
package com.ak41.mp3player.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Time formatting, MediaStore look-ups and small intents shared by the screens and the service.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 65000 gives "01:05" and 3725000
     * gives "1:02:05".
     */
    public static String convertDuration(long duration) {
        // Each part is cut from the whole milliseconds. For 3725000, 3725 s % 60 gives 5 seconds,
        // 62 min % 60 gives 2 minutes, and the hours come to 1.
        long seconds = duration / 1000 % 60;
        long minutes = duration / 60000 % 60;
        long hours = duration / 3600000;
        // Hours are neither padded nor capped, so 360000000 gives "100:00:00".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * MediaPlayer positions are ints.
     */
    public static String convertDuration(int duration) {
        return convertDuration((long) duration);
    }

    /**
     * The same text as convertDuration, for a time in whole seconds (the video player reports
     * seconds).
     */
    public static String convertLongToDuration(long seconds) {
        // Seconds are turned into milliseconds first: 90 gives 90000, which gives "01:30".
        return convertDuration(seconds * 1000);
    }

    /**
     * The MediaStore audio id of the file at path, or 0 when MediaStore has no row for it.
     */
    public static long convertFilePathToMediaID(String path, Context context) {
        long id = 0;
        // Matches the DATA column exactly, so the path must be spelled as MediaStore stored it.
        // With several matching rows, the first one wins.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " = ?",
                new String[]{path}, null);
        // A null cursor leaves the id at 0, the same answer as no matching row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * The 8 dp screen-edge padding in pixels.
     */
    public static int dpToPixels() {
        // Uses the system's display density, not a context's: density 2.5 gives 20, density 1.75
        // gives 14.
        return Math.round(8 * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The status bar height in pixels; 0 when the system does not define it.
     */
    public static int getHeightStatusBar(Context context) {
        // Looks up the framework dimension by name at run time. An identifier of 0 means the name
        // is not defined.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The length in milliseconds read from the file's own metadata; 0 when the file gives none.
     */
    public static long getDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable path makes setDataSource throw. The exception reaches the caller,
            // because the finally block only releases the retriever.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration that is not a number makes parseLong throw NumberFormatException.
            return duration == null ? 0 : Long.parseLong(duration);
        } finally {
            // Failures while releasing are swallowed, so they cannot replace the result or an
            // exception already on its way out.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the app's store page in the store app, or in the browser when no store app is there.
     */
    public static void gotoPlaystoreForRating(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme is handled only by a store app. Without one,
            // ActivityNotFoundException sends the user to the web address below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Offers the text to the apps that take plain text.
     */
    public static void shareText(Context context, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The subject is used both as the share subject and as the chooser's title.
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
