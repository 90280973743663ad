// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a latitude/longitude box kept in microdegrees.
package org.osmdroid.util;

public class BoundingBoxE6 {

    private final int mLatNorthE6;
    private final int mLonEastE6;
    private final int mLatSouthE6;
    private final int mLonWestE6;

    public BoundingBoxE6(final double north, final double east, final double south, final double west) {
        mLatNorthE6 = (int) Math.round(north * 1E6);
        mLonEastE6 = (int) Math.round(east * 1E6);
        mLatSouthE6 = (int) Math.round(south * 1E6);
        mLonWestE6 = (int) Math.round(west * 1E6);
    }

    public int getLatNorthE6() {
        return mLatNorthE6;
    }

    public int getLonEastE6() {
        return mLonEastE6;
    }

    public int getLatSouthE6() {
        return mLatSouthE6;
    }

    public int getLonWestE6() {
        return mLonWestE6;
    }
}
