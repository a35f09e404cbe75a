/*
 * Base for calls returning a PlaceLikelihoodBuffer; zzc wraps a DataHolder made through
 * DataHolder.zzgc from just the Status's status code.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$zze;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class zzk$zzd<A extends Api$zze> extends zzk$zzb {
    public zzk$zzd(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }

    protected PlaceLikelihoodBuffer zzdq(Status status) {
        // Unlike the other buffers, this constructor takes a second argument, fixed at 100 here
        // whatever the status.
        return new PlaceLikelihoodBuffer(DataHolder.zzgc(status.getStatusCode()), 100);
    }

    @Override
    protected Result zzc(Status status) {
        return zzdq(status);
    }
}
