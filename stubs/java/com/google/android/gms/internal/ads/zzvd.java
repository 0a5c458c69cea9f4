// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzvd {

    public zzvd(zzuu clientApi, Context context, String adUnitId, zzalm mediationAdapter) {
    }

    public zzvs zzd(Context context, boolean remote) {
        return new zzvs();
    }
}
