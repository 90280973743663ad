// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a latitude/longitude kept in microdegrees.
package org.osmdroid.util;

import org.osmdroid.api.IGeoPoint;

public class GeoPoint implements IGeoPoint {

    /** Equatorial radius used for distances, in metres. */
    public static final int RADIUS_EARTH_METERS = 6378137;

    private final int mLatitudeE6;
    private final int mLongitudeE6;

    public GeoPoint(final int aLatitudeE6, final int aLongitudeE6) {
        mLatitudeE6 = aLatitudeE6;
        mLongitudeE6 = aLongitudeE6;
    }

    public GeoPoint(final double aLatitude, final double aLongitude) {
        mLatitudeE6 = (int) Math.round(aLatitude * 1E6);
        mLongitudeE6 = (int) Math.round(aLongitude * 1E6);
    }

    @Override
    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    @Override
    public int getLongitudeE6() {
        return mLongitudeE6;
    }

    @Override
    public double getLatitude() {
        return mLatitudeE6 / 1E6;
    }

    @Override
    public double getLongitude() {
        return mLongitudeE6 / 1E6;
    }

    /** Great-circle (haversine) distance to another point, in metres. */
    public int distanceTo(final IGeoPoint other) {
        final double lat1 = Math.toRadians(getLatitude());
        final double lat2 = Math.toRadians(other.getLatitude());
        final double dLat = lat2 - lat1;
        final double dLon = Math.toRadians(other.getLongitude() - getLongitude());
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (int) Math.round(RADIUS_EARTH_METERS * c);
    }
}
