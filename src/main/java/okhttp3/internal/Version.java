/*
 * Gathers unrelated static helpers (a device manufacturer check, a YouTube load-or-cue switch, an
 * int hash mixer and a main-thread test) alongside an object that serves as a Glide encoder
 * writing a GIF's undecoded source bytes to a file. INSTANCE and FALLBACK are two distinct
 * objects, and neither constructor keeps any state.
 */
package okhttp3.internal;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.gms.internal.ads.zzbzu;
import com.google.android.gms.internal.ads.zzdy;
import com.google.android.gms.internal.ads.zzle;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeg;
import com.google.android.gms.measurement.internal.zzeh;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okio.Base64;

public final class Version implements zzbzu, zzdy, ResourceEncoder, zzed, HeartBeatConsumer {
    public static final Version INSTANCE = new Version();
    public static final Version FALLBACK = new Version();

    public Version() {}

    public Version(Context context) {}

    public static boolean isDateInputKeyboardMissingSeparatorCharacters() {
        String manufacturer = Build.MANUFACTURER;
        // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale; only
        // the manufacturer strings "lge" and "samsung", in any letter case, return true.
        return manufacturer.toLowerCase(Locale.ENGLISH).equals("lge") || manufacturer.toLowerCase(Locale.ENGLISH).equals("samsung");
    }

    public static final void loadOrCueVideo(YouTubePlayer youTubePlayer, boolean shouldLoad, String videoId, float startSeconds) {
        Base64.checkParameterIsNotNull(youTubePlayer, "$this$loadOrCueVideo");
        Base64.checkParameterIsNotNull(videoId, "videoId");

        // Both calls get the same id and start offset in seconds; the flag only picks loadVideo
        // over cueVideo.
        if (shouldLoad) youTubePlayer.loadVideo(videoId, startSeconds);
        else youTubePlayer.cueVideo(videoId, startSeconds);
    }

    public static int mixHash(int i) {
        // Widening to long before multiplying and casting back keeps the low 32 bits, the same as
        // int overflow; the product is rotated left by 15 bits and then multiplied again with
        // wraparound.
        return (int) (Integer.rotateLeft((int) (((long) i) * -862048943), 15) * 461845907);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE tells Glide to cache the original undecoded data rather than a transformed
        // result.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        // obj must be a Resource wrapping a GifDrawable, or the casts throw.
        GifDrawable drawable = (GifDrawable) ((Resource) obj).get();
        boolean success = false;
        try {
            // The read-only view has its own position and limit, so writing it out leaves the
            // decoder's buffer position unchanged.
            ByteBufferUtil.toFile(drawable.state.frameLoader.gifDecoder.getData().asReadOnlyBuffer(), file);
            success = true;
        } catch (IOException e) {
            // On an I/O error the method returns false instead of throwing; level 5 is Log.WARN.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }
        return success;
    }

    @Override
    public void zza() {

    }

    @Override
    public Object zza_5() {
        zzeg flag = zzeh.zza;
        return (zzpc.zza.zza().zzf());
    }

    @Override
    public void zza(Object obj) {
        zzle value = (zzle) obj;
    }

    /**
     * Whether the current calling thread is the Main Thread.
     */
    public static final boolean isMainThread() {
        // A thread without a Looper gets null here, which never equals the main Looper, so the
        // result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
