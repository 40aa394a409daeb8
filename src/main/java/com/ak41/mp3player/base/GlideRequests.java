/*
 * RequestManager that hands out GlideRequest builders and stores its default options as
 * GlideOptions. as() is the one place where builders are created. asDrawable, asBitmap and the
 * load methods go through the parent methods, which reach as(), so their casts to GlideRequest
 * hold.
 */
package com.ak41.mp3player.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class GlideRequests extends com.bumptech.glide.RequestManager {
  public GlideRequests(
          @NonNull com.bumptech.glide.Glide glide,
          @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
          @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
          @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public final void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions toSet) {
    // Plain RequestOptions are copied into a new GlideOptions, so the stored defaults are always a
    // GlideOptions.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  @NonNull
  @CheckResult
  @Override
  public final <ResourceType> GlideRequest<ResourceType> as(
          @NonNull Class<ResourceType> resourceClass) {

    // Each builder gets this manager, so its requests follow the lifecycle passed to the
    // constructor.
    return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
  }

  @NonNull
  @CheckResult
  @Override
  public final GlideRequest<android.graphics.drawable.Drawable> asDrawable() {
    return (GlideRequest<android.graphics.drawable.Drawable>) super.asDrawable();
  }



  @NonNull
  @Override
  public final GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }
                      /**
                       * Each load starts a Drawable request; call asBitmap first to get a Bitmap
                       * instead.
                       */
                      public final GlideRequest<Drawable> load (@Nullable String bitmap) {
                      return (GlideRequest<android.graphics.drawable.Drawable>) super.load(bitmap);
                      }


                      public final GlideRequest<Drawable> load (@Nullable Uri bitmap) {
                      return (GlideRequest<android.graphics.drawable.Drawable>) super.load(bitmap);
                      }
  public final GlideRequest<Drawable> load (@Nullable Integer bitmap) {
    return (GlideRequest<android.graphics.drawable.Drawable>) super.load(bitmap);
  }



}
