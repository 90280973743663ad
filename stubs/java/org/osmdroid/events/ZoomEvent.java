// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a change of zoom level.
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ZoomEvent {
    protected MapView source;
    protected int zoomLevel;

    public ZoomEvent(final MapView source, final int zoomLevel) {
        this.source = source;
        this.zoomLevel = zoomLevel;
    }

    public MapView getSource() {
        return source;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }
}
