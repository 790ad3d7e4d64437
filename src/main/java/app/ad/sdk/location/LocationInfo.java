/*
 * Gets a position and a UTC offset for an ad request from values the platform already holds,
 * without asking for a new fix. init sets utcOffset first, so the offset is filled even when no
 * LocationManager is available. lat and lon stay 0 unless an enabled provider has a last known
 * location.
 */
package app.ad.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.format.DateUtils;

import java.util.TimeZone;

/**
 * The device's last known position and its time zone's offset from UTC in hours.
 */
public final class LocationInfo {
    public float lat;
    public float lon;
    public int utcOffset;

    public void init(Context context) {
        // Integer division truncates toward zero, and the offset includes daylight saving: +5:30
        // gives 19,800,000 / 3,600,000 = 5, and -3:30 gives -3.
        utcOffset = (int) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / DateUtils.HOUR_IN_MILLIS);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The first enabled provider that has a cached location wins, in the order getProviders
        // returns them.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                lat = (float) location.getLatitude();
                lon = (float) location.getLongitude();
                return;
            }
        }
    }
}
