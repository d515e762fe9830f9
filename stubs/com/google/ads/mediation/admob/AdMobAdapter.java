// Stand-in for the mobile-ads SDK's AdMob adapter (the ad service is not rebuilt here); it only
// keys the network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
