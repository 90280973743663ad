// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// this overlay takes fixes from Android's LocationManager (GPS and network providers, delivered
// on the main looper), draws the person bitmap centred on the last fix and, when following,
// recentres the map on each new fix.
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MyLocationOverlay extends Overlay {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final MapView mMapView;
    private final LocationManager mLocationManager;
    private final Bitmap mPersonBitmap;
    /** Accepted but not drawn: only the person bitmap is shown. */
    private final Bitmap mDirectionBitmap;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            onNewFix(location);
        }
    };

    private GeoPoint mLocation;
    private boolean mFollow;

    public MyLocationOverlay(final Context ctx, final MapView mapView, final ResourceProxy pResourceProxy,
            final Bitmap personBitmap, final Bitmap directionBitmap) {
        mMapView = mapView;
        mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        mPersonBitmap = personBitmap;
        mDirectionBitmap = directionBitmap;
    }

    /**
     * Registers for updates from the GPS and network providers that exist (minimum time and
     * distance 0) and takes the most recent last-known location as the first fix.
     */
    public boolean enableMyLocation() {
        if (mLocationManager == null) {
            return false;
        }
        final List<String> available = mLocationManager.getAllProviders();
        boolean registered = false;
        Location lastKnown = null;
        for (String provider : PROVIDERS) {
            if (available == null || !available.contains(provider)) {
                continue;
            }
            try {
                mLocationManager.requestLocationUpdates(provider, 0L, 0f, mLocationListener,
                        Looper.getMainLooper());
                registered = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this one gives no fixes.
            }
            try {
                final Location l = mLocationManager.getLastKnownLocation(provider);
                if (l != null && (lastKnown == null || l.getTime() > lastKnown.getTime())) {
                    lastKnown = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Same as above.
            }
        }
        if (lastKnown != null) {
            onNewFix(lastKnown);
        }
        return registered;
    }

    public void disableMyLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /** Each new fix recentres the map; a fix already known is centred on at once. */
    public void enableFollowLocation() {
        mFollow = true;
        if (mLocation != null) {
            mMapView.getController().animateTo(mLocation);
        }
    }

    /** The last fix, or null when there has been none. */
    public GeoPoint getMyLocation() {
        return mLocation;
    }

    private void onNewFix(final Location location) {
        if (location == null) {
            return;
        }
        mLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
        if (mFollow) {
            mMapView.getController().animateTo(mLocation);
        }
        mMapView.postInvalidate();
    }

    @Override
    public void draw(final Canvas c, final MapView mapView, final boolean shadow) {
        if (shadow || mLocation == null || mPersonBitmap == null) {
            return;
        }
        final Point p = mapView.getProjection().toPixels(mLocation, null);
        c.drawBitmap(mPersonBitmap, p.x - mPersonBitmap.getWidth() / 2, p.y - mPersonBitmap.getHeight() / 2, null);
    }
}
