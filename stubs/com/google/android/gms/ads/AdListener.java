// Stand-in for AdMob's AdListener (Google Mobile Ads SDK), which is not served here.
// Callers override these callbacks; the stand-in ad classes never invoke them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
