// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Ads start-up. With no ad service here, start-up never completes and the listener is not called. */
public class zzxw {

    private static final zzxw INSTANCE = new zzxw();

    public static zzxw zzqq() {
        return INSTANCE;
    }

    public void zza(Context context, String appId, OnInitializationCompleteListener listener) {
    }
}
