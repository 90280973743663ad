// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// the base URLs and file ending are kept but never used.
package org.osmdroid.tileprovider.tilesource;

import org.osmdroid.ResourceProxy;

public class XYTileSource implements ITileSource {

    private final String mName;
    private final int mMinimumZoomLevel;
    private final int mMaximumZoomLevel;
    private final int mTileSizePixels;
    private final String mImageFilenameEnding;
    private final String[] mBaseUrls;

    public XYTileSource(final String aName, final ResourceProxy.string aResourceId, final int aZoomMinLevel,
            final int aZoomMaxLevel, final int aTileSizePixels, final String aImageFilenameEnding,
            final String[] aBaseUrl) {
        mName = aName;
        mMinimumZoomLevel = aZoomMinLevel;
        mMaximumZoomLevel = aZoomMaxLevel;
        mTileSizePixels = aTileSizePixels;
        mImageFilenameEnding = aImageFilenameEnding;
        mBaseUrls = aBaseUrl;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public int getMinimumZoomLevel() {
        return mMinimumZoomLevel;
    }

    @Override
    public int getMaximumZoomLevel() {
        return mMaximumZoomLevel;
    }

    @Override
    public int getTileSizePixels() {
        return mTileSizePixels;
    }
}
