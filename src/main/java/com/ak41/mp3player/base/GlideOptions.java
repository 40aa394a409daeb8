/*
 * RequestOptions subclass whose overrides each call the parent method and cast the result to
 * GlideOptions, so a chain of calls keeps this type. The cast holds because the parent methods
 * return the object they were called on, and clone returns a copy of the same runtime class.
 * GlideRequests relies on this when it wraps plain RequestOptions with new
 * GlideOptions().apply(...). Once lock() is called, further changes throw unless autoClone() was
 * set, in which case each change works on a copy.
 */
package com.ak41.mp3player.base;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public final class GlideOptions extends com.bumptech.glide.request.RequestOptions{
/**
 * Copies the settings from other onto these options; the cast only keeps the subtype for chaining.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

public final GlideOptions apply(@NonNull BaseRequestOptions<?> other){
        return (GlideOptions) super.apply(other);
        }



/**
 * Returns an independent copy of the same class, so the cast succeeds; changes to the copy leave
 * the original untouched.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions clone(){
        return (GlideOptions) super.clone();
        }



/**
 * Applies one Bitmap transformation to the decoded image.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

        public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation){
        return (GlideOptions) super.transform(transformation);
        }



/**
 * Sets a fixed target size in pixels in place of the view's measured size.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions override(int width,int height){
        return (GlideOptions) super.override(width, height);
        }



/**
 * Uses one size for both sides, so override(200) is the same as override(200, 200).
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions override(int size){
        return (GlideOptions) super.override(size);
        }



/**
 * After this, a change to locked options acts on a copy instead of throwing.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions autoClone(){
        return (GlideOptions) super.autoClone();
        }



/**
 * Restricts decoding to resources of the given class.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

        public final GlideOptions decode(@NonNull Class<?> decodeClass){
        return (GlideOptions) super.decode(decodeClass);
        }



/**
 * Chooses which data, if any, is written to and read from the disk cache.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

        public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy){
        return (GlideOptions) super.diskCacheStrategy(strategy);
        }



/**
 * Removes any transformation set earlier, including those from the optional* calls.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

        public final GlideOptions dontTransform(){
        return (GlideOptions) super.dontTransform();
        }



/**
 * Chooses how the source image is scaled down while decoding.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

        public final GlideOptions downsample(@NonNull DownsampleStrategy strategy){
        return (GlideOptions) super.downsample(strategy);
        }



/**
 * Drawable resource shown when the load fails.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions error(@DrawableRes int resourceId){
        return (GlideOptions) super.error(resourceId);
        }



/**
 * Freezes the options; after this, changes throw unless autoClone was called.
 */
@Override
        public final GlideOptions lock(){
        return (GlideOptions) super.lock();
        }



/**
 * The optional* forms apply the transformation only to resource types that support it and skip it
 * for the rest, instead of failing.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions optionalCenterCrop(){
        return (GlideOptions) super.optionalCenterCrop();
        }



@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions optionalCenterInside(){
        return (GlideOptions) super.optionalCenterInside();
        }



@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions optionalFitCenter(){
        return (GlideOptions) super.optionalFitCenter();
        }



/**
 * Drawable resource shown while the load is in progress.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions placeholder(@DrawableRes int resourceId){
        return (GlideOptions) super.placeholder(resourceId);
        }



/**
 * Sets this load's priority relative to other pending loads.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions priority(@NonNull Priority priority){
        return (GlideOptions) super.priority(priority);
        }



/**
 * Stores a typed value for an Option; a second call with the same option replaces the first value.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final <T extends Object>GlideOptions set(Option<T> option,T value){
        return (GlideOptions) super.set(option,value);
        }



/**
 * The key is mixed into the cache key, so a different signature forces a fresh load instead of a
 * cached hit.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions signature(Key signature){
        return (GlideOptions) super.signature(signature);
        }



/**
 * Passing true bypasses the memory cache for this load.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions skipMemoryCache(boolean skip){
        return (GlideOptions) super.skipMemoryCache(skip);
        }



/**
 * Lets this load use Glide's animation thread pool.
 */
@SuppressWarnings({"unchecked", "CheckResult"})

@Override
        public final GlideOptions useAnimationPool(boolean flag){
        return (GlideOptions) super.useAnimationPool(flag);
        }

  }
