/*
 * Opens SettingActivity directly through a Host that has no media or permission setup, and checks
 * that its rows both write preferences and reflect them. Each test clicks the screen's own rows
 * and reads the outcome back from PreferenceUtils or from a freshly opened instance.
 */
package com.ak41.mp3player.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ak41.mp3player.R;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.ui.activity.setting.SettingActivity;
import com.ak41.mp3player.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A setting changed on the settings screen is stored, and the screen shows it when opened anew. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    public void headphoneSettingIsStoredAndShownAgain() {
        SettingActivity activity = (SettingActivity) host.open(new Intent(host.app, SettingActivity.class));
        // The headphone switch starts checked because the stored value defaults to true; clicking
        // its row stores false.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switchHeadphone)).isChecked());
        activity.findViewById(R.id.llAutoPauseWhenHeadphone).performClick();
        assertFalse(PreferenceUtils.getInstance(activity).getBooleanDefaultTrue("headphone"));

        // A second instance reads the stored false and shows the switch off.
        SettingActivity reopened = (SettingActivity) host.open(new Intent(host.app, SettingActivity.class));
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.switchHeadphone)).isChecked());
    }

    @Test
    public void lockScreenPlayerAsksForTheOverlayPermission() {
        SettingActivity activity = (SettingActivity) host.open(new Intent(host.app, SettingActivity.class));
        // Without overlay permission the row opens a permission dialog instead of enabling the
        // setting, so both the preference and the switch stay off.
        activity.findViewById(R.id.llLockScreenPlayer).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_overlay_lockscreeen),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(PreferenceUtils.getInstance(activity).getBoolean("lockscreen_player"));
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switchLockScreenPlayer)).isChecked());
    }
}
