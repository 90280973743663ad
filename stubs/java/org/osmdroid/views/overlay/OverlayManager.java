// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// the map's overlays, drawn in list order (the last one on top).
package org.osmdroid.views.overlay;

import java.util.ArrayList;

public class OverlayManager extends ArrayList<Overlay> {
}
