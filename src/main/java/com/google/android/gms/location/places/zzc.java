/*
 * Writes a NearbyAlertFilter into a Parcel as numbered fields and rebuilds one from such a Parcel,
 * serving as its Parcelable.Creator. The writer zza and the reader zznt must use the same id and
 * type for each field, so changing an id on one side only breaks reading of parcels written by the
 * other.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import java.util.ArrayList;

public class zzc implements Parcelable.Creator {
    static void zza(NearbyAlertFilter obj, Parcel dest, int flags) {
        // The position taken here before any field is handed back to zzaj after the last field, so
        // every field write must stay between these two calls.
        int dataPosition = zzb.zzcr(dest);
        zzb.zzb(dest, 1, obj.aiz, false);
        zzb.zza(dest, 2, obj.aiA, false);
        zzb.zzc(dest, 3, obj.aiB, false);
        zzb.zza(dest, 4, obj.aiC, false);
        zzb.zza(dest, 5, obj.aiD);
        // The version code sits under id 1000, apart from the data ids 1 to 5.
        zzb.zzc(dest, 1000, obj.mVersionCode);
        zzb.zzaj(dest, dataPosition);
    }

    public NearbyAlertFilter[] zzuv(int size) {
        return new NearbyAlertFilter[size];
    }

    public NearbyAlertFilter zznt(Parcel parcel) {
        int versionCode = 0;
        // end bounds this object in the parcel; a field absent from the parcel keeps its default
        // here: null lists and string, false, and version code 0.
        int end = zza.zzcq(parcel);
        ArrayList<String> stringList = null;
        ArrayList<Integer> integerList = null;
        ArrayList<UserDataType> userDataTypes = null;
        String stringValue = null;
        boolean booleanValue = false;
        // Reads each field by its id until the end of the object; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = zza.zzcp(parcel);
            switch (zza.zzgv(header)) {
                case 1:
                    stringList = zza.zzae(parcel, header);
                    break;
                case 2:
                    integerList = zza.zzad(parcel, header);
                    break;
                case 3:
                    userDataTypes = zza.zzc(parcel, header, UserDataType.CREATOR);
                    break;
                case 4:
                    stringValue = zza.zzq(parcel, header);
                    break;
                case 5:
                    booleanValue = zza.zzc(parcel, header);
                    break;
                case 1000:
                    versionCode = zza.zzg(parcel, header);
                    break;
                default:
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Landing exactly on end means the fields were read in full; a last field that ends past
        // it throws below instead of building a filter.
        if (parcel.dataPosition() == end) {
            return new NearbyAlertFilter(versionCode, stringList, integerList, userDataTypes, stringValue, booleanValue);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return zznt(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return zzuv(size);
    }
}
