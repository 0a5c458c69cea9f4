// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Ads logging. */
public class zzaaa {

    private static final String TAG = "Ads";

    public static void zzc(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void zzd(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
