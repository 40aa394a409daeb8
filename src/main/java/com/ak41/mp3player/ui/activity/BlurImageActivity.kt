/*
 * Shows the image from the "PATH" extra with a blur and a brightness shift set by two seek bars,
 * and redraws the preview on every change. Apply renders the same effect into a bitmap on a worker
 * thread and writes it as a PNG in the app's external files folder. It stores that path in
 * baseConfig before finishing. Preview and saved file share brightnessFilter and the blur
 * settings, so they match.
 */
package com.ak41.mp3player.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.widget.SeekBar
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.databinding.ActivityBlurImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.simplemobiletools.commons.extensions.baseConfig
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File
import java.io.FileOutputStream

/**
 * The last step of picking a gallery image as the app background: the cropped image ("PATH") is
 * blurred and darkened or lightened with the two seek bars, and Apply stores the result as the
 * background image in place of a theme.
 */
class BlurImageActivity : BaseActivity2() {
    lateinit var binding: ActivityBlurImageBinding
    var path: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlurImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        path = intent.getStringExtra("PATH")
        binding.seekBarBlur.max = 25
        binding.seekBrightness.max = 200
        // 100 is the neutral point: brightnessFilter subtracts 100, so progress 0 darkens by 100
        // and 200 lightens by 100.
        binding.seekBrightness.progress = 100
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = showPreview()
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        }
        binding.seekBarBlur.setOnSeekBarChangeListener(listener)
        binding.seekBrightness.setOnSeekBarChangeListener(listener)
        // The progress set above ran before the listener existed, so the first preview is drawn
        // here.
        showPreview()
        binding.btnApplyEffect.setOnClickListener { applyEffect() }
    }

    /** The image with the chosen blur (radius 0 to 25) and brightness (-100 to +100). */
    private fun showPreview() {
        val file = File(path ?: return)
        val request = Glide.with(this).load(file)
        // Progress 0 skips BlurTransformation, so the image loads unblurred.
        val blur = binding.seekBarBlur.progress
        (if (blur > 0) request.apply(RequestOptions.bitmapTransform(BlurTransformation(blur, 3))) else request)
            .into(binding.imvImage)
        binding.imvImage.colorFilter = brightnessFilter()
    }

    private fun brightnessFilter(): ColorMatrixColorFilter {
        // Adds the same shift to red, green and blue and leaves alpha alone. At progress 150 a
        // pixel of 100,100,100 becomes 150,150,150, and results clamp to 0 to 255.
        val shift = (binding.seekBrightness.progress - 100).toFloat()
        return ColorMatrixColorFilter(
            ColorMatrix(
                floatArrayOf(
                    1f, 0f, 0f, 0f, shift,
                    0f, 1f, 0f, 0f, shift,
                    0f, 0f, 1f, 0f, shift,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        )
    }

    private fun applyEffect() {
        val source = File(path ?: return)
        val blur = binding.seekBarBlur.progress
        val filter = brightnessFilter()
        // Disabled while the worker runs so Apply cannot start a second save; only the failure
        // path enables it again.
        binding.btnApplyEffect.isEnabled = false
        Thread {
            try {
                val request = Glide.with(applicationContext).asBitmap().load(source)
                // submit().get() blocks until Glide delivers the bitmap, which is why this runs
                // off the main thread.
                val bitmap = (if (blur > 0) request.apply(RequestOptions.bitmapTransform(BlurTransformation(blur, 3))) else request)
                    .submit().get()
                // The preview's filter sat on the ImageView, so it is drawn into a new bitmap here
                // to bake it into the pixels.
                val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                Canvas(result).drawBitmap(bitmap, 0f, 0f, Paint().apply { colorFilter = filter })
                // A fixed name, so each Apply overwrites the last result.
                val out = File(getExternalFilesDir(null), "wallpaper_blur.png")
                FileOutputStream(out).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
                runOnUiThread {
                    baseConfig.backgroundImageLibrary = out.absolutePath
                    baseConfig.backgroundInApp = baseConfig.not_use_theme_in_app
                    finish()
                }
            } catch (e: Exception) {
                runOnUiThread { binding.btnApplyEffect.isEnabled = true }
            }
        }.start()
    }
}
