// Stand-in for the mobile-ads SDK's interstitial ad (the ad service is not rebuilt here); the
// app only declares one.
package com.google.android.gms.ads;

public class InterstitialAd {
}
