// Stand-in for the Google Mobile Ads SDK, which is not available here: no ad ever loads.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Native ad loader set-up; it takes its settings and ignores them, since no ad loads. */
public class zzvs {

    public void zza(zzafe listener) throws RemoteException {
    }

    public void zzb(zzuf listener) throws RemoteException {
    }

    public void zza(zzaci options) throws RemoteException {
    }

    public zzvs zzqa() throws RemoteException {
        return this;
    }
}
