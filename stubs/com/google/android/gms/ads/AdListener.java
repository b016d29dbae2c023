// Stand-in for the AdMob SDK's AdListener: the ad events the screens override. Each does nothing,
// so an override may call super.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
