/*
 * Shadows Geocoder in Robolectric tests with a static list of places that tests fill through
 * addPlace and that the @Resetter method empties. isPresent always reports a geocoder, so code
 * under test takes its geocoding path. Reverse lookup matches places within 0.01 degrees of both
 * coordinates, and forward lookup matches the first address line, ignoring case. Both return
 * matches in insertion order, capped at maxResults, and return an empty list when nothing matches.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * A stand-in for the device's geocoding service (a shadow of Geocoder): it knows the places a test
 * puts in, by address line and position.
 */
@Implements(Geocoder.class)
public class GeocoderBackend {

    private static final List<Address> PLACES = new ArrayList<>();

    public static void addPlace(String line, double latitude, double longitude) {
        Address place = new Address(Locale.US);
        place.setAddressLine(0, line);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        PLACES.add(place);
    }

    @Resetter
    public static void reset() {
        PLACES.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : PLACES) {
            // Example: a place at latitude 52.500 matches a query of 52.505 but not 52.520,
            // because the bound is strict on both axes.
            if (Math.abs(place.getLatitude() - latitude) < 0.01 && Math.abs(place.getLongitude() - longitude) < 0.01
                    && found.size() < maxResults) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : PLACES) {
            if (place.getAddressLine(0).equalsIgnoreCase(locationName) && found.size() < maxResults) {
                found.add(place);
            }
        }
        return found;
    }
}
