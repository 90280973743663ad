// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// draws a marker bitmap for each item and hands a tap on a marker to onSingleTapUpHelper.
package org.osmdroid.views.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    /** Used for items without a marker of their own. */
    protected Bitmap mDefaultMarker;

    /** The items as of the last populate(), drawn in this order (the last one on top). */
    private List<Item> mInternalItemList = new ArrayList<Item>();

    public ItemizedOverlay(final Bitmap pDefaultMarker, final ResourceProxy pResourceProxy) {
        mDefaultMarker = pDefaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Rebuilds the drawn items from createItem(0 .. size()-1). */
    protected void populate() {
        final int size = size();
        final List<Item> items = new ArrayList<Item>(size);
        for (int i = 0; i < size; i++) {
            items.add(createItem(i));
        }
        mInternalItemList = items;
    }

    /** The item at a position as of the last populate(). */
    public Item getItem(final int position) {
        return mInternalItemList.get(position);
    }

    @Override
    public void draw(final Canvas c, final MapView mapView, final boolean shadow) {
        if (shadow) {
            return;
        }
        final Projection projection = mapView.getProjection();
        final Rect rect = new Rect();
        for (Item item : mInternalItemList) {
            final Bitmap marker = getMarkerBitmap(item);
            if (marker != null && getMarkerRect(item, projection, rect) != null) {
                c.drawBitmap(marker, rect.left, rect.top, null);
            }
        }
    }

    /** The topmost item whose marker contains the tap goes to onSingleTapUpHelper. */
    @Override
    public boolean onSingleTapUp(final MotionEvent e, final MapView mapView) {
        final Projection projection = mapView.getProjection();
        final Rect rect = new Rect();
        final List<Item> items = mInternalItemList;
        for (int i = items.size() - 1; i >= 0; i--) {
            final Item item = items.get(i);
            if (getMarkerRect(item, projection, rect) != null && rect.contains((int) e.getX(), (int) e.getY())) {
                return onSingleTapUpHelper(i, item, mapView);
            }
        }
        return false;
    }

    protected boolean onSingleTapUpHelper(final int index, final Item item, final MapView mapView) {
        return false;
    }

    /** The item's marker, or the overlay's default one. */
    protected Bitmap getMarkerBitmap(final Item item) {
        return (item.getMarker() != null) ? item.getMarker() : mDefaultMarker;
    }

    /** Screen rectangle of the item's marker, or null when it has no marker or no point. */
    protected Rect getMarkerRect(final Item item, final Projection projection, final Rect reuse) {
        final Bitmap marker = getMarkerBitmap(item);
        if (marker == null || item.getPoint() == null) {
            return null;
        }
        final Point p = projection.toPixels(item.getPoint(), null);
        final int w = marker.getWidth();
        final int h = marker.getHeight();
        final int top = (item.getMarkerHotspot() == OverlayItem.HotspotPlace.CENTER) ? p.y - h / 2 : p.y - h;
        final Rect out = (reuse == null) ? new Rect() : reuse;
        out.set(p.x - w / 2, top, p.x - w / 2 + w, top + h);
        return out;
    }
}
