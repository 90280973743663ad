// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a geographic point.
package org.osmdroid.api;

public interface IGeoPoint {
    int getLatitudeE6();

    int getLongitudeE6();

    double getLatitude();

    double getLongitude();
}
