/*
 * Equalizer screen with five vertical band sliders, a bass gauge, a virtualizer gauge and a preset
 * spinner. Each change is stored in preferences or the preset database and forwarded to
 * MusicPlayerService as a startService intent carrying an action and extras. Presets come from
 * EqualizerDao, and the spinner names and lstCustomPreset share indices. The last spinner entry is
 * the custom slot that band drags switch to. customPreset points at the selected preset object, so
 * slider release events edit it in place, and updateCustomPreset writes it back on pause and
 * destroy. saveCustomPreset opens dialogs that create or overwrite stored presets from the current
 * band values.
 */
package com.ak41.mp3player.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ak41.equalizer.customview.gaugeseekbar.GaugeSeekBar;
import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.PresetNameAdapter;
import com.ak41.mp3player.adapter.SpinnerAdapter;
import com.ak41.mp3player.base.BaseActivity2;
import com.ak41.mp3player.data.model.CustomPreset;
import com.ak41.mp3player.database.EqualizerDao;
import com.ak41.mp3player.database.SqliteHelper;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.utils.AdaptiveBanner;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.widget.VerticalSeekBar;

import java.util.ArrayList;
import es.dmoral.toasty.Toasty;

public class EqualizerActivity extends BaseActivity2  {

    @BindView(R.id.virtualSlider) public GaugeSeekBar virtualSlider;
    @BindView(R.id.sw_EnableBass) public Switch sw_EnableBass;

    /**
     * The preset currently selected. When set from lstCustomPreset it is the list entry itself,
     * not a copy, so assigning its slider fields edits that entry.
     */
    public CustomPreset customPreset;
    public EqualizerDao equalizerDao;
    /**
     * Names shown by the spinner, index-aligned with lstCustomPreset; getAllCustomPreset clears
     * and refills this same list object.
     */
    public ArrayList<String> lstSpinner;
    public ArrayList<CustomPreset> lstCustomPreset;
    public SpinnerAdapter spinnerAdapter;
    public Dialog dialog_save;
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss them if they are still showing.
     */
    public Dialog dialog;
    /**
     * Last gauge percents forwarded, so a callback repeating the same percent neither writes
     * preferences nor starts the service again.
     */
    public int lastBass=0,lastVirtuarl=0;
    /**
     * Set when a band drag moves the spinner to the custom slot, so the sliders are not animated.
     */
    private boolean presetFromSlider;


    @BindView(R.id.tv_slider1) public TextView tv_slider1;
    @BindView(R.id.tv_slider2) public TextView tv_slider2;
    @BindView(R.id.tv_slider3) public TextView tv_slider3;
    @BindView(R.id.tv_slider4) public TextView tv_slider4;
    @BindView(R.id.tv_slider5) public TextView tv_slider5;

    @BindView(R.id.sw_equalizer) public Switch sw_equalizer;
    @BindView(R.id.tooltip_equalizer) public ConstraintLayout tooltip_equalizer;
    @BindView(R.id.img_save_preset) public ImageView img_save_preset;
    @BindView(R.id.transparent) public View transparent;
    @BindView(R.id.bassSlider) public GaugeSeekBar bassSlider;
    @BindView(R.id.slider1) public VerticalSeekBar slider1;
    @BindView(R.id.slider2) public VerticalSeekBar slider2;
    @BindView(R.id.slider3) public VerticalSeekBar slider3;
    @BindView(R.id.slider4) public VerticalSeekBar slider4;
    @BindView(R.id.slider5) public VerticalSeekBar slider5;

    @BindView(R.id.spiner) public Spinner spiner;
    public PreferenceUtils preferenceUtils;

    @BindView(R.id.btn_back) public ImageView btn_back;
    @BindView(R.id.style1) public ImageView style1;
    @BindView(R.id.style2) public ImageView style2;
    @BindView(R.id.btnKnow) public TextView btnKnow;
    @BindView(R.id.adView) public FrameLayout adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; requesting it afterwards
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_equalizer);
        // Binding must follow setContentView so the @BindView fields find their views; they are
        // null until this call.
        ButterKnife.bind(this, getWindow().getDecorView());
        preferenceUtils=PreferenceUtils.getInstance(this);

        // The gauge percent drives both the knob image rotation (percent * 10 degrees) and the
        // stored and sent strength (percent * 100). For example, percent 5 rotates the knob 50
        // degrees and sends 500.
        bassSlider.setProgressChangedCallback(percent -> {
            style1.setRotation(percent*10);
            if (lastBass!=percent){
                SharedPreferences.Editor editor = preferenceUtils.mPref.edit();
                editor.putInt("BBSLIDER", percent*100);
                editor.apply();
                Intent intent=new Intent(EqualizerActivity.this, MusicPlayerService.class);
                intent.setAction("com.xturn.mp3equalizer.ACTION.STRENGTH_BASS");
                intent.putExtra("STRENGTH_BASSBOOSTER",percent*100);
                // Every strength intent also tells the service the booster is enabled.
                intent.putExtra("PREF_ENABLE_BASSBOSSTER",true);
                startService(intent);
                lastBass=percent;
            }
            return null;
        });
        virtualSlider.setProgressChangedCallback(percent -> {
            // Same scheme as the bass gauge, using the virtualizer action, preference key and
            // extras.
            style2.setRotation(percent*10);
            if (lastVirtuarl!=percent){
                SharedPreferences.Editor editor = preferenceUtils.mPref.edit();
                editor.putInt("VIRSLIDER", percent*100);
                editor.apply();
                Intent intent=new Intent(EqualizerActivity.this, MusicPlayerService.class);
                intent.setAction("com.xturn.mp3equalizer.ACTION.STRENGTH_VITUARLIZER");
                intent.putExtra("STRENGTH_VTUARLIZER",percent*100);
                intent.putExtra("PREF_ENABLE_VITUARLIZER",true);
                startService(intent);
                lastVirtuarl=percent;
            }
            return null;
        });

        //custom preset
        customPreset = new CustomPreset();
        // Both lists are read once here; getAllCustomPreset reloads them after presets are added
        // or removed.
        equalizerDao=new EqualizerDao(new SqliteHelper(this));
        lstSpinner=equalizerDao.getAllNamePreset();
        lstCustomPreset=equalizerDao.getAllPreset();

        spinnerAdapter=new SpinnerAdapter(this,lstSpinner);
        spiner.setAdapter(spinnerAdapter);
        // Restores the preset index last stored by setSpinnerPos.
        spiner.setSelection(preferenceUtils.getSpinerPosition());
        spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                //set slider
                Intent intent=new Intent(EqualizerActivity.this, MusicPlayerService.class);
                intent.setAction("com.xturn.mp3equalizer.ACTION.CHANGEPRESET");
                intent.putExtra("NUMBER_PRESET",i);
                intent.putExtra("PRESET_CUSTOM",lstCustomPreset.get(i));
                startService(intent);

                CustomPreset customPreset1=lstCustomPreset.get(i);
                // After a band drag the sliders already show the right levels, so only the flag is
                // cleared. Otherwise each slider animates to the preset's stored level.
                if (presetFromSlider) {
                    presetFromSlider=false;
                } else {
                    convertCustomPreset(slider1,customPreset1.slider1);
                    convertCustomPreset(slider2,customPreset1.slider2);
                    convertCustomPreset(slider3,customPreset1.slider3);
                    convertCustomPreset(slider4,customPreset1.slider4);
                    convertCustomPreset(slider5,customPreset1.slider5);
                }

                //save
                customPreset=lstCustomPreset.get(i);
                preferenceUtils.setSpinnerPos(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Sets the current preset from the saved position, so customPreset is valid even before
        // any selection callback has run.
        customPreset=lstCustomPreset.get(preferenceUtils.getSpinerPosition());

        // Toggling stores the flag, tells the service, and enables or greys out the band controls
        // and preset controls.
        sw_equalizer.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            preferenceUtils.putBoolean("PREF_ENABLE_EQUALIZER",isCheck);

            Intent intent=new Intent(EqualizerActivity.this,MusicPlayerService.class);
            intent.setAction("PREF_ENABLE_EQUALIZER");
            intent.putExtra("PREF_ENABLE_EQUALIZER",isCheck);
            startService(intent);

            enableSlider(isCheck);
        });

        slider1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public  void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Example: progress 2000 gives s = 500 and the label 5db; progress 1000 gives -500
                // and -5db. Integer division truncates, so 450 shows 4db.
                int  s=  convertProgress(i);
                int hz = s /100;
                //set text
                tv_slider1.setText(String.valueOf(hz)+"db");

                // Only user drags reach the service; setProgress from the preset animation reports
                // fromUser false and only updates the label.
                if (b){
                    //send strength
                    sendStrengthEqualizer("com.xturn.mp3equalizer.ACTION.SLIDER1", s);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The released level goes into customPreset in memory. It reaches the database at
                // the next sendStrengthEqualizer call, or in updateCustomPreset when the custom
                // preset is selected.
                int  s=  convertProgress(seekBar.getProgress());
                customPreset.slider1 = s;
            }
        });
        slider2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same mapping as band 1; progress 3000 gives 1500 and the label 15db.
                int s =  convertProgress(i);
                int hz = s /100;
                //set text
                tv_slider2.setText(String.valueOf(hz)+"db");

                if (b){
                    sendStrengthEqualizer("com.xturn.mp3equalizer.ACTION.SLIDER2", s);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int  s=  convertProgress(seekBar.getProgress());
                customPreset.slider2 = s;
            }
        });

        slider3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Progress 0 gives -1500 and the label -15db.
                int s =  convertProgress(i);
                int hz = s /100;
                //set text
                tv_slider3.setText(String.valueOf(hz)+"db");

                if (b){
                    sendStrengthEqualizer("com.xturn.mp3equalizer.ACTION.SLIDER3", s);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int  s=  convertProgress(seekBar.getProgress());
                customPreset.slider3 = s;
            }
        });
        slider4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Progress 1500 gives 0 and the label 0db.
                int s =  convertProgress(i);
                int hz = s /100;
                //set text
                tv_slider4.setText(String.valueOf(hz)+"db");

                if (b){
                    sendStrengthEqualizer("com.xturn.mp3equalizer.ACTION.SLIDER4", s);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int  s=  convertProgress(seekBar.getProgress());
                customPreset.slider4 = s;
            }
        });
        slider5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Progress 1550 gives 50, which truncates to the label 0db.
                int s =  convertProgress(i);
                int hz = s /100;
                //set text
                tv_slider5.setText(String.valueOf(hz)+"db");

                if (b){
                    sendStrengthEqualizer("com.xturn.mp3equalizer.ACTION.SLIDER5", s);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int  s=  convertProgress(seekBar.getProgress());
                customPreset.slider5 = s;
            }
        });

        // The switch listener is already attached, so restoring a state that differs from the
        // current check state fires it and sends the flag to the service. enableSlider is called
        // directly to cover the case where the state does not change and the listener stays
        // silent.
        sw_equalizer.setChecked(preferenceUtils.getBoolean("PREF_ENABLE_EQUALIZER"));
        enableSlider(preferenceUtils.getBoolean("PREF_ENABLE_EQUALIZER"));
        // First-run tooltip: until btnKnow is tapped and PREP_TOOLTIP_EQ is stored, the equalizer
        // switch is hidden and the tooltip with its overlay is shown.
        if (PreferenceUtils.getInstance(this).getBoolean("PREP_TOOLTIP_EQ")) {
            tooltip_equalizer.setVisibility(View.GONE);
            sw_equalizer.setVisibility(View.VISIBLE);
            transparent.setVisibility(View.GONE);
        } else {
            sw_equalizer.setVisibility(View.GONE);
            transparent.setVisibility(View.VISIBLE);
            tooltip_equalizer.setVisibility(View.VISIBLE);
            btnKnow.setOnClickListener(v -> {
                PreferenceUtils.getInstance(this).putBoolean("PREP_TOOLTIP_EQ", true);
                tooltip_equalizer.setVisibility(View.GONE);
                sw_equalizer.setVisibility(View.VISIBLE);
                transparent.setVisibility(View.GONE);
            });
        }

        slider1.setThumbOffset(0);
        slider2.setThumbOffset(0);
        slider3.setThumbOffset(0);
        slider4.setThumbOffset(0);
        slider5.setThumbOffset(0);

        slider1.setPadding(8, 8, 8, 8);
        slider2.setPadding(8, 8, 8, 8);
        slider3.setPadding(8, 8, 8, 8);
        slider4.setPadding(8, 8, 8, 8);
        slider5.setPadding(8, 8, 8, 8);

        sw_EnableBass.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            preferenceUtils.putBoolean("PREF_ENABLE_BASSBOSSTER",isCheck);
            preferenceUtils.putBoolean("PREF_ENABLE_VITUARLIZER",isCheck);

            Intent intent=new Intent(EqualizerActivity.this,MusicPlayerService.class);
            intent.setAction("PREF_ENABLE_BASSBOSSTER");
            intent.putExtra("PREF_ENABLE_BASSBOSSTER",isCheck);
            // The bass action goes out first as a copy; the same intent then carries the
            // virtualizer action with both enable extras.
            startService(new Intent(intent));
            intent.setAction("PREF_ENABLE_VITUARLIZER");
            intent.putExtra("PREF_ENABLE_VITUARLIZER",isCheck);
            startService(intent);
            if (isCheck){
                bassSlider.setInteractive(true);
                bassSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb));
                virtualSlider.setInteractive(true);
                virtualSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb));
            } else {
                bassSlider.setInteractive(false);
                bassSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb_off));
                virtualSlider.setInteractive(false);
                virtualSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb_off));
            }
        });

        // Restores the bass and virtualizer switch. setChecked fires the listener above only if
        // the stored value differs from the current state, so the gauges' interactivity and thumbs
        // are set directly here as well.
        boolean bassIs=preferenceUtils.getBoolean("PREF_ENABLE_BASSBOSSTER");
        sw_EnableBass.setChecked(bassIs);
        if (bassIs){
            bassSlider.setInteractive(true);
            virtualSlider.setInteractive(true);
            bassSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb));
            virtualSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb));
        } else {
            bassSlider.setInteractive(false);
            virtualSlider.setInteractive(false);
            bassSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb_off));
            virtualSlider.setThumbDrawable(getResources().getDrawable(R.drawable.ic_thumb_off));
        }

        // The stored strength is divided by 1000 to give the gauge progress; for example, a stored
        // 500 becomes 0.5.
        float bssSlider= (float) (preferenceUtils.getBBSlider()/1000.0);
        bassSlider.setProgress(bssSlider);
        float virSlider= (float) (preferenceUtils.getVirSlider()/1000.0);
        virtualSlider.setProgress(virSlider);

        btn_back.setOnClickListener(v -> onBackPressed());

        // Banner ads load only on displays at least 1280 pixels tall. The AdaptiveBanner instance
        // is created on first use and shared through its static field.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        if (height>=1280){
            if (AdaptiveBanner.adsUtils == null) {
                AdaptiveBanner.adsUtils = new AdaptiveBanner();
            }
            AdaptiveBanner.adsUtils.initBannerAds(EqualizerActivity.this, adView);
        }

    }

    /**
     * Moves a band slider to a stored level by animating its progress from the current position
     * over one second with deceleration. Level maps to progress as level + 1500, the inverse of
     * convertProgress; for example, -300 becomes 1200 and 0 becomes 1500. Each animation frame
     * calls setProgress, so the dB label follows, but fromUser is false and nothing is sent to the
     * service.
     */
    public final void convertCustomPreset(VerticalSeekBar sliderConvert, int value) {
        int sliderValueMaping=0;
        if (value == 0) { sliderValueMaping = 1500; }
        else sliderValueMaping = value + 1500;
        ObjectAnimator animation = ObjectAnimator.ofInt(sliderConvert, "progress", sliderConvert.getProgress(), sliderValueMaping);
        animation.setDuration(1000); // 1 second
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
        sliderConvert.clearAnimation();
    }

    /**
     * Switches all five band sliders, their thumbs and track tint, the preset spinner and the save
     * icon together: enabled with a pink track, or disabled with a gray one.
     */
    public final void enableSlider(boolean isEnable) {
        if (isEnable) {
            slider1.setEnabled(true);
            slider2.setEnabled(true);
            slider3.setEnabled(true);
            slider4.setEnabled(true);
            slider5.setEnabled(true);
            slider1.setThumb(getResources().getDrawable(R.drawable.ic_thumb));
            slider2.setThumb(getResources().getDrawable(R.drawable.ic_thumb));
            slider3.setThumb(getResources().getDrawable(R.drawable.ic_thumb));
            slider4.setThumb(getResources().getDrawable(R.drawable.ic_thumb));
            slider5.setThumb(getResources().getDrawable(R.drawable.ic_thumb));
            setProgressBarColor(slider1, Color.parseColor("#e25ab9"));
            setProgressBarColor(slider2, Color.parseColor("#e25ab9"));
            setProgressBarColor(slider3, Color.parseColor("#e25ab9"));
            setProgressBarColor(slider4, Color.parseColor("#e25ab9"));
            setProgressBarColor(slider5, Color.parseColor("#e25ab9"));
            spiner.setEnabled(true);
            img_save_preset.setEnabled(true);
        } else {
            slider1.setEnabled(false);
            slider2.setEnabled(false);
            slider3.setEnabled(false);
            slider4.setEnabled(false);
            slider5.setEnabled(false);
            slider1.setThumb(getResources().getDrawable(R.drawable.ic_thumb_off));
            slider2.setThumb(getResources().getDrawable(R.drawable.ic_thumb_off));
            slider3.setThumb(getResources().getDrawable(R.drawable.ic_thumb_off));
            slider4.setThumb(getResources().getDrawable(R.drawable.ic_thumb_off));
            slider5.setThumb(getResources().getDrawable(R.drawable.ic_thumb_off));
            setProgressBarColor(slider1, Color.GRAY);
            setProgressBarColor(slider2, Color.GRAY);
            setProgressBarColor(slider3, Color.GRAY);
            setProgressBarColor(slider4, Color.GRAY);
            setProgressBarColor(slider5, Color.GRAY);
            spiner.setEnabled(false);
            img_save_preset.setEnabled(false);
        }

    }

    // maps a seek bar progress centered at 1500 to a signed level
    public final int convertProgress(int i) {
        int s = 0;
        // Every branch yields i - 1500 except the -1500 case, which returns -1500 itself. For
        // example, 2000 gives 1500 - (3000 - 2000) = 500, 1000 gives -500, and 1500 gives 0.
        switch (i) {
            case -1500:
                s = -1500;
                break;
            default:
                if (i > 1500) {
                    s = 1500 - (3000 - i);
                } else if (i < 1500) {
                    s = i - 1500;
                } else {
                    s = 0;
                }
                break;
        }
        return s;
    }

    /**
     * Reloads presets from the database and rebuilds the spinner names from them, keeping both
     * lists index-aligned. lstSpinner stays the same list object and is refilled, while
     * lstCustomPreset is replaced by the DAO's new list. A fresh adapter is set, so callers choose
     * the spinner selection again afterwards.
     */
    public final void getAllCustomPreset() {
        lstCustomPreset.clear();
        lstSpinner.clear();
        lstCustomPreset = equalizerDao.getAllPreset();
        for (int i = 0; i < lstCustomPreset.size(); i++) {
            lstSpinner.add(lstCustomPreset.get(i).presetName);
        }
        spinnerAdapter = new SpinnerAdapter(this, lstSpinner);
        spiner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the selected preset back only when its name equals the localized custom name, so
     * named presets are left unchanged when the screen is left.
     */
    public final void updateCustomPreset(){
        if (customPreset.presetName.equals(getString(R.string.ef_custom))){
             equalizerDao.updatePreset(customPreset);
        }
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, hence the
        // dismissals before super.onDestroy.
        updateCustomPreset();
        if (dialog_save!=null&&dialog_save.isShowing()){
            dialog_save.dismiss();
        }
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Saving here keeps changes to the custom preset even if the process is killed without
        // onDestroy running.
        updateCustomPreset();
        super.onPause();
    }

    @OnClick(R.id.img_save_preset)
    public void saveCustomPreset(){
        // Snapshot of the five current band levels, used by both the create path and the overwrite
        // path below.
        final CustomPreset cusPre=new CustomPreset();
        cusPre.slider1 = convertProgress(slider1.getProgress());
        cusPre.slider2 = convertProgress(slider2.getProgress());
        cusPre.slider3 = convertProgress(slider3.getProgress());
        cusPre.slider4 = convertProgress(slider4.getProgress());
        cusPre.slider5 = convertProgress(slider5.getProgress());

        dialog_save=new Dialog(this);
        dialog_save.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_save.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_save.setContentView(R.layout.dialog_save_preset);
        RecyclerView rvPreset=dialog_save.findViewById(R.id.rv_preset_edit_dialog);
        ArrayList< CustomPreset> allPrest=equalizerDao.getAllPreset();
        ArrayList<String> lstCustom=new ArrayList<>();
        // Dialog rows are the presets from index 10 up to, but not including, the last one. With
        // 14 presets the rows are indices 10, 11 and 12; with 11 or fewer presets the list stays
        // empty.
        if (allPrest.size()>10){
            for (int i = 10; i < allPrest.size()-1; i++) {
                CustomPreset customPreset=allPrest.get(i);
                lstCustom.add(customPreset.presetName);
            }
        }

        // Names as they were when the dialog opened. A row whose name is in this list is an
        // existing preset to overwrite; any other row was created in this dialog.
        ArrayList<String> lstAllNameFirst=equalizerDao.getAllNamePreset();
        ArrayList<String> lstAllName=equalizerDao.getAllNamePreset();
        TextView tvEmpty=dialog_save.findViewById(R.id.tv_empty_playlist_custom);
        // One-element arrays act as holders the listeners below can write to. The name defaults to
        // the first dialog row, or to the first preset name when there are no rows.
        String[] namePreset= {lstAllName.get(0)};
        if (lstCustom.size()>0){
            namePreset[0] =lstCustom.get(0);
        }

        int[] positionUpdate={0};
        TextView btnSave=dialog_save.findViewById(R.id.btn_save_dialog_save);
        // Save is usable only while dialog rows exist.
        btnSave.setEnabled(lstCustom.size()>0);

        dialog_save.findViewById(R.id.tv_cancel_dialog_save).setOnClickListener(view -> {
            dialog_save.dismiss();
        });
        PresetNameAdapter presetAdapter=new PresetNameAdapter(this,equalizerDao,lstCustom,new PresetNameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String s) {
                // Remembers the chosen row and name, and labels the button Save or Create by
                // whether that name existed when the dialog opened.
                positionUpdate[0] =position;
                namePreset[0] =lstCustom.get(position);
                if (lstAllNameFirst.contains(namePreset[0])){
                    btnSave.setText(getString(R.string.save));
                } else {
                    btnSave.setText(getString(R.string.create));
                }
            }
        },new PresetNameAdapter.OnDeletePresetListener() {
            @Override
            public void onDeletePresetSuccess(int position) {
                // The adapter has already removed the row from this same list. The spinner list
                // loses the same preset (dialog rows start at preset index 10), and the stored
                // position follows the preset it pointed at.
                btnSave.setEnabled(lstCustom.size()>0);
                int selection = spiner.getSelectedItemPosition();
                // Example: with the spinner on 13, deleting dialog row 1 (preset 11) gives 13 >
                // 11, so selecting 12 keeps the same preset after the reload.
                if (selection > position + 10) selection--;
                getAllCustomPreset();
                spiner.setSelection(selection);
                preferenceUtils.setSpinnerPos(selection);
            }
        });
        LinearLayoutManager manager=new LinearLayoutManager(EqualizerActivity.this);

        if (lstCustom.size()>0){
            tvEmpty.setVisibility(View.GONE);
        }else{
            tvEmpty.setVisibility(View.VISIBLE);
        }

        rvPreset.setAdapter(presetAdapter);
        rvPreset.setHasFixedSize(true);
        rvPreset.setLayoutManager(manager);
        rvPreset.setAdapter(presetAdapter);

        // Create asks for a name in a second, non-cancelable dialog, with the soft keyboard forced
        // visible.
        dialog_save.findViewById(R.id.tv_create_dialog_save).setOnClickListener(view -> {
            dialog=new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_editext);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window window = dialog.getWindow();
            dialog.setCancelable(false);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            EditText presetNameEditText=dialog.findViewById(R.id.edt_dialog_edt);
            presetNameEditText.requestFocus();


            TextView okBtn=dialog.findViewById(R.id.tv_ok_dialog_edt);
            okBtn.setOnClickListener(view1 -> {
                // Blank or whitespace-only names are rejected. The duplicate check compares the
                // untrimmed text against the dialog rows only.
                if (presetNameEditText.getText().toString().trim().isEmpty()){
                    Toasty.warning(EqualizerActivity.this, EqualizerActivity.this.getString(R.string.please_enter_playlist)).show();
                }else {
                    String namePreset1=presetNameEditText.getText().toString();
                    if (lstCustom.contains(namePreset1)){
                        Toasty.warning(EqualizerActivity.this, EqualizerActivity.this.getString(R.string.preset_duplicate)).show();
                    } else {
                        btnSave.setText(getString(R.string.done));
                        lstCustom.add(namePreset1);
                        // Moves the highlight: redraw the previously highlighted row, point
                        // rowIndex at the new last row, then redraw that row.
                        presetAdapter.notifyItemChanged(presetAdapter.rowIndex);
                        presetAdapter.rowIndex = lstCustom.size()-1;
                        presetAdapter.notifyItemChanged(presetAdapter.rowIndex);
                        rvPreset.scrollToPosition(lstCustom.size()-1);

                        namePreset[0] =namePreset1.trim();
                        tvEmpty.setVisibility(View.GONE);
                        // The new preset, carrying the band snapshot, is inserted after
                        // deleteCustomPreset; insertPreset returning -1 counts as a failed insert
                        // and is reported as a duplicate.
                        equalizerDao.deleteCustomPreset();
                        cusPre.presetName = namePreset[0];
                        if (equalizerDao.insertPreset(cusPre)==-1){
                            Toasty.warning(this,R.string.preset_duplicate).show();
                            // On failure, the last preset held in memory is inserted again and the
                            // new row is withdrawn from the dialog list.
                            equalizerDao.insertPreset(lstCustomPreset.get(lstCustomPreset.size()-1));
                            lstCustom.remove(namePreset1);
                            presetAdapter.notifyDataSetChanged();
                        } else {
                            Toasty.success(this,R.string.save_preset_success).show();
                            // On success, a zeroed preset named "Custom" is inserted after the new
                            // one, the lists reload, and the spinner selects the entry just before
                            // the last, getCount() - 2.
                            equalizerDao.insertPreset(new CustomPreset("Custom", 0, 0, 0, 0, 0));
                            getAllCustomPreset();
                            spiner.setSelection(spiner.getCount() - 2);
                        }
                        btnSave.setEnabled(lstCustom.size()>0);

                    }
                    // The keyboard is hidden before dismissing, on both OK and Cancel, because the
                    // dialog forced it visible.
                    InputMethodManager keyboard = (InputMethodManager)
                            this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(presetNameEditText.getWindowToken(), 0);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_cancel_dialog_edt).setOnClickListener(view1 -> {
                InputMethodManager keyboard = (InputMethodManager)
                        this.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(presetNameEditText.getWindowToken(), 0);
                dialog.dismiss();
            });
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        });


        //save
        btnSave.setOnClickListener(view -> {
            if (namePreset[0].equals("")){
                Toasty.warning(this,R.string.select_preset_to_save).show();
            } else {
                if (lstCustom.size()>0){
                    // Only names that existed when the dialog opened are overwritten with the band
                    // snapshot. A name created in this dialog was already inserted by OK, so Save
                    // just closes the dialog.
                    if (lstAllNameFirst.contains(namePreset[0])){
                        equalizerDao.deleteCustomPreset();
                        // Dialog row n is spinner index n + 10; for example, row 2 selects index
                        // 12 after the reload.
                        int selection = positionUpdate[0] +10;
                        cusPre.presetName = namePreset[0];
                        // updatePreset returning -1 is reported as a failure. On success, a zeroed
                        // "Custom" preset is inserted again and the lists reload before
                        // reselecting.
                        if (equalizerDao.updatePreset(cusPre)==-1){
                            Toasty.error(this,R.string.cant_update).show();
                        } else {
                            Toasty.success(this,R.string.preset_update_successfully).show();
                            equalizerDao.insertPreset(new CustomPreset("Custom", 0, 0, 0, 0, 0));
                            getAllCustomPreset();
                            spiner.setSelection(selection);
                        }
                    } else {
                        dialog_save.dismiss();
                    }
                } else {
                    dialog_save.dismiss();
                }
            }
        });

        dialog_save.show();
        dialog_save.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * The last spinner entry is the custom slot. If another preset is selected, all five current
     * band levels are copied into that slot, it becomes customPreset, and the spinner moves there
     * with presetFromSlider set, so onItemSelected does not animate the sliders back. The
     * selection is also stored so the screen reopens on the custom slot.
     */
    public final void sendStrengthEqualizer(String ACTION_SLIDER, int s) {
        //update preset
        if (spiner.getSelectedItemPosition()!=lstSpinner.size()-1){
            CustomPreset custom=lstCustomPreset.get(lstSpinner.size()-1);
            custom.slider1=convertProgress(slider1.getProgress());
            custom.slider2=convertProgress(slider2.getProgress());
            custom.slider3=convertProgress(slider3.getProgress());
            custom.slider4=convertProgress(slider4.getProgress());
            custom.slider5=convertProgress(slider5.getProgress());
            customPreset=custom;
            presetFromSlider=true;
            spiner.setSelection(lstSpinner.size()-1);
            preferenceUtils.setSpinnerPos(lstSpinner.size()-1);
        }

        // The intent carries the band action, its new level, the enable flag and the whole current
        // preset. The preset is written to the database on every call, which means on every
        // progress step of a drag.
        Intent intent=new Intent(EqualizerActivity.this,MusicPlayerService.class);
        intent.setAction(ACTION_SLIDER);
        intent.putExtra("STRENGTH_EQUALIZER",s);
        intent.putExtra("PREF_ENABLE_EQUALIZER",true);
        // On later steps of a drag, the dragged band's field in customPreset keeps its earlier
        // value until onStopTrackingTouch stores the release value; the new level travels in
        // STRENGTH_EQUALIZER.
        intent.putExtra("PRESET_CUSTOM",customPreset);
        startService(intent);
        equalizerDao.updatePreset(customPreset);
    }
    /**
     * Tints only the filled part of the track. The progress drawable must be a LayerDrawable whose
     * R.id.progress layer is a ClipDrawable, otherwise the casts throw ClassCastException. SRC_IN
     * keeps the layer's shape and replaces its color.
     */
    public final void setProgressBarColor(SeekBar seekBar, int color) {
        ClipDrawable drawable = (ClipDrawable) ((LayerDrawable) seekBar.getProgressDrawable()).findDrawableByLayerId(R.id.progress);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
