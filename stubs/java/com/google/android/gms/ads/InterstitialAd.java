// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad. Nothing goes on the network;
// loadAd reports the outcome (see AdLoading) to the listener set at delivery time, and show()
// shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdLoading.load(adUnitId, () -> adListener);
    }

    public void show() {
    }
}
