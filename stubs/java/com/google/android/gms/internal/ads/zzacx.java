// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

/** A native ad's image. */
public class zzacx {

    public Drawable zzcyy;
}
