/*
 * Subclasses put their work in doWork, which run calls once on this thread after setting isRunning
 * and service, so both hold those values while doWork runs. run clears isRunning only when doWork
 * throws, and it logs the exception under the subclass's simple name first.
 */
package com.ak41.mp3player.suggestion;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A one-shot background thread: run() calls doWork, whose results are posted through handler on
 * the main thread. Failures are logged, never thrown at the caller.
 */
public abstract class AbstractWorker extends Thread {
    public final AtomicBoolean isRunning = new AtomicBoolean(false);
    public Context context;
    public Handler handler;
    /** The suggestion source asked, YouTube ("yt"). */
    public String service;

    public AbstractWorker(Context context) {
        this.context = context;
        // The main looper is taken from context, so the worker can be built on any thread and
        // still post to the UI.
        this.handler = new Handler(context.getMainLooper());
    }

    public abstract void doWork() throws Exception;

    @Override
    public void run() {
        isRunning.set(true);
        service = "yt";
        try {
            doWork();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "doWork failed", e);
            isRunning.set(false);
        }
    }
}
