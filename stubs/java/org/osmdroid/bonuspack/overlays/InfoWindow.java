// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// a view inflated from a layout and shown as a child of the MapView, with its bottom-centre at
// a map position plus a pixel offset.
package org.osmdroid.bonuspack.overlays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;

public class InfoWindow {

    protected final View mView;
    protected final MapView mMapView;

    /** Inflated with the MapView's Context, so android:onClick reaches the activity. */
    public InfoWindow(final int layoutResId, final MapView mapView) {
        mMapView = mapView;
        mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, null);
    }

    public View getView() {
        return mView;
    }

    /** Shows the view (moving it if already shown) with its bottom-centre at position + offset. */
    public void open(final IGeoPoint position, final int offsetX, final int offsetY) {
        close();
        final MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position, offsetX, offsetY);
        mMapView.addView(mView, lp);
    }

    public void close() {
        final ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mView);
        }
    }

    public boolean isOpen() {
        return mView.getParent() != null;
    }
}
