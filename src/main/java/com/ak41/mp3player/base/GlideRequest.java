/*
 * Typed request builder handed out by GlideRequests. Each method calls the RequestBuilder method
 * of the same name and casts the result, so a chain such as
 * load(...).placeholder(...).centerCrop() stays a GlideRequest<TranscodeType> throughout.
 * TranscodeType is the type delivered to the target: Drawable for the GlideRequests load methods,
 * and Bitmap after asBitmap. The model and options set here are only stored on the builder; the
 * request runs once it is given a target.
 */
package com.ak41.mp3player.base;

import android.net.Uri;

public final class GlideRequest<TranscodeType>
        extends com.bumptech.glide.RequestBuilder<TranscodeType> {
  /**
   * GlideRequests.as passes itself as requestManager, together with its own glide and context.
   */
  public GlideRequest(
          @androidx.annotation.NonNull com.bumptech.glide.Glide glide,
          @androidx.annotation.NonNull com.bumptech.glide.RequestManager requestManager,
          @androidx.annotation.NonNull Class<TranscodeType> transcodeClass,
          @androidx.annotation.NonNull android.content.Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Merges the settings from other into this request's options.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> apply(
          @androidx.annotation.NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
    return (GlideRequest<TranscodeType>) super.apply(other);
  }

  /**
   * Applies one Bitmap transformation to the loaded image.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> transform(@androidx.annotation.NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * Scales the image to fill the target and crops the overflow; this cast drops the type argument,
   * hence the unchecked warning.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest) super.centerCrop();
  }
  /**
   * Copies the builder with its options, so a shared setup can seed several requests without one
   * changing another.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @java.lang.SuppressWarnings({"unchecked", "CheckResult"})
  @Override
  public final GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  /**
   * Restricts decoding to resources of resourceClass.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> decode(@androidx.annotation.NonNull java.lang.Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  /**
   * Chooses which data, if any, goes to and comes from the disk cache.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> diskCacheStrategy(@androidx.annotation.NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  /**
   * Clears any transformation set earlier, such as one from centerCrop.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest) super.dontTransform();
  }

  /**
   * Drawable resource drawn when the load fails.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> error(@androidx.annotation.DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  /**
   * Drawable resource drawn until the load finishes.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> placeholder(@androidx.annotation.DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  /**
   * Adds requestListener to any listeners already on the request instead of replacing them.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> addListener(@androidx.annotation.Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  /**
   * Chooses how the source is scaled down while decoding.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> downsample(@androidx.annotation.NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  /**
   * The optional* variants skip the transformation for resource types it cannot be applied to
   * instead of failing.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest) super.optionalCenterCrop();
  }

  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest) super.optionalCenterInside();
  }

  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest) super.optionalFitCenter();
  }

  /**
   * Fixed size in pixels; for example, override(300, 300) decodes for a 300 by 300 target whatever
   * the view measures.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  /**
   * Sets this request's priority relative to other pending loads.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> priority(@androidx.annotation.NonNull com.bumptech.glide.Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * Sets a value for an Option; T ties the value's type to the option's type.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final <T> GlideRequest<TranscodeType> set(@androidx.annotation.NonNull com.bumptech.glide.load.Option<T> option, @androidx.annotation.NonNull T value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  /**
   * The key becomes part of the cache key, so changing it bypasses cached results.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> signature(@androidx.annotation.NonNull com.bumptech.glide.load.Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  /**
   * Passing true keeps this load out of the memory cache.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  /**
   * Lets this load run on Glide's animation thread pool.
   */
  @androidx.annotation.NonNull
  @androidx.annotation.CheckResult
  @SuppressWarnings({"unchecked", "CheckResult"})
  public final GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
  }
              /**
               * The model is a string such as a file path or URL; the result is cast back so that
               * options can follow.
               */
              public final GlideRequest<TranscodeType> load(String string) {
              return (GlideRequest<TranscodeType>) super.load(string);
              }


              /**
               * Loads from a content or file Uri.
               */
              public final GlideRequest<TranscodeType> load(Uri bitmap) {
              return (GlideRequest<TranscodeType>) super.load(bitmap);
              }
  /**
   * Loads the Android resource with this id.
   */
  public final GlideRequest<TranscodeType> load(Integer bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  /**
   * Accepts any model type; Glide picks a loader by the model's runtime class, and a class with no
   * registered loader fails when the request runs.
   */
  public final GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }



}
