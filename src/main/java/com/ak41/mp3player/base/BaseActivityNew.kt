/*
 * Generic base activity around a ViewBinding. onCreate forces light mode, sets the binding root as
 * content, and runs the hooks in order: initView, initAction, observer. It then routes back
 * presses to pressBack. The lifecycle and menu overrides are final, so subclasses customize only
 * through these hooks.
 */
package com.ak41.mp3player.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding

abstract class BaseActivityNew<B : ViewBinding> : BaseActivity2() {

    var _binding: B? = null
    /**
     * Throws if used before onCreate assigns _binding or after onDestroy clears it.
     */
    val binding: B
        get() = _binding!!
    val requireCustomBack = true

    abstract fun getViewBinding(): B

    open fun initView() {
        //Nothing
    }

    open fun initAction() {
        //Nothing
    }

    open fun observer() {
        //Nothing
    }

    @SuppressLint("SourceLockedOrientationActivity")
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The night mode is set only when it differs, which avoids needless app-wide recreation.
        if (AppCompatDelegate.getDefaultNightMode()
            != AppCompatDelegate.MODE_NIGHT_NO
        ) {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
        }
        _binding = getViewBinding()
        setContentView(_binding!!.root)

        // Below API 23 this replaces the transparent status bar from BaseActivity2 with black.
        if (Build.VERSION.SDK_INT < 23) {
            getWindow().setStatusBarColor(Color.BLACK)
        }

        initView()
        initAction()
        observer()

        if (requireCustomBack) {
            // The enabled callback takes over back handling, so with the default empty pressBack,
            // back does nothing.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    pressBack()
                }
            })
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    open fun pressBack() {
        //Nothing
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up button goes through the dispatcher, so it also ends in pressBack.
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
