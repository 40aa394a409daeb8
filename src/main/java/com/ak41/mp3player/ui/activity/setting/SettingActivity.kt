/*
 * Shows the settings screen and stores each option through PreferenceUtils: shake count, headphone
 * pause, lock-screen player with its clock format and background, language and font size, plus
 * feedback and share actions. init() copies the stored values into the labels and switches, and
 * runs from both onCreate and onResume, so the views are refreshed whenever the screen comes back
 * to the foreground. Most rows open a small Dialog. The radio choice made there is written to
 * preferences and shown in the row's label, and then the dialog is dismissed. Language and font
 * size changes also recreate this activity and post a sticky ResetActivity event. The lock-screen
 * toggle may first go through the system overlay permission screen, whose result returns in
 * onActivityResult under request code 99.
 */
package com.ak41.mp3player.ui.activity.setting

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.AdapterLanguage
import com.ak41.mp3player.base.BaseActivity
import com.ak41.mp3player.bus.ResetActivity
import com.ak41.mp3player.data.model.Language
import com.ak41.mp3player.ui.dialog.DialogPickerTimeClickListener
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.utils.LanguageUtils
import com.ak41.mp3player.utils.MusicUtils
import com.ak41.mp3player.utils.PreferenceUtils
import com.simplemobiletools.commons.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class SettingActivity : BaseActivity() {
    /**
     * Language dialog; selectLanguage dismisses it through this field after a row is picked.
     */
    var mDialog: Dialog? = null
    /**
     * Assigned on each click of either the shake row or the font size row before any use; both
     * listeners dismiss through this field, so it holds whichever of the two dialogs was created
     * last.
     */
    lateinit var dialogChooseShake: Dialog
    /**
     * Shared by the time format and lock-screen background dialogs, which both reuse the same
     * layout.
     */
    var mDialogFormatTime: Dialog? = null
    /**
     * Built on first use with selectLanguage as its callback, so tapping a row in the language
     * list ends up in selectLanguage.
     */
    val adapterLanguage: AdapterLanguage by lazy {
        AdapterLanguage(::selectLanguage)
    }

    /**
     * Stored language code mirrored in memory; empty stands for the system default entry. It is
     * refreshed by init() and selectLanguage, and it is read when the language dialog marks and
     * scrolls to the current row.
     */
    var mLanguageCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Fills the views from preferences before any listener is attached; onResume repeats this
        // call.
        init()
        ivBack2.setSafeOnClickListener {
            finish()
        }

        // Opens a three-choice dialog for the shake count (0, 1 or 2) stored under "shake_count".
        ctl_shake_1_time.setSafeOnClickListener {
            dialogChooseShake = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            dialogChooseShake.setContentView(R.layout.dialog_choose_shake_phone)

            // Clearing FLAG_BLUR_BEHIND with AND-NOT removes only that bit and leaves every other
            // window flag as it was.
            val window: Window = dialogChooseShake.window!!
            val windowParams: WindowManager.LayoutParams = window.attributes
            windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
            window.attributes = windowParams
            dialogChooseShake.window?.attributes?.windowAnimations = R.style.DialogAnimation
            dialogChooseShake.window?.setBackgroundDrawableResource(android.R.color.transparent)

            val rect = Rect()
            val root: View = window.decorView
            root.getWindowVisibleDisplayFrame(rect)
            // Width is 85% of the visible frame read from the dialog's decor view, e.g. 1080 px
            // gives 918 px; the height wraps the content.
            window.setLayout((rect.width() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

            dialogChooseShake.show()

            val group: RadioGroup = dialogChooseShake.findViewById(R.id.rg_dialog_shake_phone)
            val rb0: RadioButton = dialogChooseShake.findViewById(R.id.rb_0)
            val rb1: RadioButton = dialogChooseShake.findViewById(R.id.rb_1)
            val rb2: RadioButton = dialogChooseShake.findViewById(R.id.rb_2)
            val llPositive: ConstraintLayout = dialogChooseShake.findViewById(R.id.ll_positive)

            // The stored choice is checked before the listener is attached, so this initial check
            // does not re-save the value or close the dialog; a value outside 0–2 leaves every
            // button unchecked.
            when (PreferenceUtils.getInstance(this).getInt("shake_count")) {
                0 -> rb0.isChecked = true
                1 -> rb1.isChecked = true
                2 -> rb2.isChecked = true
            }

            // One tap saves the count, updates both labels on the settings screen and closes the
            // dialog.
            group.setOnCheckedChangeListener { _, _ ->
                when (group.checkedRadioButtonId) {
                    R.id.rb_0 -> run {
                        PreferenceUtils.getInstance(this).putInt("shake_count", 0)
                        tv_shake_phone.text = getString(R.string.shake_off)
                        tv_shake_phone_hint.text = getString(R.string.shake_off)
                    }
                    R.id.rb_1 -> run {
                        PreferenceUtils.getInstance(this).putInt("shake_count", 1)
                        tv_shake_phone.text = getString(R.string.shake_1_time)
                        tv_shake_phone_hint.text = getString(R.string.shake_1time_to_change_music_hint)
                    }
                    R.id.rb_2 -> run {
                        PreferenceUtils.getInstance(this).putInt("shake_count", 2)
                        tv_shake_phone.text = getString(R.string.shake_2_time)
                        tv_shake_phone_hint.text = getString(R.string.shake_2time_to_change_music_hint)
                    }
                }
                dialogChooseShake.dismiss()
            }
        }

        // Inverts the stored "headphone" flag and keeps the switch in step with it.
        llAutoPauseWhenHeadphone.setOnClickListener {
            if (PreferenceUtils.getInstance(this).getBooleanDefaultTrue("headphone")) {
                switchHeadphone.isChecked = false
                PreferenceUtils.getInstance(this).putBoolean("headphone", false)
            } else {
                switchHeadphone.isChecked = true
                PreferenceUtils.getInstance(this).putBoolean("headphone", true)
            }
        }

        llAutoPauseWhenIncomming.setOnClickListener(DialogPickerTimeClickListener(this, 1))

        // On Android Q and later the toggle needs overlay permission; without it, a permission
        // dialog is shown instead and the stored value stays unchanged.
        llLockScreenPlayer.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !MusicUtils.checkOverlayPermission(this)
            ) {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                val view = android.view.LayoutInflater.from(this).inflate(R.layout.dialog_permission, null)
                view.findViewById<TextView>(R.id.tv_title).text = this.getString(R.string.permission_overlay_lockscreeen)
                view.findViewById<TextView>(R.id.tv_content).text = this.getString(R.string.content_permission_overlay_lockscreen)

                // Same sizing rule as the other dialogs: 85% of the visible frame width, wrapped
                // height.
                val rect = Rect()
                dialog.window?.decorView?.getWindowVisibleDisplayFrame(rect)
                dialog.window?.setLayout((rect.width() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.setContentView(view)

                val tvAllow = view.findViewById<TextView>(R.id.tv_allow)
                tvAllow.setOnClickListener {
                    // The dialog only appears on Q and later, so this M check always passes here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this)) {
                            // result is handled in onActivityResult with request code 99
                            startActivityForResult(
                                Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + this.packageName)
                                ), 99
                            )
                        }
                    }
                    // The dialog is dismissed whether or not the settings screen was opened.
                    dialog.dismiss()
                }

                val tvDeny = view.findViewById<TextView>(R.id.tv_deny)
                tvDeny.setOnClickListener {
                    dialog.dismiss()
                }

                dialog.show()
            } else {
                // Without the permission branch, a tap simply flips "lockscreen_player" and
                // mirrors it on the switch.
                if (PreferenceUtils.getInstance(this).getBoolean("lockscreen_player")) {
                    switchLockScreenPlayer.isChecked = false
                    PreferenceUtils.getInstance(this).putBoolean("lockscreen_player", false)
                } else {
                    switchLockScreenPlayer.isChecked = true
                    PreferenceUtils.getInstance(this).putBoolean("lockscreen_player", true)
                }
            }
        }

        // Opens the language picker: a list of "system default" followed by every code in
        // LanguageUtils.mLanguageCodeList.
        ctl_language.setSafeOnClickListener {
            mDialog = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            mDialog?.setContentView(R.layout.dialog_choose_language)
            mDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

            val rect = Rect()
            val window = mDialog?.window
            val root = window?.decorView
            root?.getWindowVisibleDisplayFrame(rect)
            // Unlike the other dialogs, both sides are fixed: 80% of the visible frame, e.g.
            // 1080×2000 gives 864×1600.
            window?.setLayout((rect.width() * 0.8f).toInt(), (rect.height() * 0.8f).toInt())


            val rvLanguage = mDialog?.findViewById<RecyclerView>(R.id.rvLanguage)
            rvLanguage?.apply {
                layoutManager = LinearLayoutManager(this@SettingActivity)
                adapter = adapterLanguage
            }

            // Tells the adapter which code is current so it can mark that row.
            adapterLanguage.mLanguage = mLanguageCode

            val data = arrayListOf<Language>()
            // The empty code marks the system default entry; picking it stores "" and init() then
            // shows the system default label.
            val systemDefault = Language("", this.getString(R.string.system_default))
            data.add(systemDefault)


            LanguageUtils.mLanguageCodeList.forEach { languageCode ->
                val locale = Locale(languageCode)
                // Each language is named in its own locale, so a code such as "fr" is listed in
                // French rather than in the current UI language.
                val languageName = locale.getDisplayName(locale)
                data.add(Language(languageCode, languageName))
            }

            // The adapter's list is replaced, not appended to, so reopening the dialog does not
            // duplicate rows.
            adapterLanguage.mAllLanguage.clear()
            adapterLanguage.mAllLanguage.addAll(data)
            adapterLanguage.notifyDataSetChanged()

            // Scrolling waits for the first layout pass, because the list has no measured rows
            // until then.
            val vto: ViewTreeObserver? = rvLanguage?.viewTreeObserver
            vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Adapter position is the code's list index plus one, because system default
                    // sits at 0. With 20 codes and the current code at index 5, 5 < 16 so the list
                    // scrolls to 9, pulling row 6 a few rows into view; at index 18 it scrolls to
                    // 19, the row itself. An empty code scrolls to the top.
                    val position: Int =
                        if (mLanguageCode.isNotEmpty()) {
                            val llm = LanguageUtils.mLanguageCodeList
                            val moveTo =
                                if (llm.indexOf(mLanguageCode) < llm.size - 4) {
                                    llm.indexOf(mLanguageCode) + 4
                                } else {
                                    llm.indexOf(mLanguageCode) + 1
                                }
                            moveTo
                        } else 0
                    rvLanguage?.scrollToPosition(position)
                    // Removed after the first call so later layouts, such as during scrolling, do
                    // not jump the list back.
                    rvLanguage?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
            mDialog?.setCanceledOnTouchOutside(true)
            mDialog?.show()
        }

        // Lets the user pick a 12 or 24 hour lock-screen clock; any stored value other than 12
        // counts as 24.
        ctl_lockscreen_time_format.setSafeOnClickListener {
            mDialogFormatTime = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            mDialogFormatTime?.setContentView(R.layout.dialog_choose_format_time)
            mDialogFormatTime?.window?.attributes?.windowAnimations = R.style.DialogAnimation
            val rect = Rect()
            val root: View? = mDialogFormatTime?.window?.decorView
            root?.getWindowVisibleDisplayFrame(rect)
            mDialogFormatTime?.window?.setLayout((rect.width() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            mDialogFormatTime?.show()

            val group: RadioGroup? = mDialogFormatTime?.findViewById(R.id.rg_dialog_choose_format_time)
            val rb0: RadioButton? = mDialogFormatTime?.findViewById(R.id.rb12h)
            val rb1: RadioButton? = mDialogFormatTime?.findViewById(R.id.rb24h)

            // Checked before the listener exists, so showing the dialog does not write a value.
            if (PreferenceUtils.getInstance(this).getInt("clock_time_format", 12) == 12) rb0?.isChecked =
                true else rb1?.isChecked = true

            // Any checked id other than rb12h is treated as the 24 hour choice.
            group?.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.rb12h) {
                    PreferenceUtils.getInstance(this).putInt("clock_time_format", 12)
                    tvFormatTime.text = getString(R.string.format_time_12)
                } else {
                    PreferenceUtils.getInstance(this).putInt("clock_time_format", 24)
                    tvFormatTime.text = getString(R.string.format_time_24)
                }
                mDialogFormatTime?.dismiss()
            }
        }

        // Reuses the time format layout and field for the lock-screen background: rb12h stands for
        // "lock_artwork" and rb24h for "lock_them".
        ctl_lockscreen_background.setSafeOnClickListener {
            mDialogFormatTime = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            mDialogFormatTime?.setContentView(R.layout.dialog_choose_format_time)
            mDialogFormatTime?.window?.attributes?.windowAnimations = R.style.DialogAnimation
            val rect = Rect()
            val root: View? = mDialogFormatTime?.window?.decorView
            root?.getWindowVisibleDisplayFrame(rect)
            mDialogFormatTime?.window?.setLayout((rect.width() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            mDialogFormatTime?.show()

            val group: RadioGroup? = mDialogFormatTime?.findViewById(R.id.rg_dialog_choose_format_time)
            val rb0: RadioButton? = mDialogFormatTime?.findViewById(R.id.rb12h)
            val rb1: RadioButton? = mDialogFormatTime?.findViewById(R.id.rb24h)

            // Relabels the two reused buttons so they show background choices instead of clock
            // formats.
            rb0?.setText(R.string.lock_screen_theme_format_artwork)
            rb1?.setText(R.string.lock_screen_theme_format_them)

            // "lock_artwork" is also the default, so an unset preference checks the first button.
            if (PreferenceUtils.getInstance(this).getString("lockscreen_background", "lock_artwork") == "lock_artwork")
                rb0?.isChecked = true else rb1?.isChecked = true
            group?.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.rb12h) {
                    PreferenceUtils.getInstance(this).putString("lockscreen_background", "lock_artwork")
                    tvFormatLockScreenTheme.text = getString(R.string.lock_screen_theme_format_artwork)
                } else {
                    PreferenceUtils.getInstance(this).putString("lockscreen_background", "lock_them")
                    tvFormatLockScreenTheme.text = getString(R.string.lock_screen_theme_format_them)
                }
                mDialogFormatTime?.dismiss()
            }
        }

        // Reuses the shake dialog layout and field for font size, which is stored as a scale
        // string: "1.0", "1.15" or "1.25".
        ctl_font_size.setSafeOnClickListener {
            dialogChooseShake = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            dialogChooseShake.setContentView(R.layout.dialog_choose_shake_phone)

            val window: Window = dialogChooseShake.window!!
            val windowParams: WindowManager.LayoutParams = window.attributes
            windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
            window.attributes = windowParams
            dialogChooseShake.window?.attributes?.windowAnimations = R.style.DialogAnimation
            dialogChooseShake.window?.setBackgroundDrawableResource(android.R.color.transparent)

            val rect = Rect()
            val root: View = window.decorView
            root.getWindowVisibleDisplayFrame(rect)
            window.setLayout((rect.width() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

            dialogChooseShake.show()

            val group: RadioGroup = dialogChooseShake.findViewById(R.id.rg_dialog_shake_phone)
            val rb0: RadioButton = dialogChooseShake.findViewById(R.id.rb_0)
            // The variables are cross-bound: rb1 holds view rb_2 and rb2 holds view rb_1, so the
            // labels below land on rb_1 standard, rb_2 large and rb_0 extra large.
            val rb1: RadioButton = dialogChooseShake.findViewById(R.id.rb_2)
            val rb2: RadioButton = dialogChooseShake.findViewById(R.id.rb_1)
            val llPositive: ConstraintLayout = dialogChooseShake.findViewById(R.id.ll_positive)


            dialogChooseShake.findViewById<TextView>(R.id.tv_title_shake).text = getString(R.string.font_size)
            rb2.setText(R.string.size_standard)
            rb1.setText(R.string.size_large)
            rb0.setText(R.string.size_extra_large)

            // Any other stored string leaves every button unchecked.
            when (PreferenceUtils.getInstance(this).getString("language_font_size", "1.0")) {
                "1.0" -> rb2.isChecked = true
                "1.15" -> rb1.isChecked = true
                "1.25" -> rb0.isChecked = true
            }

            // Reads the ids directly: rb_0 stores "1.25", rb_1 stores "1.0" and rb_2 stores
            // "1.15", matching the labels set above. The tvFontSize text written here is replaced
            // when init() runs on the recreated activity.
            group.setOnCheckedChangeListener { _, _ ->
                when (group.checkedRadioButtonId) {
                    R.id.rb_0 -> run {
                        PreferenceUtils.getInstance(this).putString("language_font_size", "1.25")
                        tvFontSize.text = getString(R.string.size_standard)
                    }
                    R.id.rb_1 -> run {
                        PreferenceUtils.getInstance(this).putString("language_font_size", "1.0")
                        tvFontSize.text = getString(R.string.size_large)
                    }
                    R.id.rb_2 -> run {
                        PreferenceUtils.getInstance(this).putString("language_font_size", "1.15")
                        tvFontSize.text = getString(R.string.size_extra_large)
                    }
                }

//                refesh activity
                recreate()
                // Posted to run after the current layout pass, scrolling to the bottom edge of
                // llGeneral.
                scroll_view.post(Runnable { scroll_view.scrollTo(0, llGeneral.bottom) })
                // A sticky post keeps the event for subscribers that register after it was sent.
                EventBus.getDefault().postSticky(ResetActivity(true, "MainActivity"))
                dialogChooseShake.dismiss()
            }
        }

        // Builds a feedback e-mail aimed at the Gmail app, prefilled with device and version
        // details.
        ctl_sendFeedBack.setSafeOnClickListener {
            Log.i("Send email", "")

            val selectorIntent = Intent(Intent.ACTION_SEND)

            val emailAddress: String = getString(R.string.gmail_feedback)
            val dontRemoveHint: String = getString(R.string.dont_remove_hint_feedback)
            val deviceName: String = getString(R.string.device_name) + ": " + Build.MANUFACTURER + " " + Build.MODEL
            // Stays empty if this package's own info cannot be found, so the body still shows the
            // label with no value.
            var versionName = ""
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val versionApp: String = getString(R.string.version) + ": " + versionName
            val versionOS = getString(R.string.version_os) + ": " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")"

            val emailSubject: String = getString(R.string.ak41) + " " + getString(R.string.music_player_feedback)
            // Six blank lines at the top leave room for the user's text above the divider and the
            // device details.
            val emailBody =
                "\n\n\n\n\n\n" + "------------------------------------------" + "\n" +
                        dontRemoveHint + "\n\n" + deviceName + "\n" + versionApp + "\n" + versionOS + "\n\n"
            selectorIntent.setType("text/plain")
            selectorIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))

            //gmail
            selectorIntent.setPackage("com.google.android.gm")
            selectorIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            selectorIntent.putExtra(Intent.EXTRA_TEXT, emailBody)

            // If no app accepts the Gmail-targeted intent, startActivity throws; a chooser built
            // from the same intent is tried instead.
            try {
                startActivity(selectorIntent)
            } catch (ex: Exception) {
                startActivity(Intent.createChooser(selectorIntent, "Send Feedback:"))
            }
        }

        // Shares a text made of share_content followed by this package's store page address,
        // through AppUtils.shareText.
        ctl_share.setSafeOnClickListener {
            var content = ""
            content += getString(R.string.share_content) + " https://play.google.com/store/apps/details?id=" + this.packageName
            AppUtils.shareText(this, getString(R.string.share_subject), content)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every label and switch, so values changed while the screen was in the background
        // are shown.
        init()
    }

    /**
     * Reads each stored preference and writes it to the matching label or switch. It changes only
     * views and mLanguageCode and never writes preferences, so it can run any number of times.
     */
    fun init() {
        // A count outside 0–2 leaves both shake labels as they were.
        when (PreferenceUtils.getInstance(this).getInt("shake_count")) {
            0 -> run {
                tv_shake_phone.text = this.getString(R.string.shake_off)
                tv_shake_phone_hint.setText(R.string.shake_off)
            }
            1 -> run {
                tv_shake_phone.text = this.getString(R.string.shake_1_time)
                tv_shake_phone_hint.setText(R.string.shake_1time_to_change_music_hint)
            }
            2 -> run {
                tv_shake_phone.text = this.getString(R.string.shake_2_time)
                tv_shake_phone_hint.setText(R.string.shake_2time_to_change_music_hint)
            }
        }

        // An unset or unknown scale string leaves tvFontSize unchanged.
        when (PreferenceUtils.getInstance(this).getString("language_font_size")) {
            "1.0" -> tvFontSize.text = getString(R.string.size_standard)
            "1.15" -> tvFontSize.text = getString(R.string.size_large)
            "1.25" -> tvFontSize.text = getString(R.string.size_extra_large)
        }

        if (PreferenceUtils.getInstance(this).getInt("clock_time_format", 12) == 12)
            tvFormatTime.text = getString(R.string.format_time_12) else
            tvFormatTime.text = getString(R.string.format_time_24)

        if (PreferenceUtils.getInstance(this).getString("lockscreen_background",
                "lock_artwork") == "lock_artwork")
            tvFormatLockScreenTheme.text = getString(R.string.lock_screen_theme_format_artwork) else
            tvFormatLockScreenTheme.text = getString(R.string.lock_screen_theme_format_them)

        switchHeadphone.isChecked = PreferenceUtils.getInstance(this).getBooleanDefaultTrue("headphone")

        switchIncomming.isChecked = PreferenceUtils.getInstance(this).getBooleanDefaultTrue("incoming")

        switchLockScreenPlayer.isChecked = PreferenceUtils.getInstance(this).getBoolean("lockscreen_player")

        // An empty code shows the system default label; otherwise the stored name is shown,
        // falling back to the system default text.
        mLanguageCode = PreferenceUtils.getInstance(this).getString("language_code")
        val languageCode = PreferenceUtils.getInstance(this).getString("language_code")
        if (languageCode.isEmpty()) {
            tvLanguage.text = getString(R.string.system_default)
        } else {
            tvLanguage.text = PreferenceUtils.getInstance(this).getString("language_name", getString(R.string.system_default))
        }

    }

    /**
     * Called by the adapter when a row is tapped. It stores the code and name, applies the
     * language together with the current font scale, then recreates the screen.
     */
    private fun selectLanguage(language: Language) {
        mLanguageCode = language.languageCode
        PreferenceUtils.getInstance(this).putString("language_code", language.languageCode)
        PreferenceUtils.getInstance(this).putString("language_name", language.languageName)
        tvLanguage.text = language.languageName


        val languageCode = language.languageCode
        // Parses the stored scale, e.g. "1.15" becomes 1.15f; when nothing is stored, "1.0" is
        // used.
        val fontSize = PreferenceUtils.getInstance(this).getString("language_font_size", "1.0").toFloat()
        LanguageUtils.changeAppConfig(this, languageCode, fontSize)

//                reset screen activity setting
        recreate()
        // Same steps as the font size change: scroll after layout, post the sticky reset event,
        // then close the dialog.
        scroll_view.post(Runnable { scroll_view.scrollTo(0, llGeneral.bottom) })
        EventBus.getDefault().postSticky(ResetActivity(true, "MainActivity"))
        mDialog?.dismiss()
    }

    /**
     * Handles the return from the overlay permission settings screen opened by the lock-screen
     * row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 99: returning from the overlay permission screen
        if (requestCode == 99 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only a granted permission switches the lock-screen player on; if permission is still
            // missing, nothing changes and the user must tap the row again.
            if (Settings.canDrawOverlays(this)) {
                switchLockScreenPlayer.isChecked = true
                PreferenceUtils.getInstance(this).putBoolean("lockscreen_player", true)
            }
        }
    }
}
