// Stand-in for the AdMob SDK's AdSize: only the smart banner size the screens ask for
// (full width, height chosen by the ad service).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
