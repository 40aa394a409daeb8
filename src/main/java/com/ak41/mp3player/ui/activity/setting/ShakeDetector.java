package com.ak41.mp3player.ui.activity.setting;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Counts shakes from accelerometer events and skips to the next track when the count matches the
 * "shake_count" preference.
 */
public final class ShakeDetector implements SensorEventListener {
    public int mShakeCount;

    public OnShakeListener mListener;

    public long mShakeTimestamp;

    @Override
    public final void onSensorChanged(SensorEvent event) {

        if (mListener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;
            // Acceleration in units of g; a device at rest reads about 1.0, so only a jolt above
            // 2.7 g counts.
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
            if (gForce > 2.7f) {
                long now = System.currentTimeMillis();
                // Ignore shakes that come too close to the previous one
                if (mShakeTimestamp + 500L > now) {
                    return;
                }
                // Start counting again after a pause between shakes
                if (mShakeTimestamp + 1000L < now) {
                    mShakeCount = 0;
                }

                mShakeTimestamp = now;
                // Shakes 500–1000 ms apart accumulate; a pause over 1000 ms starts again at 1.
                int shakeCount = mShakeCount + 1;
                mShakeCount = shakeCount;
                // The listener skips when the count matches the "shake_count" preference. With
                // "shake_count" 3, shake 3 skips, and shakes 4 and on do nothing until a pause
                // resets the count.
                mListener.onShake(shakeCount);
                Log.e("hnv12212", "onShake: " + shakeCount);

            }
        }

    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    public interface OnShakeListener {
        void onShake(int count);
    }
}
