/*
 * Callback base for map and location events. Every method has an empty body, so a subclass
 * overrides only the events it needs. code holds an integer given at construction and is 0 by
 * default.
 */
package app.mobile.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class MapEventHandler {

    public int code = 0;

    public MapEventHandler() {
    }

    public MapEventHandler(int code) {
        this.code = code;
    }

    public void onMessage(String message) {
    }

    public void onStatus(int status) {
    }

    public void onResult(int resultType, boolean canceled, GeocoderUtils.LocationInfo loc, String address) {
    }

    public void onLocationChanged(Location location) {
    }

    public void onLocationSelected(String address, LatLng latLon) {
    }
}
