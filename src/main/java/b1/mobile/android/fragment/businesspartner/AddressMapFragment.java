/*
 * Shows one address on a map with a single marker. onCreate reads the address, title and bill-to
 * flag from the arguments, and onCreateView puts the address text in the info panel. When data is
 * requested, the address is geocoded. The callback stores the location, adds the marker and zooms.
 * The marker icon is drawn from the bill-to or ship-to drawable pair: a marker click switches it
 * to the selected variant, and a map click switches it back to the deselected one.
 */
package b1.mobile.android.fragment.businesspartner;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import annotation.DynamicTitle;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import app.mobile.util.GeocoderUtils;
import app.mobile.util.MapEventHandler;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Iterator;

import b1.service.mobile.android.R;

@DynamicTitle(dynamic = "getTitle")
public class AddressMapFragment extends GoogleMapFragment
{
    // Arguments
    private String address;
    private String title;
    /**
     * Chooses the bill-to drawable pair over the ship-to pair in createMarkerIcon; it keeps its
     * false default when the argument is absent.
     */
    private boolean billTo = false;

    // Private Data members
    private static final int MARKER_INDEX = 0;
    /**
     * Stays null until the geocoding callback assigns it, so it must not be read before then.
     */
    private LatLng location;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assign address from arguments
        Bundle bundle = getArguments();
        // getArguments() returns null when no arguments were set, so this fragment must be created
        // with an arguments bundle or these reads throw.
        address = bundle.getString("address");
        title = bundle.getString("title");
        billTo = bundle.getBoolean("IS_BILL_TO", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.bp_address_map, null);
        View infoLayout = rootView.findViewById(R.id.info_Layout);
        // The text comes from the argument once, at view creation, and is not refreshed later.
        setAddressText(infoLayout);

        return rootView;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onLocationChanged(Location location)
    {
        super.onLocationChanged(location);
        // Re-zooms after each location update so the view keeps framing the markers.
        zoomToMarkers(false);
    }

    /**
     * This uses location, so it may only run after geocoding has set it. The marker is stored
     * under MARKER_INDEX so that onMarkerClick and resetMarkerIcons can find it again.
     */
    private void addMarker()
    {
        // A new marker starts with the selected icon; the first map click resets it to the
        // deselected one.
        MarkerOptions markerOptions = new MarkerOptions().icon(createMarkerIcon(true)).position(
                location);
        Marker marker = map.addMarker(markerOptions);
        markers.put(MARKER_INDEX, marker);
    }

    /**
     * Create icon image based on the selected state
     *
     * @param isSelected whether the selected icon is wanted
     * @return icon image
     */
    private BitmapDescriptor createMarkerIcon(boolean isSelected)
    {
        int defaultId = R.drawable.icon_shipto_deselect;
        int selectedId = R.drawable.icon_shipto_selected;

        // Example: billTo true and isSelected false gives icon_billto_deselect, while billTo false
        // and isSelected true gives icon_shipto_selected.
        if (billTo)
        {
            defaultId = R.drawable.icon_billto_deselect;
            selectedId = R.drawable.icon_billto_selected;
        }

        int resourceId = isSelected ? selectedId : defaultId;
        return BitmapDescriptorFactory.fromResource(resourceId);
    }

    private void updateMarkers()
    {
        // Reset the marker icon to the deselected state
        resetMarkerIcons();
    }

    private void setAddressText(View rootView)
    {
        ((TextView) rootView.findViewById(R.id.address_text)).setText(address);
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        super.onMarkerClick(marker);
        // Only the address marker stored under MARKER_INDEX changes icon. Returning false lets the
        // Maps library run its default marker-click behaviour as well.
        if (MARKER_INDEX == findMarkerIndex(marker))
        {
            marker.setIcon(createMarkerIcon(true));
        }

        return false;
    }

    @Override
    protected void resetMarkerIcons()
    {
        // Walks every stored marker but changes only the one under MARKER_INDEX; any other entries
        // keep their icons.
        Iterator<Integer> iter = markers.keySet().iterator();
        while (iter.hasNext())
        {
            int key = iter.next();
            Marker marker = markers.get(key);

            if (key == MARKER_INDEX)
            {
                marker.setIcon(createMarkerIcon(false));
            }
        }
    }

    @Override
    public void getData()
    {
        showMarkers();
    }

    @Override
    public void showMarkers()
    {
        // The zoom after this call runs right after the request. If the callback arrives later,
        // that zoom finds no marker yet, so the callback zooms again after adding it.
        GeocoderUtils.geocodeAddress(address, new MapEventHandler()
        {
            @Override
            public void onLocationSelected(String address, LatLng addressLocation)
            {
                // Must be assigned before addMarker, which reads location to place the marker.
                location = addressLocation;
                addMarker();
                zoomToMarkers(false);
            }
        });

        zoomToMarkers(false);
    }

    @Override
    public void onMapClick(LatLng cameraPosition)
    {
        super.onMapClick(cameraPosition);
        // A tap on the map deselects the address marker's icon.
        updateMarkers();
    }

    public String getTitle()
    {
        // The name matches the string in the class's DynamicTitle annotation, so renaming this
        // method would break that link.
        return title;
    }
}
