/*
 * Produces a black-tinted, alpha-scaled copy of a bitmap in a background loader and passes it to a
 * callback as well as returning it.
 */
package com.ak41.mp3player.data.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.ak41.mp3player.R;
import com.ak41.mp3player.base.BaseAsyncTaskLoader;

public final class ChangeColorBitmapAsync extends BaseAsyncTaskLoader<Bitmap> {
    public CallbackChangeColor callbackChangeColor;
    public Bitmap sourceBitmap;
    public int alpha, color;
    public interface CallbackChangeColor {
        void onChangeComplete(Bitmap icon);
    }

    /**
     * The tint color is always the black color resource; alpha is the 0 to 255 value later given
     * to Paint.setAlpha.
     */
    public ChangeColorBitmapAsync(CallbackChangeColor callbackChangeColor, Context context, Bitmap sourceBitmap, int alpha) {
        super(context);
        this.callbackChangeColor = callbackChangeColor;
        this.sourceBitmap = sourceBitmap;
        this.color = context.getResources().getColor(R.color.black);
        this.alpha = alpha;
    }

    @Nullable
    @Override
    public Bitmap loadInBackground() {
        Bitmap bmp = this.sourceBitmap;
        bmp = bmp.copy(bmp.getConfig(), true);

        Paint paint = new Paint();
        // LightingColorFilter multiplies each RGB channel by the black color's channel and then
        // adds 1 to blue, so the drawn pixels keep their shape and alpha but lose their color;
        // alpha 128 then roughly halves the opacity.
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        paint.setAlpha(alpha);

        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmp, 0, 0, paint);
        // The callback runs on whichever thread executes loadInBackground, before the result is
        // returned.
        callbackChangeColor.onChangeComplete(result);
        return result;
    }
}
