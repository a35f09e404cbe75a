/*
 * Shared generic base, with result type R and client type A, for the call classes in this package;
 * it only passes the Api and GoogleApiClient to its parent.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$zze;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.internal.zzqc$zza;

public abstract class zzk$zzb<R extends Result, A extends Api$zze> extends zzqc$zza<R, A> {
    public zzk$zzb(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }
}
