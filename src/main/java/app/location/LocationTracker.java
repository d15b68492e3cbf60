/*
 * Keeps one shared tracker that fetches a device location for the activity and callback given to
 * attach, then reports it with a reverse-geocoded address through the callback's onResult. attach
 * stores both and calls start. start records the callback code as pending, posts fetchLocation on
 * a Handler and, 30 seconds later, shows a dialog if the code is still pending. fetchLocation asks
 * every enabled provider: a last known location that passes LocationFilter is used at once;
 * otherwise updates are requested until one passes.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.widget.IOSDialog;
import app.mobile.util.AppPermissions;
import app.mobile.util.DialogUtil;
import app.mobile.util.GeocoderUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.Logger;
import app.mobile.util.MapEventHandler;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class LocationTracker {

    final static String TAG = "b";

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way
     * in.
     */
    private static LocationTracker instance = null;
    private Activity activity = null;
    /**
     * Random value assigned once, when getInstance first creates the instance.
     */
    private UUID sessionId;
    /**
     * Callback codes still waiting for a result; addPending keeps each code at most once.
     */
    private List<Integer> pendingCodes = new LinkedList<>();
    /**
     * Passed to requestLocationUpdates, so it is in meters, while minTime below is in
     * milliseconds.
     */
    private long minDistance = 10;
    private long minTime = 10;
    /**
     * Set by attach and read by fetchLocation and start, so attach must run before either.
     */
    private MapEventHandler callback = null;

    private LocationTracker() {
    }

    /**
     * Get instance of the LocationTracker.
     *
     * @return LocationTracker.
     */
    public static LocationTracker getInstance() {
        if (null == instance) {
            instance = new LocationTracker();
            instance.sessionId = UUID.randomUUID();
        }

        return instance;
    }

    /**
     * Checks if a provider have the last know location.
     * If has, pass it to the callback. If not, return false,
     * the caller will subscribe for update event.
     *
     * @param provider String provider.
     * @param callback MapEventHandler delegate.
     * @return true if an acceptable last known location was passed to the callback.
     */
    private boolean tryLastKnownLocation(String provider, final MapEventHandler callback) {
        LocationManager locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);

        // With no location service the callback gets null and false is returned, so
        // requestFromProvider goes on to requestUpdates.
        if (locationManager == null) {
            callback.onLocationChanged(null);
            return false;
        }

        // Without permission the last known location is not read, and the method falls through to
        // return false.
        if (AppPermissions.hasLocationPermission()) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A fresh filter is built on each check, so the defaults of 60 seconds and 500 meters
            // always apply.
            if (location != null && this.createFilter().isAcceptable(location)) {
                callback.onLocationChanged(location);
                return true;
            }
        }

        Log.i(TAG, "Provider %s doesn't have last known location.");
        return false;
    }

    /**
     * Create instance of the filter.
     *
     * @return LocationFilter.
     */
    private LocationFilter createFilter() {
        return new LocationFilter();
    }

    /**
     * Gets enabled providers.
     *
     * @return String array.
     */
    private String[] enabledProviders() {
        List<String> providers = new ArrayList<>();
        LocationManager locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null)
            return new String[0];

        // getAllProviders lists disabled providers too, hence the isProviderEnabled filter.
        List<String> list = locationManager.getAllProviders();
        for (String item : list) {
            if (locationManager.isProviderEnabled(item)) {
                providers.add(item);
                Log.i(TAG, "Provider " + item + " is enabled.");
            }
        }

        return providers.toArray(new String[0]);
    }

    /**
     * Add pending location request.
     *
     * @param code request code.
     */
    private void addPending(int code) {
        // The int is boxed for contains, so a code already present is not added again.
        if (!this.pendingCodes.contains(code)) {
            this.pendingCodes.add(code);
        }
    }

    /**
     * Requests new GPS locations.
     *
     * @param provider String provider.
     * @param callback MapEventHandler delegate.
     */
    private void requestUpdates(String provider, final MapEventHandler callback) {
        LocationManager locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);

        if (AppPermissions.hasLocationPermission()) {
            locationManager.requestLocationUpdates(provider, this.minTime, this.minDistance, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // A missing or unacceptable fix is forwarded as null and the listener stays
                    // registered; the fetchLocation handler ignores null, so it just waits for the
                    // next fix.
                    if (location == null || !createFilter().isAcceptable(location)) {
                        callback.onLocationChanged(null);
                    } else {
                        // The listener is removed before the callback, so only the first
                        // acceptable fix from this provider is delivered.
                        locationManager.removeUpdates(this);
                        callback.onLocationChanged(location);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Logger.debug(provider + " disabled.");
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Logger.debug(provider + " enabled.");
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Logger.debug(provider + " status changed.");
                }
            });
        }
    }

    /**
     * Show the "Permission" dialog.
     */
    private void showPermissionDialog(int messageId) {
        // A non-positive id, such as the -1 used on timeout, selects the fallback string and adds
        // no OK button; a positive id shows its own message with an OK button that opens the app
        // settings.
        IOSDialog dialog = DialogUtil.createDialog(this.activity, ResourceUtils.getString(messageId <= 0 ? R.string.TICKET_CHECK_IN_MESSAGE_F : messageId)).setNegativeVisible(true);
        if (messageId > 0) {
            dialog.setPositiveButton(ResourceUtils.getString(R.string.COMMON_OK), new IOSDialog.OnDialogAction() {
                @Override
                public void onAction() {
                    IntentUtils.startIntentSafely(IntentUtils.appSettingsIntent(activity), activity);
                }
            });
        }
        dialog.show();
    }

    /**
     * Fetches location.
     */
    public void fetchLocation() {
        String[] providers = this.enabledProviders();

        // With no enabled provider, the failure is reported at once with a message and no provider
        // is queried.
        if (providers.length <= 0) {
            String message = ResourceUtils.getString(R.string.LOCATION_SERVICE_GRANTED);
            callback.onResult(callback.code, false, null, message);
            return;
        }

        // Each provider is queried on its own, so every provider that yields an acceptable fix
        // triggers its own geocode and onResult call.
        for (String provider : providers) {
            this.requestFromProvider(provider, new MapEventHandler() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null) {
                        return;
                    }
                    final GeocoderUtils.LocationInfo info = new GeocoderUtils.LocationInfo();
                    info.date = new Date();
                    info.longitude = location.getLongitude();
                    info.latitude = location.getLatitude();

                    // The address arrives through onMessage; a null message falls back to the
                    // unknown-address string, and the result is reported either way.
                    GeocoderUtils.reverseGeocode(location.getLatitude(), location.getLongitude(), activity, new MapEventHandler() {
                        @Override
                        public void onMessage(String message) {
                            if (message != null) {
                                info.address = message;
                            } else {
                                info.address = ResourceUtils.getString(R.string.ADDRESS_UNKNOWN);
                            }
                            callback.onResult(callback.code, true, info, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Get the location from a specific provider.
     *
     * @param provider String.
     * @param callback MapEventHandler delegate.
     */
    public void requestFromProvider(String provider, final MapEventHandler callback) {
        // Live updates are requested only when no acceptable last known location was delivered.
        if (!this.tryLastKnownLocation(provider, callback)) {
            this.requestUpdates(provider, callback);
        }
    }

    /**
     * Start the progress to fetch the location.
     */
    public void start() {
        // The code is recorded before anything is posted, so both the permission handler and the
        // timeout can see it.
        this.addPending(this.callback.code);

        // The no-argument Handler posts to the current thread's Looper, so fetchLocation runs
        // after start and attach return.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // A SecurityException from the provider calls clears the pending code and shows
                // the dialog with a settings button. Other exceptions are swallowed, and the
                // timeout is scheduled in every case.
                try {
                    fetchLocation();
                } catch (SecurityException e) {
                    //Permission denied
                    if (isPending(callback.code)) {
                        removePending(callback.code);
                    }

                    showPermissionDialog(R.string.LOCATION_SERVICE_GRANTED);
                } catch (Exception e) {
                }

                //Timeout
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 * 30 = 30000 ms after the fetch; a code still pending then is
                        // dropped, and the fallback message is shown.
                        if (isPending(callback.code)) {
                            //Timeout
                            removePending(callback.code);

                            showPermissionDialog(-1);
                        }
                    }
                }, 1000 * 30);
            }
        });
    }

    /**
     * Check if a request is pending, and waiting for the result.
     *
     * @param code the request event code.
     * @return boolean.
     */
    public boolean isPending(int code) {
        return this.pendingCodes.contains(code);
    }

    /**
     * Remove pending operation from the list.
     *
     * @param code the operation code.
     */
    public void removePending(int code) {
        if (this.pendingCodes.contains(code)) {
            // Integer.valueOf makes this List.remove(Object), which removes the value; a plain int
            // would pick remove(int index).
            this.pendingCodes.remove(Integer.valueOf(code));
        }
    }

    /**
     * Attach activity to the tracker.
     *
     * @param activity Activity.
     */
    public void attach(FragmentActivity activity, MapEventHandler callback) {
        // A null argument makes attach do nothing: the previous activity and callback stay, and no
        // fetch starts.
        if (activity == null || callback == null) {
            return;
        }

        // The singleton keeps these references until the next attach replaces them.
        this.activity = activity;
        this.callback = callback;
        this.start();
    }
}
