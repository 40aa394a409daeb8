/*
 * Wraps every lifecycle observer so that it passes a value on only while a pending flag, raised by
 * setValue, is still up; the first wrapper to see the value lowers the flag. When LiveData
 * re-sends the latest value to an observer that resumes or is recreated, the flag is already down
 * and the value is held back.
 */
package com.ak41.mp3player.utils.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events: a value set is delivered once to a lifecycle observer, not again
 * on a configuration change. Observers added with observeForever get every value.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, t -> {
            // compareAndSet lowers the flag in the same step that reads it, so with several
            // lifecycle observers only the first one called receives each value.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }
}
