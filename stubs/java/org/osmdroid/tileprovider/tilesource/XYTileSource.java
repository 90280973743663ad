// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// only the zoom range of the tile source is kept.
package org.osmdroid.tileprovider.tilesource;

import org.osmdroid.ResourceProxy;

public class XYTileSource implements ITileSource {

    private final int mMinimumZoomLevel;
    private final int mMaximumZoomLevel;

    public XYTileSource(final String aName, final ResourceProxy.string aResourceId, final int aZoomMinLevel,
            final int aZoomMaxLevel, final int aTileSizePixels, final String aImageFilenameEnding,
            final String[] aBaseUrl) {
        mMinimumZoomLevel = aZoomMinLevel;
        mMaximumZoomLevel = aZoomMaxLevel;
    }

    @Override
    public int getMinimumZoomLevel() {
        return mMinimumZoomLevel;
    }

    @Override
    public int getMaximumZoomLevel() {
        return mMaximumZoomLevel;
    }
}
