// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// this is the Web-Mercator pixel arithmetic (256 px tiles) that the map and the app use.
package microsoft.mappoint;

import android.graphics.Point;

import org.osmdroid.util.GeoPoint;

public final class TileSystem {

    public static final double MinLatitude = -85.05112878;
    public static final double MaxLatitude = 85.05112878;
    public static final double MinLongitude = -180;
    public static final double MaxLongitude = 180;

    private static final int TILE_SIZE = 256;

    private TileSystem() {
    }

    /** Width and height of the whole world in pixels at the given zoom level. */
    public static int MapSize(final int levelOfDetail) {
        return TILE_SIZE << levelOfDetail;
    }

    /**
     * World pixel of a latitude/longitude in degrees, with (0,0) at the top-left (north-west)
     * corner of the world. Latitude is clipped to the Mercator limits.
     */
    public static Point LatLongToPixelXY(double latitude, double longitude, final int levelOfDetail,
            final Point reuse) {
        final Point out = (reuse == null) ? new Point() : reuse;
        latitude = clip(latitude, MinLatitude, MaxLatitude);
        longitude = clip(longitude, MinLongitude, MaxLongitude);

        final double x = (longitude + 180) / 360;
        final double sinLatitude = Math.sin(latitude * Math.PI / 180);
        final double y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);

        final int mapSize = MapSize(levelOfDetail);
        out.x = (int) clip(x * mapSize + 0.5, 0, mapSize - 1);
        out.y = (int) clip(y * mapSize + 0.5, 0, mapSize - 1);
        return out;
    }

    /** Inverse of LatLongToPixelXY: the latitude/longitude at the top-left of a world pixel. */
    public static GeoPoint PixelXYToLatLong(final int pixelX, final int pixelY, final int levelOfDetail) {
        final double mapSize = MapSize(levelOfDetail);
        final double x = (clip(pixelX, 0, mapSize - 1) / mapSize) - 0.5;
        final double y = 0.5 - (clip(pixelY, 0, mapSize - 1) / mapSize);

        final double latitude = 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
        final double longitude = 360 * x;
        return new GeoPoint(latitude, longitude);
    }

    private static double clip(final double n, final double minValue, final double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }
}
