// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest). Ad services are not
// rebuilt here: every request of these stand-ins fails as a request with no ad to serve does.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a request gets when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
