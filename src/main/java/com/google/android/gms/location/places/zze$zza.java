/*
 * Base for Places calls whose result is a PlacePhotoResult; when zzc must make a result from a
 * Status alone, it returns one holding that status and null as its other argument.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$zze;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class zze$zza<A extends Api$zze> extends zzk$zzb {
    public zze$zza(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }

    protected PlacePhotoResult zzdl(Status status) {
        return new PlacePhotoResult(status, null);
    }

    @Override
    protected Result zzc(Status status) {
        return zzdl(status);
    }
}
