/*
 * Groups unrelated helpers in one class with no instance fields: hex formatting for bytes and
 * longs, a Glide transcoder that turns a GIF drawable's decoder data into a byte resource, two
 * coroutine cancellation helpers, and two single-method callbacks. No method reads or writes
 * instance state, so the two instances behave the same and the calls need no particular order.
 */
package com.ak41.mp3player;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.gms.internal.ads.zzdhd;
import com.google.android.gms.internal.ads.zzdjw;
import com.google.android.gms.internal.measurement.zzpr;
import com.google.android.gms.internal.measurement.zzps;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeg;
import com.google.android.gms.measurement.internal.zzeh;
import com.google.android.material.datepicker.DateSelector;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;

public final class R$id implements ResourceTranscoder, zzdjw, zzed {
    public static final R$id INSTANCE = new R$id();
    public static final R$id SECOND_INSTANCE = new R$id();

    /**
     * Integer.toHexString sign-extends the byte, so (byte) 10 gives the digit a but (byte) -1
     * gives ffffffff, and no zero padding is added.
     */
    public static String asHex(byte b) {
        return DateSelector.m("0x").append(Integer.toHexString(b)).toString();
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // A read-only view has its own position, so the reads below do not move the decoder's
        // buffer.
        ByteBuffer buffer = ((GifDrawable) resource.get()).state.frameLoader.gifDecoder.getData().asReadOnlyBuffer();
        AtomicReference reference = ByteBufferUtil.BUFFER_REF;
        ByteBufferUtil.SafeArray array;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] bs = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            array = new ByteBufferUtil.SafeArray(bs, arrayOffset, limit);
        } else {
            array = null;
        }
        byte[] bs;
        // Use the backing array directly only when it covers the whole buffer
        if (array != null && array.offset == 0 && array.limit == array.data.length) {
            bs = buffer.array();
        } else {
            // Copies bytes from index 0 up to the limit into a fresh array; with a limit of 1024
            // the result holds exactly 1024 bytes, whatever the capacity.
            ByteBuffer copy = buffer.asReadOnlyBuffer();
            bs = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(bs);
        }
        return new BytesResource(bs);
    }

    @Override
    public Object zza_3() {
        zzeg flagHolder = zzeh.zza_4;
        return ((zzps) zzpr.zza.zzb.zza()).zza();
    }

    /**
     * Long.toHexString treats the value as unsigned, so -1L gives sixteen f digits and 255L gives
     * ff.
     */
    public static String asHex(long j) {
        return DateSelector.m("0x").append(Long.toHexString(j)).toString();
    }

    public static final void cancel(CoroutineContext coroutineContext, CancellationException cancellationException) {
        // Does nothing when the context carries no Job.
        Job job = coroutineContext.get(Job.Key.$$INSTANCE);
        if (job != null) {
            job.cancel(cancellationException);
        }
    }

    public static final void ensureActive(Job job) {
        // A job that is cancelled or already completed is not active, so in either state this
        // throws the job's cancellation exception.
        if (job.isActive()) {
            return;
        }
        throw job.getCancellationException();
    }

    /**
     * Throws ClassCastException if the argument is not a zzdhd.
     */
    @Override
    public void zza(Object obj) {
        ((zzdhd) obj).zza();
    }
}
