// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a tile source only supplies the zoom range.
package org.osmdroid.tileprovider.tilesource;

public interface ITileSource {
    int getMinimumZoomLevel();

    int getMaximumZoomLevel();
}
