// Stand-in for the ad-consent SDK (its consent service can't be had here): it answers at once,
// as for a user outside the EEA whose consent is UNKNOWN.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // The publisher ids are ignored here; the SDK sends them to its consent server.
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }
}
