/*
 * Builds RingToneKt entries from the files in one fixed ringtone folder, each with its name minus
 * extension, absolute path, a duration from AppUtils and its last-modified time. The folder path
 * is resolved once, when the loader object is created.
 */
package com.ak41.mp3player.data.loader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ak41.mp3player.base.BaseAsyncTaskLoader;
import com.ak41.mp3player.data.model.RingToneKt;
import com.ak41.mp3player.ringtone.LoadRingToneListenner;
import com.ak41.mp3player.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the ringtone files that the cutter saves, in Ringtones/StudioRingTonesMusic on primary storage. The result goes to the listener
 * even when no files are found.
 */
public final class  TrackLoaderRingtone extends BaseAsyncTaskLoader<ArrayList<RingToneKt>> {

    public Context context;
    public LoadRingToneListenner songListenner;

    /**
     * Resolved at construction; loadInBackground only lists this directory and never creates it.
     */
    public String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "StudioRingTonesMusic").getPath();

    public TrackLoaderRingtone(LoadRingToneListenner songListenner, Context context) {
        super(context);
        this.context = context;
        this.songListenner = songListenner;
    }

    @Override
    public ArrayList<RingToneKt> loadInBackground() {
        ArrayList<RingToneKt> ringToneKts = new ArrayList<>();
        File folder = new File(path);
        File[] listFile = folder.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty.
        if (listFile!=null &&listFile.length > 0){
            for (File file: listFile){
                try {
                    // Cuts the name at its last dot, so alarm.mp3 becomes alarm; a name with no
                    // dot makes substring throw, and the catch below skips that file.
                    String name = file.getName().substring(0,file.getName().lastIndexOf("."));
                    RingToneKt model = new RingToneKt(name,file.getAbsolutePath(), AppUtils.getDuration(context,file.getPath()),file.lastModified());
                    ringToneKts.add(model);
                }catch (Exception e){
                    Log.d("hn232323","loadInBackground: "+e.getMessage());
                }

            }
        }
        songListenner.onAudioLoadedSuccessful(ringToneKts);

        return ringToneKts;
    }
}
