// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.internal.ads;

public class zzvj {

    public static final zzvj zzcfz = new zzvj();

    public final zzuu zzcgb = new zzuu();
}
