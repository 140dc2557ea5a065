// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a load succeeds at
// once, and show() opens and closes the ad straight away.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public void show() {
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
