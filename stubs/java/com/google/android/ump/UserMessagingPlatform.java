// Stand-in for Google's User Messaging Platform (com.google.android.ump.UserMessagingPlatform).
// There is no consent service here: an update fails as it does offline, no form is shown, and
// with the consent state unknown, ads may not be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    private static FormError unreachable() {
        return new FormError(FormError.INTERNET_ERROR, "No consent service");
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(unreachable()));
            }

            @Override
            public boolean canRequestAds() {
                return false;
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // The listener always gets an INTERNET_ERROR here, whereas UMP calls it with null once a
        // form is dismissed or when none is needed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(unreachable()));
    }
}
