/*
 * Extends AppGlideModule without overriding anything, so every Glide setting keeps its default.
 */
package com.ak41.mp3player.base;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {


}
