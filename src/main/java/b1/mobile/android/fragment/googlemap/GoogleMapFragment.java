/*
 * Drives a map screen through the fragment lifecycle: onCreate fetches the system LocationManager,
 * onActivityCreated asks the child SupportMapFragment for its map, and onMapReady stores the map,
 * wires click listeners, reads the arguments and starts location updates if permission is held.
 * Each update adds or moves a single current-location marker, and onDestroyView stops them. The
 * markers map, filled by subclasses, is shared by click handling, index lookup and the zoom
 * buttons.
 */
package b1.mobile.android.fragment.googlemap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mobile.util.ResourceUtils;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPermissions;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import b1.service.mobile.android.R;

/**
 * Base map screen. It reads a center point and snippet from its arguments and tracks the device
 * location with its own marker. Subclasses supply markers through createMarker and getMarkerIcon,
 * which return null here.
 */
public abstract class GoogleMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, LocationListener, View.OnClickListener {
    /**
     * Null until onMapReady; moveToCenter and zoomToMarkers use it without a check, so they must
     * not run before then.
     */
    public GoogleMap map = null;
    public LatLng centerPoint = null;
    public String snippet = "";
    protected View mapView = null;

    protected Marker currentLocationMarker;

    protected LocationManager locationManager;

    protected LatLng currentLatLng;

    /**
     * Keyed by the index given to createMarker; nothing in this class adds entries.
     */
    protected Map<Integer, Marker> markers = new HashMap<>();

    public BitmapDescriptor getMarkerIcon(final int index)
    {
        return null;
    }

	public Marker createMarker(String title, LatLng latLng, final int index)
	{
		return null;
	}

    protected void resetMarkerIcons()
    {

    }

    @Override
    public boolean onMarkerClick(final Marker marker)
    {
        // the current-location marker does not clear the selection
        if(currentLocationMarker != null && marker.getId().equals(currentLocationMarker.getId()))
        {
            return false;
        }

        // Any other marker first lets the subclass restore its icons; returning false in both
        // cases keeps the map's default marker-click behavior of centering and opening the info
        // window.
        resetMarkerIcons();
        return false;
    }

    @Override
	public void onMapClick(LatLng latLng)
	{
    	
	}

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        map = googleMap;
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMapClickListener(this);

        // Arguments are read here, after the map exists, so centerPoint is null before this
        // callback.
        getData();

        if(AppPermissions.hasLocationPermission())
        {
            // Network-provider updates come at most every 2000 ms and only after moving at least
            // 10 metres; they start only after map is assigned, which onLocationChanged relies on.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
        }
        else
        {
            // Without permission only a warning appears, so currentLatLng stays null and the
            // reset-location button does nothing.
            AlertDialogs.showWarningDialog((FragmentActivity)getContext(), ResourceUtils.getString(R.string.LOCATION_SERVICE_GRANTED));
        }
    }

    public void showMarkers()
    {
        createMarker(snippet, centerPoint, 0);
    }

    public void getData()
    {
        Bundle extras = getArguments();
        // Requires arguments to have been set; a missing bundle fails here, and missing keys leave
        // centerPoint or snippet null.
        centerPoint = extras.getParcelable("center_point");
        snippet = extras.getString("snippet");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The layout must contain a SupportMapFragment with id map; the map arrives later through
        // onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onDestroyView()
    {
        if (locationManager != null)
        {
            locationManager.removeUpdates(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    protected int findMarkerIndex(Marker marker)
    {
        // Matches by marker id and returns the key, skipping null entries; with markers {0: A, 1:
        // B} and B tapped it returns 1, and an unknown marker gives -1.
        for (Integer key : markers.keySet())
        {
            Marker value = markers.get(key);
            if(value == null || value.getId() == null)
                continue;

            if(value.getId().equals(marker.getId()))
                return key;
        }

        return -1;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.reset_boom_level)
        {
            zoomToMarkers(false);
        }
        else if (view.getId() == R.id.reset_location)
        {
            // Recenters on the last device location; before the first fix currentLatLng is null
            // and moveToCenter skips the move.
            centerPoint = currentLatLng;
            moveToCenter();
        }
    }

    protected void bindResetButtons(View view)
    {
        view.findViewById(R.id.reset_boom_level).setOnClickListener(this);
        view.findViewById(R.id.reset_location).setOnClickListener(this);
    }

    public void moveToCenter()
    {
        if (centerPoint != null)
        {
            map.moveCamera(CameraUpdateFactory.newLatLng(centerPoint));
        }
    }

    public void zoomToMarkers(boolean bAddCenter)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // With no markers the bounds hold only the device location, and if that is unknown nothing
        // is animated, since building empty bounds throws.
        if (markers.size() == 0)
        {
            if(currentLatLng != null)
            {
                builder.include(currentLatLng);
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 400));
            }
        }
        else
        {
            if (bAddCenter)
            {
                if(currentLatLng != null)
                {
                    builder.include(currentLatLng);
                }
            }

            for (Integer key : markers.keySet())
            {
                final Marker m = markers.get(key);
                builder.include(new LatLng(m.getPosition().latitude, m.getPosition().longitude));
                // The camera is animated after each include, so the last call, with every marker
                // in the bounds, decides the final view; 400 is the padding in pixels.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 400));
            }
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (location != null)
        {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // The first fix adds the marker and later fixes move it, so there is only one
            // current-location marker, the one onMarkerClick checks.
            if (currentLocationMarker == null)
            {
                MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location));

                currentLocationMarker = map.addMarker(markerOptions);
            }
            else
            {
                currentLocationMarker.setPosition(currentLatLng);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}
