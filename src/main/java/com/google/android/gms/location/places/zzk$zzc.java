/*
 * Base for calls returning a PlaceBuffer; zzc builds one from a Status by passing only its status
 * code to DataHolder.zzgc, so the other parts of the Status are not passed on to the buffer.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$zze;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class zzk$zzc<A extends Api$zze> extends zzk$zzb {
    public zzk$zzc(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }

    protected PlaceBuffer zzdp(Status status) {
        return new PlaceBuffer(DataHolder.zzgc(status.getStatusCode()));
    }

    @Override
    protected Result zzc(Status status) {
        return zzdp(status);
    }
}
