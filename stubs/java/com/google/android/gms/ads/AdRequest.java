// Stand-in for Google Mobile Ads' AdRequest: a request for one ad, made with its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
