// Part of the stand-in for Google Mobile Ads: loads an ad without the network. An ad unit id that
// is set (non-empty) gets an ad, any other gets none; the outcome is posted on the main looper to
// whatever listener is set by then.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class AdLoading {
    private AdLoading() {
    }

    static void load(String adUnitId, Supplier<AdListener> listenerAtDelivery) {
        boolean served = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = listenerAtDelivery.get();
            if (listener == null) {
                return;
            }
            if (served) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
