// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a tile source only supplies the zoom range and tile size.
package org.osmdroid.tileprovider.tilesource;

public interface ITileSource {
    String name();

    int getMinimumZoomLevel();

    int getMaximumZoomLevel();

    int getTileSizePixels();
}
