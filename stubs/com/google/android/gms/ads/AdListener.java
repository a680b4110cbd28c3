// Stand-in for the ads SDK's listener, which no registry serves: the other stand-ins never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
