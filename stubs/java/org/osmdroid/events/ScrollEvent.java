// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a scroll to (x, y), in pixels relative to the world centre.
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ScrollEvent {
    protected MapView source;
    protected int x;
    protected int y;

    public ScrollEvent(final MapView source, final int x, final int y) {
        this.source = source;
        this.x = x;
        this.y = y;
    }

    public MapView getSource() {
        return source;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
