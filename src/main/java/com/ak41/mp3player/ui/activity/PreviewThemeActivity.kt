/*
 * Lets the user preview and choose an in-app background. A screenshot named in the intent is shown
 * inside a phone frame, and a horizontal list offers the theme resources in
 * ThemeUtils.mListThemeID. Tapping any entry after the first saves its id to
 * baseConfig.backgroundInApp and applies it at once. The first entry opens the system image
 * picker; the picked image goes to UCropActivity, and a successful crop sends the cropped file
 * path to BlurImageActivity. mListTheme is rebuilt from the id list and the saved setting in
 * onCreate, onResume and after a cancelled pick, then handed to the adapter.
 */
package com.ak41.mp3player.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.ThemeAdapter
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.data.model.Theme
import com.ak41.mp3player.databinding.ActivityPreviewThemeBinding
import com.ak41.mp3player.utils.LoadUtils
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.views.ThemeUtils
import com.yalantis.ucrop.UCropActivity
import java.io.File

class PreviewThemeActivity : BaseActivity2() {
    lateinit var binding: ActivityPreviewThemeBinding
    /**
     * Request code for the gallery pick; onActivityResult matches on it.
     */
    val PICK_IMAGE = 1
    /**
     * Shared selection state: one Theme per id, in the same order as ThemeUtils.mListThemeID, so
     * list positions match adapter positions.
     */
    var mListTheme: ArrayList<Theme> = ArrayList()

    /**
     * onResume also runs right after onCreate, so the list is always rebuilt here from whatever
     * baseConfig holds when the activity comes to the foreground.
     */
    override fun onResume() {
        super.onResume()
        mListTheme.clear()
        for (item in ThemeUtils.mListThemeID) {
            val itemList = Theme(item)
            if (item == baseConfig.backgroundInApp) {
                itemList.isSelected = true
            }
            mListTheme.add(itemList)
        }
        // When the saved value equals not_use_theme_in_app, the first entry (the gallery picker)
        // is flagged, and the background is read from the saved image file. Any read failure is
        // only printed, and the previous background stays.
        if (baseConfig.backgroundInApp == baseConfig.not_use_theme_in_app) {
            mListTheme.first().isSelected = true
            try {
                val path: String = baseConfig.backgroundImageLibrary
                val uri: Uri = Uri.fromFile(File(path))
                val inputStream = contentResolver.openInputStream(uri)
                val drawable = Drawable.createFromStream(inputStream, uri.toString())
                binding.imvThemeApp.background = drawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        adapterTheme.updateTheme(mListTheme)
    }


    /**
     * Built lazily on first access; clicks pass both the Theme and its position to selectTheme.
     */
    val adapterTheme: ThemeAdapter by lazy { ThemeAdapter(itemClick = ::selectTheme) }
    /**
     * Registered as a field initializer, so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    val cropImageForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                it.data?.let {
                    // Reads the output Uri under the uCrop extra key; the !! throws if that extra
                    // is absent.
                    val resultUri = it.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!
                    val path = resultUri.path
                    val inta = Intent(this, BlurImageActivity::class.java)
                    inta.putExtra("PATH", path)
                    startActivity(inta)

                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewThemeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The screenshot is loaded through a listener; only the bitmap callback updates the
        // preview, and the other callbacks do nothing.
        LoadUtils.getBitmapFromPath(this,
            intent?.getStringExtra("path_screenshort").toString(),
            object : LoadUtils.OnLoadBitmapListener {
                override fun onLoadSuccess(path: String) {

                }

                override fun onLoadSuccess(bmp: Bitmap, path: String) {
                    binding.imvThemeApp.setImageBitmap(bmp)
                }

                override fun onLoadFailed(message: String) {

                }

            })
        binding.rcvListTheme.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rcvListTheme.adapter = adapterTheme
        // Stays 0 when no id matches the saved setting, so the list then scrolls to the start.
        var positionCurrent = 0
        for (item in ThemeUtils.mListThemeID) {
            val itemList = Theme(item)
            if (item == baseConfig.backgroundInApp) {
                itemList.isSelected = true
                // indexOf returns the first matching index, which equals this item's position
                // unless an id appears twice.
                positionCurrent = ThemeUtils.mListThemeID.indexOf(item)
            }
            mListTheme.add(itemList)
        }

        if (baseConfig.backgroundInApp == baseConfig.not_use_theme_in_app) {
            mListTheme.first().isSelected = true

        }
        adapterTheme.updateTheme(mListTheme)

        binding.rcvListTheme.smoothScrollToPosition(positionCurrent)


        if(baseConfig.backgroundInApp == baseConfig.not_use_theme_in_app){
            try {
                val path: String = baseConfig.backgroundImageLibrary
                val uri: Uri = Uri.fromFile(File(path))
                val inputStream = contentResolver.openInputStream(uri)
                val drawable = Drawable.createFromStream(inputStream, uri.toString())
                binding.imvThemeApp.background = drawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else {
            // A normal theme: the saved value is used directly as a drawable resource id.
            binding.imvThemeApp.setBackgroundResource(baseConfig.backgroundInApp)
        }
        binding.imvPhone.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_phone_bg_1)

        binding.ivBack.setOnClickListener {
            finish()
        }

    }


    fun selectTheme(item: Theme, position: Int) {
        // Position 0 is the gallery entry; its Theme id is not saved.
        if (position == 0) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT

            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                PICK_IMAGE
            )
        } else {
            // The setting is saved before the window and preview are repainted, so a later
            // onResume rebuild marks this item.
            baseConfig.backgroundInApp = item.id
            window.decorView.setBackgroundResource(item.id)
            binding.imvThemeApp.setBackgroundResource(item.id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // send the picked image to the cropper
        if (requestCode == PICK_IMAGE && data != null && data.data != null && resultCode == RESULT_OK) {
            val imageuri = data.data!!
            val width: Int
            val height: Int
            val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay // deprecated
            width = display.width // deprecated
            height = display.height // deprecated
            // Fixed file name in the app's external files directory, so each crop overwrites the
            // last one.
            val destinationUri = Uri.fromFile(
                File(
                    this.getExternalFilesDir(null)?.absolutePath,
                    "wallpaper_gallery_.png"
                )
            )
            val cropIntent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("com.yalantis.ucrop.InputUri", imageuri)
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri)
            cropIntent.setClass(this, UCropActivity::class.java)
            cropIntent.putExtras(bundle)
            // Launched through cropImageForResult, so the crop result is handled there and not in
            // this method.
            cropImageForResult.launch(cropIntent)

        }

        // On a cancelled pick, the list is rebuilt so the selection again matches the saved
        // setting.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_CANCELED) {
            mListTheme.clear()
            for (item in ThemeUtils.mListThemeID) {
                val itemList = Theme(item)
                if (item == baseConfig.backgroundInApp) {
                    itemList.isSelected = true
                }
                mListTheme.add(itemList)
            }
            adapterTheme.updateTheme(mListTheme)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()

    }
    
}
