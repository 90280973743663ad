/*
 * Keeps the grouped markers in a list it shares with the caller, not a copy. Each change to that
 * list is followed by populate(), so osmdroid rebuilds its items from size() and createItem(i). A
 * marker added through addItem is centred on its point.
 */
package md.point.money;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/** Overlay of group markers: each item is drawn as the group bitmap centred on its point. */
public class MyItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<OverlayItem> {

    /**
     * This is the caller's own list, so clearing it here also empties it for the code that passed
     * it in.
     */
    private ArrayList<OverlayItem> overlayItemList;

    public MyItemizedOverlay(ArrayList<OverlayItem> pList, ResourceProxy pResourceProxy, Bitmap groupMarker,
            MapView pMapView) {
        super(groupMarker, pResourceProxy);
        overlayItemList = pList;
        // populate() is called straight away so that items already in the passed list get drawn.
        populate();
    }

    public void addItem(GeoPoint point, String title, String address) {
        OverlayItem item = new OverlayItem(title, address, point);
        // With the CENTER hotspot the middle of the bitmap sits on the point, not its bottom edge.
        item.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
        overlayItemList.add(item);
        populate();
    }

    public void clear() {
        overlayItemList.clear();
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return overlayItemList.get(i);
    }

    @Override
    public int size() {
        return overlayItemList.size();
    }
}
