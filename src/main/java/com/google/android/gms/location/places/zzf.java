/*
 * Writes a PlaceFilter into a Parcel as numbered fields and rebuilds one from such a Parcel,
 * serving as its Parcelable.Creator. The ids used are 1, 3, 4, 6 and 1000, which do not follow the
 * order of the constructor's arguments, so each id must keep matching between zza and zznv.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import java.util.ArrayList;

public class zzf implements Parcelable.Creator {
    static void zza(PlaceFilter obj, Parcel dest, int flags) {
        // The position from zzcr is passed to zzaj after the last field, so every field write must
        // fall between the two calls.
        int dataPosition = zzb.zzcr(dest);
        zzb.zza(dest, 1, obj.aiA, false);
        zzb.zza(dest, 3, obj.aiQ);
        zzb.zzc(dest, 4, obj.aiB, false);
        zzb.zzb(dest, 6, obj.aiz, false);
        zzb.zzc(dest, 1000, obj.mVersionCode);
        zzb.zzaj(dest, dataPosition);
    }

    public PlaceFilter[] zzux(int size) {
        return new PlaceFilter[size];
    }

    public PlaceFilter zznv(Parcel parcel) {
        int versionCode = 0;
        // Fields missing from the parcel keep these defaults: null lists, false, and version code
        // 0.
        int end = zza.zzcq(parcel);
        boolean booleanValue = false;
        ArrayList<UserDataType> userDataTypes = null;
        ArrayList<String> stringList = null;
        ArrayList<Integer> integerList = null;
        // Reads each field by its id until the end of the object; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = zza.zzcp(parcel);
            switch (zza.zzgv(header)) {
                case 1:
                    integerList = zza.zzad(parcel, header);
                    break;
                case 3:
                    booleanValue = zza.zzc(parcel, header);
                    break;
                case 4:
                    userDataTypes = zza.zzc(parcel, header, UserDataType.CREATOR);
                    break;
                case 6:
                    stringList = zza.zzae(parcel, header);
                    break;
                case 1000:
                    versionCode = zza.zzg(parcel, header);
                    break;
                default:
                    zza.zzb(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            // Arguments are reordered from the id order: id 1's integer list comes before id 3's
            // boolean, then id 6's strings and id 4's user data types.
            return new PlaceFilter(versionCode, integerList, booleanValue, stringList, userDataTypes);
        }
        // Reached only when the last field read ended past end.
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return zznv(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return zzux(size);
    }
}
