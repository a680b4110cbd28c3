// Stand-in for the ads SDK's full-screen ad, which no registry serves: it loads no ad, so
// isLoaded stays false and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false; the SDK turns true after loading.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
