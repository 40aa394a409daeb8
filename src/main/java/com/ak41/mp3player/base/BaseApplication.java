/*
 * Application subclass that stores itself in a static field on creation and posts deleted-song
 * events on the default EventBus.
 */
package com.ak41.mp3player.base;

import android.app.Application;

import com.ak41.mp3player.bus.NotifyDeleteMusic;
import com.ak41.mp3player.data.model.Song;

import org.greenrobot.eventbus.EventBus;

/**
 * The application class. It keeps the application as a static context for the database helpers
 * and tells every open list that a song file was deleted.
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    public static Application application;

    public static Application getInstance() {
        return application;
    }

    /**
     * Posted sticky, so a screen that registers later still drops the deleted song.
     */
    public static void notificationDeleteFile(Song song) {
        // EventBus keeps the latest sticky event of each type, so a later deletion replaces an
        // earlier one until it is removed.
        EventBus.getDefault().postSticky(new NotifyDeleteMusic(song));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate.
        application = this;
    }
}
