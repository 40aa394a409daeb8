/*
 * Connects EqualizerActivity's fields to the views of its layout and wires the save-preset image
 * to saveCustomPreset. The constructor looks up each view by id in source, casts it to the field's
 * type, and assigns it to target. That covers the five vertical sliders and their labels, the
 * equalizer and bass switches, the preset spinner, the tooltip, the two gauge sliders, the style
 * images, the back button and the ad container. Only img_save_preset gets a listener, and unbind
 * detaches that one listener.
 */
package com.ak41.mp3player.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ak41.equalizer.customview.gaugeseekbar.GaugeSeekBar;
import com.ak41.mp3player.R;
import com.ak41.mp3player.widget.VerticalSeekBar;

public class EqualizerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the save-preset view so unbind can detach the listener installed on it.
   */
  public View saveCustomPresetView;

  /**
   * Any missing id or wrong view type throws during construction, leaving target only partly
   * bound.
   */
  public EqualizerActivity_ViewBinding(final EqualizerActivity target, View source) {
    // The five sliders are custom VerticalSeekBar views, so the layout must declare that type at
    // these ids or castView throws.
    target.slider1 = Utils.castView(Utils.findRequiredView(source, R.id.slider1, "field 'slider1'"), R.id.slider1, "field 'slider1'", VerticalSeekBar.class);
    target.slider2 = Utils.castView(Utils.findRequiredView(source, R.id.slider2, "field 'slider2'"), R.id.slider2, "field 'slider2'", VerticalSeekBar.class);
    target.slider3 = Utils.castView(Utils.findRequiredView(source, R.id.slider3, "field 'slider3'"), R.id.slider3, "field 'slider3'", VerticalSeekBar.class);
    target.slider4 = Utils.castView(Utils.findRequiredView(source, R.id.slider4, "field 'slider4'"), R.id.slider4, "field 'slider4'", VerticalSeekBar.class);
    target.slider5 = Utils.castView(Utils.findRequiredView(source, R.id.slider5, "field 'slider5'"), R.id.slider5, "field 'slider5'", VerticalSeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_save_preset, "field 'img_save_preset' and method 'saveCustomPreset'");
    target.img_save_preset = Utils.castView(view, R.id.img_save_preset, "field 'img_save_preset'", ImageView.class);
    saveCustomPresetView = view;
    // Debouncing keeps a quick double tap from calling saveCustomPreset twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveCustomPreset();
      }
    });
    target.sw_equalizer = Utils.castView(Utils.findRequiredView(source, R.id.sw_equalizer, "field 'sw_equalizer'"), R.id.sw_equalizer, "field 'sw_equalizer'", Switch.class);
    target.tv_slider1 = Utils.castView(Utils.findRequiredView(source, R.id.tv_slider1, "field 'tv_slider1'"), R.id.tv_slider1, "field 'tv_slider1'", TextView.class);
    target.tv_slider2 = Utils.castView(Utils.findRequiredView(source, R.id.tv_slider2, "field 'tv_slider2'"), R.id.tv_slider2, "field 'tv_slider2'", TextView.class);
    target.tv_slider3 = Utils.castView(Utils.findRequiredView(source, R.id.tv_slider3, "field 'tv_slider3'"), R.id.tv_slider3, "field 'tv_slider3'", TextView.class);
    target.tv_slider4 = Utils.castView(Utils.findRequiredView(source, R.id.tv_slider4, "field 'tv_slider4'"), R.id.tv_slider4, "field 'tv_slider4'", TextView.class);
    target.tv_slider5 = Utils.castView(Utils.findRequiredView(source, R.id.tv_slider5, "field 'tv_slider5'"), R.id.tv_slider5, "field 'tv_slider5'", TextView.class);
    // The field and id are spelled "spiner" in both places; the binding works only while the
    // layout id matches that spelling.
    target.spiner = Utils.castView(Utils.findRequiredView(source, R.id.spiner, "field 'spiner'"), R.id.spiner, "field 'spiner'", Spinner.class);
    target.tooltip_equalizer = Utils.castView(Utils.findRequiredView(source, R.id.tooltip_equalizer, "field 'tooltip_equalizer'"), R.id.tooltip_equalizer, "field 'tooltip_equalizer'", ConstraintLayout.class);
    target.btnKnow = Utils.castView(Utils.findRequiredView(source, R.id.btnKnow, "field 'btnKnow'"), R.id.btnKnow, "field 'btnKnow'", TextView.class);
    // Assigned as a plain View with no cast, so any view type at this id is accepted.
    target.transparent = Utils.findRequiredView(source, R.id.transparent, "field 'transparent'");
    // The bass and virtual sliders use GaugeSeekBar from the equalizer module, unlike the five
    // band sliders above.
    target.bassSlider = Utils.castView(Utils.findRequiredView(source, R.id.bassSlider, "field 'bassSlider'"), R.id.bassSlider, "field 'bassSlider'", GaugeSeekBar.class);
    target.virtualSlider = Utils.castView(Utils.findRequiredView(source, R.id.virtualSlider, "field 'virtualSlider'"), R.id.virtualSlider, "field 'virtualSlider'", GaugeSeekBar.class);
    target.style1 = Utils.castView(Utils.findRequiredView(source, R.id.style1, "field 'style1'"), R.id.style1, "field 'style1'", ImageView.class);
    target.style2 = Utils.castView(Utils.findRequiredView(source, R.id.style2, "field 'style2'"), R.id.style2, "field 'style2'", ImageView.class);
    // btn_back is bound as an ImageView, but no click listener is installed on it here.
    target.btn_back = Utils.castView(Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back'"), R.id.btn_back, "field 'btn_back'", ImageView.class);
    target.sw_EnableBass = Utils.castView(Utils.findRequiredView(source, R.id.sw_EnableBass, "field 'sw_EnableBass'"), R.id.sw_EnableBass, "field 'sw_EnableBass'", Switch.class);
    target.adView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The null check makes a second unbind call a no-op once the view reference has been cleared.
    if (saveCustomPresetView != null) {
      saveCustomPresetView.setOnClickListener(null);
      saveCustomPresetView = null;
    }
  }
}
