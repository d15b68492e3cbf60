/*
 * Converts between coordinates and address text with the Android Geocoder, reporting results
 * through MapEventHandler callbacks rather than return values. reverseGeocode flattens the first
 * match with joinAddressLines, and geocodeAddress reports the first match's coordinates. Both
 * lookups run synchronously on the calling thread.
 */
package app.mobile.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import core.mobile.android.AppContext;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GeocoderUtils {

    private static String joinAddressLines(List<Address> addresses) {
        int maxAddressLines = 4;

        Iterator<Address> iter = addresses.iterator();
        if (iter.hasNext()) {
            Address address = iter.next();
            StringBuilder addressString = new StringBuilder();
            for (int i = 0; i < maxAddressLines; i++) {
                try {
                    String addressLine = address.getAddressLine(i);
                    if (!StringUtils.isNullOrEmpty(addressLine)) {
                        if (i > 0) {
                            addressString.append(", ");
                        }
                        addressString.append(addressLine);
                    }
                } catch (Exception e) {
                    break;
                }
            }
            return addressString.toString();
        }
        return null;
    }

    public static void reverseGeocode(double latitude, double longitude, Context context, MapEventHandler eventHandler) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addressList = null;
            try {
                // Up to five results are requested but only the first is used; a lookup exception
                // is ignored and leaves the list null.
                addressList = geocoder.getFromLocation(latitude, longitude, 5);
            } catch (Exception ex) {
                // ignore
            }

            // A failed lookup reports status -1, while an empty result list is passed on as
            // onMessage(null).
            if (addressList == null) {
                eventHandler.onStatus(-1);
            } else {
                eventHandler.onMessage(joinAddressLines(addressList));
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    public static void geocodeAddress(final String address, MapEventHandler eventHandler) {
        // A null or empty address returns without any callback, as do a lookup with no match and
        // an IOException.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        Geocoder geocoder = new Geocoder(AppContext.getApplication());
        try {
            final List<Address> addresses = geocoder.getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty()) {
                eventHandler.onLocationSelected(address, new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain holder whose defaults are an empty address, coordinates 0,0 and no date.
     */
    public static class LocationInfo {
        public String address = "";
        public double latitude = 0;
        public double longitude = 0;
        public Date date = null;
    }

}
