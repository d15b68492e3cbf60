/*
 * Geocodes one address and shows it on a map under a title taken from a string resource. onCreate
 * reads the "addressId" resource id and the "address" string from the arguments. getData geocodes
 * the address and, when a result arrives, stores the point and snippet before it centres the map
 * and draws markers.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import app.mobile.util.GeocoderUtils;
import app.mobile.util.MapEventHandler;
import app.mobile.util.ResourceUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class CustomerMapFragment extends GoogleMapFragment {

  private String title;
  private String address;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // addressId holds a string resource id, not text; it is resolved here once.
    title = ResourceUtils.getString(args.getInt("addressId"));
    address = args.getString("address");

  }

  @Override
  public void getData() {
    GeocoderUtils.geocodeAddress(address, new MapEventHandler(0) {

      @Override
      public void onLocationSelected(String name, LatLng latLng) {
        // centerPoint and snippet are set before moveToCenter and showMarkers, which run
        // next.
        centerPoint = latLng;
        snippet = address;

        moveToCenter();
        showMarkers();
      }
    });

  }

  @Override
  public Marker createMarker(String title, LatLng location, int icon) {
    // A null title becomes an empty marker title.
    MarkerOptions markerOptions = new MarkerOptions().icon(getMarkerIcon(icon)).position(location).title(title == null ? "" : title);
    Marker marker = map.addMarker(markerOptions);
    return marker;
  }

  public String getTitle() {
    return title;
  }
}
