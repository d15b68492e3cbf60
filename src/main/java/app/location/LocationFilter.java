/*
 * Accepts a location fix only if its timestamp is not in the future, it is at most maxAgeSeconds
 * old, and its accuracy is no worse than maxAccuracyMeters.
 */
package app.location;

import android.location.Location;
import android.util.Log;

import java.util.Date;

class LocationFilter {
    public int maxAgeSeconds = 60;
    public float maxAccuracyMeters = 500;


    /**
     * Checks if location is acceptable.
     *
     * @param location location to check; null is not acceptable.
     * @return boolean.
     */
    public boolean isAcceptable(Location location) {
        if (location == null)
            return false;

        Date dt = new Date(location.getTime());
        Date current = new Date();
        if (current.before(dt))
            return false;

        // Integer division floors the age, so a fix 60.9 s old counts as 60 and passes, while 61.2
        // s counts as 61 and is rejected.
        long diff = (current.getTime() - dt.getTime()) / 1000;
        float accuracy = location.getAccuracy();
        Log.e("accuracy", diff+"&"+accuracy+"&");
        if (diff > this.maxAgeSeconds)
            return false;

        if (accuracy > this.maxAccuracyMeters)
            return false;

        return true;
    }
}
