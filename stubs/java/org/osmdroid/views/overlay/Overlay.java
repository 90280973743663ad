// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// an overlay draws on the map in screen pixels and may take taps.
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

public abstract class Overlay {

    /** Draws in screen pixels relative to the map view's top-left (see MapView.getProjection). */
    public abstract void draw(Canvas c, MapView mapView, boolean shadow);

    /** A tap (down and up without a drag); return true to take it. */
    public boolean onSingleTapUp(final MotionEvent e, final MapView mapView) {
        return false;
    }
}
