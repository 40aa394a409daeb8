/*
 * Static helper that returns Glide's request manager for a context, typed as GlideRequests.
 */
package com.ak41.mp3player.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point that Glide's annotation processor makes from MyAppGlideModule, written by hand
 * (the build runs no processor). Glide.with gives GlideRequests because
 * com.bumptech.glide.GeneratedAppGlideModuleImpl hands Glide the factory that makes them.
 */
public final class GlideApp {

    /**
     * Private, so the class is used only through its static method.
     */
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast throws ClassCastException if Glide returns another request manager type.
        return (GlideRequests) Glide.with(context);
    }
}
