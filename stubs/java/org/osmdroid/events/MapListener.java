// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// the listener MapView subclasses notify of scrolls and zooms.
package org.osmdroid.events;

public interface MapListener {
    boolean onScroll(ScrollEvent event);

    boolean onZoom(ZoomEvent event);
}
