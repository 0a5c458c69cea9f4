// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.internal.ads;

public class zzuu {
}
