// Stand-in for Google Mobile Ads' MobileAds: initialisation only logs; no ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.d(TAG, "initialize (stand-in, no ads): " + applicationId);
    }
}
