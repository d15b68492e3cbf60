/*
 * Shows a scheduling's location on a Google map with up to two markers, plus a bottom sheet with
 * the address and check-in/out details. The markers are kept in the inherited markers map, key 1
 * for the destination and key 0 for the check-in spot. The Scheduling travels in the fragment
 * arguments and is read in onCreate, so it is present before onCreateView binds the sheet and
 * before getData places markers. The destination comes from geocoding the address text on a worker
 * thread, and the result is placed on the UI thread, which also writes the coordinates back into
 * the Scheduling for navigation. Tapping a marker selects its icon and expands the sheet, tapping
 * the map resets the icons and hides the sheet, and the navigate button offers only the map apps
 * that are installed.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import annotation.DynamicTitle;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.AlertDialogs;
import app.mobile.util.ActionDialogBuilder;
import app.mobile.util.GeocoderUtils;
import app.mobile.util.MapAppUtils;
import app.mobile.util.MapEventHandler;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import app.service.SchedulingHelper;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

@DynamicTitle(static_res = R.string.ADDRESS)
public class CheckMapFragment extends GoogleMapFragment {

    /**
     * Read from the arguments in onCreate. Its lat and lng are overwritten once geocoding finds
     * the destination.
     */
    private Scheduling scheduling;

    /**
     * Holds the latest map-app chooser so that the app entries handled in onClick can dismiss it.
     * It is set only when the navigate button opens a chooser.
     */
    private Dialog actionDialog;

    private BottomSheetBehavior bottomSheet;

    /**
     * Inflates the chooser and makes visible, and clickable through this fragment's onClick, only
     * the entries whose map app is installed. The others keep the visibility set in the layout.
     */
    private View buildActionView() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_map_dialog, null);
        View googleMap = view.findViewById(R.id.google_map);
        View amap = view.findViewById(R.id.amap_map);
        View baiduMap = view.findViewById(R.id.baidu_map);
        View tencentMap = view.findViewById(R.id.tencent_map);

        if (MapAppUtils.isGoogleMapInstalled(getContext())) {
            googleMap.setVisibility(View.VISIBLE);
            googleMap.setOnClickListener(this);
        }
        if (MapAppUtils.isAmapInstalled(getContext())) {
            amap.setVisibility(View.VISIBLE);
            amap.setOnClickListener(this);
        }
        if (MapAppUtils.isBaiduMapInstalled(getContext())) {
            baiduMap.setVisibility(View.VISIBLE);
            baiduMap.setOnClickListener(this);
        }
        if (MapAppUtils.isTencentMapInstalled(getContext())) {
            tencentMap.setVisibility(View.VISIBLE);
            tencentMap.setOnClickListener(this);
        }
        return view;
    }

    /**
     * The destination marker starts with the selected locate icon and is stored under key 1, which
     * resetMarkerIcons and onMarkerClick rely on.
     */
    private void addDestinationMarker() {
        MarkerOptions options = new MarkerOptions().icon(getLocateIcon(true))
                .position(new LatLng(scheduling.lat, scheduling.lng));

        Marker marker = map.addMarker(options);
        markers.put(1, marker);
    }

    /**
     * Built from the scheduling's check-in coordinates and stored under key 0. showMarkers adds it
     * only after a check-in or check-out.
     */
    private void addCheckInMarker() {
        MarkerOptions options = new MarkerOptions().icon(getCheckIcon(false))
                .position(new LatLng(Double.valueOf(scheduling.checkInLatitude), Double.valueOf(scheduling.checkInLongitude)));

        Marker marker = map.addMarker(options);
        markers.put(0, marker);
    }

    private BitmapDescriptor getLocateIcon(boolean selected) {
        return BitmapDescriptorFactory.fromResource(selected ? R.drawable.locate_selected : R.drawable.locate_deselected);
    }

    /**
     * Once the scheduling is checked out the check-out drawings are used, otherwise the check-in
     * ones, each with a selected and a deselected variant.
     */
    private BitmapDescriptor getCheckIcon(boolean selected) {
        if (scheduling.isCheckedOut()) {
            return BitmapDescriptorFactory.fromResource(selected ?  R.drawable.checkout_selected : R.drawable.checkout_deselected);
        } else {
            return BitmapDescriptorFactory.fromResource(selected ?  R.drawable.checkin_selected : R.drawable.checkin_deselected);
        }
    }

    /**
     * Deselects every marker and hides the info sheet. It runs on map taps and before navigation.
     */
    private void collapseSheet() {
        resetMarkerIcons();
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void bindInfoView(View view) {

        TextView addressText = (TextView) view.findViewById(R.id.address_text);
        TextView checkAddress = (TextView) view.findViewById(R.id.checkin_address);
        TextView checkInTime = (TextView) view.findViewById(R.id.checkin_time);
        TextView checkOutTime = (TextView) view.findViewById(R.id.checkout_time);
        TextView navi = (TextView) view.findViewById(R.id.navi);

        // An empty or null address shows the NO_LOCATION text instead.
        addressText.setText(TextUtils.isEmpty(scheduling.addressText) ? ResourceUtils.getString(R.string.NO_LOCATION): scheduling.addressText);
        checkAddress.setText(scheduling.checkInLocation);

        // The check info block is shown only after check-in, and the check-out time is filled only
        // when the scheduling is also checked out.
        if (scheduling.isCheckedIn()) {
            view.findViewById(R.id.check_info).setVisibility(View.VISIBLE);
            checkInTime.setText(String.format("%s: %s", ResourceUtils.getString(R.string.CHECK_IN), SchedulingHelper.getCheckInDateTime(scheduling)));
            if (scheduling.isCheckedOut()) {
                checkOutTime.setText(String.format("%s: %s", ResourceUtils.getString(R.string.CHECK_OUT), SchedulingHelper.getCheckOutDateTime(scheduling)));
            }
        }

        // The behavior is taken from this view, so the view must carry a BottomSheetBehavior, or
        // from() throws IllegalArgumentException. The sheet starts expanded.
        bottomSheet = BottomSheetBehavior.from(view);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        view.findViewById(R.id.navi).setOnClickListener(this);

        // With no map app installed, the navigate text is greyed but stays clickable, and onClick
        // then shows a failure message.
        if (!MapAppUtils.hasAnyMapInstalled(getContext())) {
            navi.setTextColor(ResourceUtils.getColor(R.color.unable_icon_color));
        }
    }

    public static CheckMapFragment newInstance(Scheduling scheduling) {
        CheckMapFragment checkMapFragment = new CheckMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Scheduling", scheduling);
        checkMapFragment.setArguments(bundle);
        return checkMapFragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        super.onMarkerClick(marker);

        // Index 1 gets the selected destination icon and index 0 the selected check-in icon, the
        // same numbering as the keys in markers. An index of -1 is handed back to super.
        int position = findMarkerIndex(marker);
        if (position == -1) {
            return super.onMarkerClick(marker);
        }

        if (position == 1) {
            marker.setIcon(getLocateIcon(true));
        } else if (position == 0) {
            marker.setIcon(getCheckIcon(true));
        }
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Returning false lets the map also run its default marker handling after the sheet is
        // expanded.
        return false;
    }

    @Override
    public void showMarkers() {
        // The check-in marker is added at once, while the destination waits for the geocoder.
        if (scheduling.isCheckedIn() || scheduling.isCheckedOut()) {
            addCheckInMarker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeocoderUtils.geocodeAddress(scheduling.addressText, new MapEventHandler() {
                    @Override
                    public void onLocationSelected(String address, final LatLng latLng) {
                        // If the fragment is no longer attached, the geocoded location is dropped.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The found coordinates are stored on the scheduling, so the
                                // map-app buttons in onClick navigate to them.
                                scheduling.lat = latLng.latitude;
                                scheduling.lng = latLng.longitude;
                                addDestinationMarker();
                                zoomToMarkers(true);
                            }
                        });
                    }
                });
            }
        }).start();
        // This zoom runs at once with whatever markers exist so far, and the callback zooms again
        // once the destination is added.
        zoomToMarkers(true);
    }

    @Override
    public void getData() {
        showMarkers();
    }

    /**
     * Switches every stored marker back to its deselected icon according to its key.
     */
    @Override
    protected void resetMarkerIcons() {
        // 0: check-in marker, 1: destination marker
        for (Integer type: markers.keySet()) {
            Marker marker = markers.get(type);
            if (type == 0) {
                marker.setIcon(getCheckIcon(false));
            } else if (type == 1) {
                marker.setIcon(getLocateIcon(false));
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        collapseSheet();
    }

    /**
     * Handles the map controls, the navigate text, and the chooser's map-app entries. Each entry
     * dismisses the chooser before launching its app with the scheduling's coordinates and
     * address.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.reset_boom_level) {
            zoomToMarkers(false);
        } else if (view.getId() == R.id.navi) {
            // The sheet is hidden first. With no map app only a failure message appears; otherwise
            // a fresh chooser is built and kept in actionDialog.
            collapseSheet();
            if (!MapAppUtils.hasAnyMapInstalled(getContext())) {
                AlertDialogs.showMessage((BaseActivity) getActivity(), R.string.FAILED_OPEN_MAP);
            } else {
                actionDialog = new ActionDialogBuilder().build(getActivity(), buildActionView());
                actionDialog.show();
            }
        } else if (view.getId() == R.id.google_map) {
            actionDialog.dismiss();
            MapAppUtils.navigateGoogle(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (view.getId() == R.id.amap_map) {
            actionDialog.dismiss();
            MapAppUtils.navigateAmap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (view.getId() == R.id.baidu_map) {
            actionDialog.dismiss();
            MapAppUtils.navigateBaidu(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (view.getId() == R.id.tencent_map) {
            actionDialog.dismiss();
            MapAppUtils.navigateTencent(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (view.getId() == R.id.reset_location) {
            // Recentres the camera on the inherited currentLatLng.
            centerPoint = currentLatLng;
            moveToCenter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one used in newInstance.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_checkin_map, null);
        view.findViewById(R.id.reset_boom_level).setOnClickListener(this);
        view.findViewById(R.id.reset_location).setOnClickListener(this);
        // Binding the sheet here needs scheduling, which onCreate has already set by this point in
        // the lifecycle.
        bindInfoView(view.findViewById(R.id.info_Layout));
        return view;
    }

    @Override
    public void onLocationChanged(Location location) {
        // This is checked before super runs, because super may set currentLocationMarker. Only the first fix
        // passes true to zoomToMarkers.
        boolean isFirstLocate = currentLocationMarker == null;
        super.onLocationChanged(location);
        zoomToMarkers(isFirstLocate);
    }
}
