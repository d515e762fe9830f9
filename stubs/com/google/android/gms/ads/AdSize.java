// Stand-in for the mobile-ads SDK's ad sizes (the ad service is not rebuilt here): the height in dp.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Fixed at 50 dp here, while the SDK sizes a smart banner by the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
