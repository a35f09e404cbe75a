/*
 * Base for Places calls returning an AutocompletePredictionBuffer; zzc builds one from a Status by
 * turning only its status code into a DataHolder through DataHolder.zzgc, so the rest of the
 * Status is not passed on.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$zze;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class zzk$zza<A extends Api$zze> extends zzk$zzb {
    public zzk$zza(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }

    protected AutocompletePredictionBuffer zzdo(Status status) {
        return new AutocompletePredictionBuffer(DataHolder.zzgc(status.getStatusCode()));
    }

    @Override
    protected Result zzc(Status status) {
        return zzdo(status);
    }
}
