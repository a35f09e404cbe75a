package com.mirilia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mirilia.R;
import com.mirilia.model.contacts.Country2;

import java.util.ArrayList;
import java.util.List;

public class CountryUtil {


    /**
     * Find the index of the given country code
     * @param countryCode2
     * @return
     */
    public static int indexOfCountryCode(List countries,  String countryCode2) {
        // Returns 0 when nothing matches, which looks the same as a match at index 0. Matching is
        // by dial code, ignoring case, and every element must be a Country2.
        int n = 0;
        if (countries != null  && countries.size() > 0 && countryCode2 != null) {

            for (int i = 0; i < countries.size(); i ++) {
                Country2 c = (Country2) countries.get(i);
                if (c.getDialCode().equalsIgnoreCase(countryCode2)) {
                    n = i;
                    break;
                }
            }
        }
        return n;
    }



    /**
     * Determine dial code for the sim card ISO
     * @return
     */
    public static String getDialCodeForSim(Context context, List<Country2> countryList) {

        // The SIM ISO code is compared ignoring case. No telephony service, no SIM code or no
        // match gives an empty string.
        TelephonyManager tm = ( TelephonyManager )context.getSystemService( Context.TELEPHONY_SERVICE );
        String country2 = null;
        if( tm != null )
            country2 = tm.getSimCountryIso();
        if( country2 != null ) {
            for( int i = 0; i < countryList.size(); i++ ) {
                if( country2.equalsIgnoreCase( countryList.get( i ).getIsoCode() ) )
                    return( countryList.get( i ).getDialCode() );
            }
        }
        return( "" );
    }



    /**
     * Initialize array of Country objects that we can use to show the phone code and country code
     * @param context
     * @return
     */
    public static List<Country2> loadCountries( Context context ) {
        List<Country2> result = new ArrayList<>();

        String[] countries = context.getResources().getStringArray( R.array.country_codes_array );
        for( int i = 0; i < countries.length; i++ ) {
            // Each entry needs at least three ':'-separated parts or this throws. Parts go to
            // Country2 in reverse order, so "a:b:c" yields Country2("c", "b", "a", null).
            String[] data = countries[i].split( ":" );
            Country2 country = new Country2( data[2], data[1], data[0],null );
            result.add( country );
        }
        return( result );
    }








    /**
     * find country name
     * @param currentcountries
     * @param countryCode2
     * @return
     */
    public static String getNameByCode(List currentcountries, String countryCode2) {
        String conunrtyName = "";
        // Returns an empty string when nothing matches. Lookup is by dial code, not by name.
        if (currentcountries != null  && currentcountries.size() > 0 && countryCode2 != null) {

            for (int i = 0; i < currentcountries.size(); i ++) {
                Country2 c = (Country2) currentcountries.get(i);
                if (c.getDialCode().equalsIgnoreCase(countryCode2)) {
                    conunrtyName = c.getName();
                    break;
                }
            }
        }
        return  conunrtyName;
    }

    /**
     * find a country's dial code by its name
     * @param currentcountries
     * @param name
     * @return
     */
    public static String getCodeByName(List currentcountries, String name) {
        String dialCode = "";
        // Returns an empty string when nothing matches, as getNameByCode does.
        if (currentcountries != null && name != null) {
            for (int i = 0; i < currentcountries.size(); i ++) {
                Country2 c = (Country2) currentcountries.get(i);
                if (name.equals(c.getName())) {
                    dialCode = c.getDialCode();
                    break;
                }
            }
        }
        return dialCode;
    }
}
