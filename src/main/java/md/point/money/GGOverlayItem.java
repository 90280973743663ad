/*
 * Extends the osmdroid map item with a public deleted flag that starts false, and makes the
 * inherited marker bitmap getter public.
 */
package md.point.money;

import android.graphics.Bitmap;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class GGOverlayItem extends OverlayItem {
	public boolean deleted = false;

	public GGOverlayItem(String aTitle, String aDescription, GeoPoint aGeoPoint) {
		super(aTitle, aDescription, aGeoPoint);
		
	}
	public Bitmap getMarker(){
		return super.getMarker();
	}

}
