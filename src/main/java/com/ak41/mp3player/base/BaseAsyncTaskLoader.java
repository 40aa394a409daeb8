package com.ak41.mp3player.base;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class BaseAsyncTaskLoader<T> extends AsyncTaskLoader<T> {


  /**
   * Holds the most recent result from deliverResult. The value is kept even after the loader is
   * reset.
   */
  public T mData;
  // The application context, as Loader keeps it, for the subclasses' queries and helpers.
  public Context mContext;
  public BaseAsyncTaskLoader(Context context) {
    super(context);
    mContext = getContext();
  }


  // Only keeps the latest result; nothing is passed on to listeners here.
  @Override
  public final void deliverResult(T data) {
    boolean reset = isReset();
    this.mData = data;
  }

  /**
   * Results from cancelled loads are dropped without being stored.
   */
  @Override
  public final void onCanceled(T data) {
  }
}
