/*
 * Wraps one untyped object that each method casts to a different type, so a given instance only
 * works with the method matching what it was built with. The encode path treats that object as a
 * Glide ArrayPool and streams an InputStream into a file through a pooled 64 KiB buffer, reporting
 * success as a boolean. Any throwable from encode is passed on unchanged through rethrow.
 */
package org.jaudiotagger.audio.aiff;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.google.android.gms.ads.nonagon.signalgeneration.zzac;
import com.google.android.gms.internal.ads.zzdwq;
import com.google.android.gms.internal.ads.zzeyo;
import com.google.android.gms.internal.ads.zzftp;
import com.google.android.gms.internal.ads.zzfuf;
import com.google.android.gms.internal.ads.zzfut;
import com.google.android.gms.internal.measurement.zzhn;
import com.google.android.gms.internal.measurement.zzia;
import com.google.android.gms.internal.measurement.zzih;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExtDouble implements Encoder,zzfuf,zzftp,zzih {
    public Object _rawData;

    public ExtDouble(Object rawData) {
        this._rawData = rawData;
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        try {
            InputStream inputStream = (InputStream) obj;
            // The buffer is borrowed from the pool and must go back in the finally block once
            // copying stops.
            byte[] buffer = ((ArrayPool) this._rawData).get(65536, byte[].class);
            boolean success = false;
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                // Closing before setting success means a failed flush on close counts as failure;
                // the finally block then closes again and ignores any error.
                outputStream.close();
                success = true;
            } catch (IOException e) {
                // Level 3 is Log.DEBUG; errors are only logged, and the method returns false.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeX) {
                    }
                }
                ((ArrayPool) this._rawData).put(buffer);
            }
            return success;
        } catch (Throwable e) {
            // Anything that escapes, such as a ClassCastException from the casts, reaches the
            // caller as is, not wrapped.
            throw rethrow(e);
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the original throwable is
        // thrown without the compiler demanding a throws clause; the RuntimeException return type
        // lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    @Override
    public void zza(Throwable throwable) {

    }

    @Override
    public zzfut zza_2() {
        return ((zzac) this._rawData).zzR(((zzac) this._rawData).zzg, null, "BANNER", null, null).zzc();
    }

    @Override
    public void zzb(Object obj) {
        ((zzdwq) this._rawData).zzb.zzb((zzeyo) obj);
    }

    @Override
    public Object zza() {
        // Here the stored object must be a Context.
        Context context = (Context) _rawData;
        Object flag = zzia.zzd;
        return (zzhn.zza(context));
    }
}
