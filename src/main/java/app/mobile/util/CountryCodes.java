/*
 * Classifies the login session's country code. Three fixed arrays assign codes to groups L, C and
 * O. fillRegionMap loads them into a static map when it finds the map empty, and both region
 * checks call it before each lookup, so no separate setup call is needed. isBrazil, isIndia and
 * isKorea compare the code directly instead.
 */
package app.mobile.util;

import android.text.TextUtils;

import b1.mobile.mbo.login.LoginSession;

import java.util.HashMap;
import java.util.Map;

public class CountryCodes {

    private static Map<String, String> regionByCountry = new HashMap<String, String>();

    /**
     * Both "GB" and "UK" are listed, so either code maps to L.
     */
    public static final String[] groupLCountries = {
        "AT", "AU", "BE", "CN", "CY", "CZ", "DE", "DK",
        "ES", "FI", "FR", "GB", "GR", "HU", "CH", "IT",
        "JP", "KR", "NL", "NO", "PA", "PL", "PT", "RU",
        "SE", "SG", "SK", "TR", "UA", "UK", "ZA", "AE",
        "EG", "LB", "OM", "QA", "SA"
    };
    public static final String[] groupCCountries = {
        "AR", "BR", "CL", "CA", "CR", "GT", "IN", "MX", "US"
    };
    public static final String[] groupOCountries = { "IL" };

    public static void fillRegionMap() {
        // Filling only when the map is empty makes repeated calls cheap after the first one.
        if (regionByCountry.isEmpty()) {
            regionByCountry.clear();
            for (String country : groupLCountries) {
                regionByCountry.put(country, "L");
            }
            for (String country : groupCCountries) {
                regionByCountry.put(country, "C");
            }
            for (String country : groupOCountries) {
                regionByCountry.put(country, "O");
            }
        }
    }

    /**
     * Country Brazil can find Country Code from LoginSession : "BR"
     * 
     * @return true if current country is Brazil
     */
    public static boolean isBrazil() {

        return LoginSession.getCountryCode()
                           .equals("BR");
    }

    public static boolean isIndia() {
        return LoginSession.getCountryCode()
                           .equals("IN");
    }

    public static boolean isKorea() {
        return LoginSession.getCountryCode()
                           .equals("KR");
    }

    /**
     * 判断所对应的国家是否属于 C country
     * 
     * @return true if country belongs to C Countries
     */
    public static boolean isCustomRegion() {
        fillRegionMap();
        // A code found in no array, such as "NZ", gives null here, so both region checks return
        // false. "IL" maps to O and so fails both checks as well.
        String region = regionByCountry.get(LoginSession.getCountryCode());

        return !TextUtils.isEmpty(region) && region.equals("C");
    }

    /**
     * 判断所对应的国家是否属于 L country
     * 
     * @return true if country belongs to L Countries
     */
    public static boolean isLocalRegion() {
        fillRegionMap();
        String region = regionByCountry.get(LoginSession.getCountryCode());

        return !TextUtils.isEmpty(region) && region.equals("L");
    }

}
