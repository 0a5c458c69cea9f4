// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Ads start-up. With no ad service here, start-up never completes and the listener is not called. */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
