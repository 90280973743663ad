// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// converts between screen pixels (relative to the map view's top-left) and latitude/longitude
// for the map's zoom and scroll position at the time the projection was taken.
package org.osmdroid.views;

import android.graphics.Point;

import microsoft.mappoint.TileSystem;

import org.osmdroid.api.IGeoPoint;

public class Projection {

    private final int mZoomLevel;
    /** World pixel shown at the view's top-left corner. */
    private final int mOffsetX;
    private final int mOffsetY;

    Projection(final MapView mapView) {
        mZoomLevel = mapView.getZoomLevel(false);
        final int worldSize_2 = TileSystem.MapSize(mZoomLevel) / 2;
        // The view centre shows the scroll position, which is relative to the world centre.
        mOffsetX = mapView.getScrollX() + worldSize_2 - mapView.getWidth() / 2;
        mOffsetY = mapView.getScrollY() + worldSize_2 - mapView.getHeight() / 2;
    }

    /** The point under the screen pixel (x, y); really a GeoPoint. */
    public IGeoPoint fromPixels(final int x, final int y) {
        return TileSystem.PixelXYToLatLong(x + mOffsetX, y + mOffsetY, mZoomLevel);
    }

    /** Screen pixel (relative to the view's top-left) of a point; reuse may be null. */
    public Point toPixels(final IGeoPoint in, final Point reuse) {
        final Point out = TileSystem.LatLongToPixelXY(in.getLatitude(), in.getLongitude(), mZoomLevel, reuse);
        out.offset(-mOffsetX, -mOffsetY);
        return out;
    }
}
