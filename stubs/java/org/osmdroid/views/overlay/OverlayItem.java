// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a titled point with an optional marker bitmap (Bitmap, not Drawable, in this customised form).
package org.osmdroid.views.overlay;

import android.graphics.Bitmap;

import org.osmdroid.util.GeoPoint;

public class OverlayItem {

    /** Which point of the marker sits on the item's position. */
    public enum HotspotPlace {
        BOTTOM_CENTER, CENTER
    }

    protected final String mTitle;
    protected final GeoPoint mGeoPoint;
    protected Bitmap mMarker;
    protected HotspotPlace mHotspotPlace = HotspotPlace.BOTTOM_CENTER;

    public OverlayItem(final String aTitle, final String aSnippet, final GeoPoint aGeoPoint) {
        mTitle = aTitle;
        mGeoPoint = aGeoPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public GeoPoint getPoint() {
        return mGeoPoint;
    }

    /** The item's own marker, or null to use the overlay's default marker. */
    public Bitmap getMarker() {
        return mMarker;
    }

    public void setMarker(final Bitmap marker) {
        mMarker = marker;
    }

    public HotspotPlace getMarkerHotspot() {
        return mHotspotPlace;
    }

    public void setMarkerHotspot(final HotspotPlace place) {
        mHotspotPlace = (place == null) ? HotspotPlace.BOTTOM_CENTER : place;
    }
}
