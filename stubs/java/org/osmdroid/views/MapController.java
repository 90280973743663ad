// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// zooms and centres its MapView at once (there is no animation).
package org.osmdroid.views;

import org.osmdroid.api.IGeoPoint;

public class MapController {

    private final MapView mMapView;

    MapController(final MapView mapView) {
        mMapView = mapView;
    }

    /** Clamped to the tile source's range; returns the new zoom level. */
    public int setZoom(final int zoomLevel) {
        return mMapView.setZoomLevel(zoomLevel);
    }

    public boolean zoomIn() {
        final int before = mMapView.getZoomLevel(false);
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        final int before = mMapView.getZoomLevel(false);
        return setZoom(before - 1) != before;
    }

    /** Scrolls to the point's pixel minus half the world size, i.e. puts it at the view centre. */
    public void setCenter(final IGeoPoint point) {
        mMapView.centerOn(point);
    }

    /** Moves at once, like setCenter. A null point is ignored. */
    public void animateTo(final IGeoPoint point) {
        if (point == null) {
            return;
        }
        if (!mMapView.getScroller().isFinished()) {
            mMapView.getScroller().forceFinished(true);
        }
        setCenter(point);
    }
}
