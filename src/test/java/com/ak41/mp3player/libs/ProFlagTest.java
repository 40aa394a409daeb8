/*
 * Checks that restoring purchases when the store reports none turns off a pro flag stored as true.
 * The test checks the flag in two places: the view model's state, and a fresh BaseConfig read.
 */
package com.ak41.mp3player.libs;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ak41.mp3player.billing.InAppPurchasedViewModel;
import com.simplemobiletools.commons.helpers.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pro flag lives in the settings stand-in (BaseConfig) and only the billing flow writes it:
 * a restore that finds no store purchase clears a stored flag, and the settings read it back so.
 */
@RunWith(RobolectricTestRunner.class)
public class ProFlagTest {
    @Test
    public void restoreWithoutStorePurchasesLeavesTheAppUnpaid() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        BaseConfig.newInstance(app).setPro(true);

        InAppPurchasedViewModel viewModel = new InAppPurchasedViewModel();
        viewModel.restorePurchased(true);
        long end = System.currentTimeMillis() + 5000;
        // Idles the main looper each round so work queued on it can run. The loop stops once the
        // state reads false, or after five seconds; on a timeout the asserts below fail.
        while (viewModel.isProState().getValue() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertFalse(viewModel.isProState().getValue());
        assertFalse(BaseConfig.newInstance(app).isPro());
    }
}
