// Stand-in for the AdMob mediation adapter class: only used as the key of
// AdRequest.Builder.addNetworkExtrasBundle (e.g. "npa" = "1" for non-personalized ads).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
