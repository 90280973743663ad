/*
 * Extends osmdroid's MapView with scrolling bounded by a latitude/longitude box and with place
 * markers loaded from the activity's database. The constructor scales marker bitmaps to the screen
 * and builds a bubble overlay for single points, a group overlay and a location overlay;
 * enableOverlays and disableOverlays add and remove them. ReloadOverlays uses CategoryToShow to
 * pick LoadOverlaysByName or LoadOverlaysByCategory, which turn query rows into parallel arrays
 * for ReloadItemizedOverlays to cluster and load. Once setScrollableAreaLimit has run with a box,
 * each zoom calls ReloadOverlays so the clustering follows the new scale.
 */
package md.point.money;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

import microsoft.mappoint.TileSystem;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class BoundedMapView extends MapView {

    // ===========================================================
    // Fields
    // ===========================================================
    public MyItemizedOverlayWithBubble<ExtendedOverlayItem> itemizedOverlayPoints = null;
    private MyItemizedOverlay<OverlayItem> itemizedOverlayGroups = null;
    public MyLocationOverlay myLocationOverlay = null;
    private Bitmap markerPoint, markerGroup;
    public MainActivity activity;
    /**
     * Scaled point marker width in pixels; ReloadItemizedOverlays turns it into the ground
     * distance below which points are grouped.
     */
    private int MarkerWidth;
    /**
     * Values 0 and up index activity.getBanks() and show that bank's places by name; -1 to -4
     * select database categories in LoadOverlaysByCategory.
     */
    public int CategoryToShow = -1;
    /**
     * Set by the first touch on the map and never reset here; once it is set, each scroll switches
     * the R.id.icon_map background.
     */
    public boolean Touched = false;

    /**
     * Bounds in zoom-22 pixel coordinates with the world centre at 0, the same frame scrollTo
     * works in; null means no bound.
     */
    protected Rect mScrollableAreaLimit;
    protected BoundingBoxE6 box;

    private ArrayList<ExtendedOverlayItem> overlayItemListPoints;

    /**
     * Uses an XY tile source named Point that serves 256-pixel .png tiles for zoom levels 8 to 18.
     */
    public BoundedMapView(final MainActivity activity) { // Config for mapping
        this(
                activity,
                new XYTileSource
                        (
                                "Point", null, 8, 18, 256, ".png",
                                new String[]{"https://tiles.example/map/1/"}
                        ),
                256
        );
    } // Config for mapping


    public BoundedMapView(final MainActivity activity, final ITileSource aTileSource, final int aTileSizePixels) {
        super(activity, aTileSizePixels);
        setTileSource(aTileSource);
        this.activity = activity;

        //Marker
        BitmapFactory.Options myOptions = new BitmapFactory.Options();
        // Decodes at the resource's raw pixel size, without density scaling, so createScaledBitmap
        // below sets the exact final size.
        myOptions.inScaled = false;

        markerPoint = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point, myOptions);
        int width;
        // Width is 4% of the shorter screen side on tablets and 8% on phones, at least 20 pixels;
        // height is that base times 1.4117, at least 28. The int division runs first: a shorter
        // side of 1080 on a phone gives width 86 and height (int)(86 * 1.4117) = 121.
        if (activity.isTablet(activity)) width = activity.getLowestScreenSize() * 40 / 1000;
        else width = activity.getLowestScreenSize() * 80 / 1000;
        if (width < 20) width = 20;
        int height;
        if (activity.isTablet(activity)) height = (int) (activity.getLowestScreenSize() * 40 / 1000 * 1.4117);
        else height = (int) (activity.getLowestScreenSize() * 80 / 1000 * 1.4117);
        if (height < 28) height = 28;
        markerPoint = Bitmap.createScaledBitmap(markerPoint, width, height, true);

        MarkerWidth = markerPoint.getWidth();
        overlayItemListPoints = new ArrayList<ExtendedOverlayItem>();
        ResourceProxy resourceProxy = new DefaultResourceProxyImpl(activity);
        itemizedOverlayPoints =
                new MyItemizedOverlayWithBubble<ExtendedOverlayItem>(activity, overlayItemListPoints, this, markerPoint,
                        resourceProxy);
        // Bubbles are at least 40% of the shorter screen side wide on tablets and 60% on phones,
        // with no minimum height.
        if (activity.isTablet(activity)) itemizedOverlayPoints.setBubbleMinimumSize((activity.getLowestScreenSize() * 4 / 10), 0);
        else itemizedOverlayPoints.setBubbleMinimumSize((activity.getLowestScreenSize() * 3 / 5), 0);

        markerGroup = BitmapFactory.decodeResource(getResources(), R.drawable.icon_group, myOptions);
        // The group marker is square, 5% of the shorter side on tablets and 10% on phones, at
        // least 25 pixels: 108 by 108 for 1080 on a phone.
        if (activity.isTablet(activity)) width = activity.getLowestScreenSize() * 50 / 1000;
        else width = activity.getLowestScreenSize() * 100 / 1000;
        if (width < 25) width = 25;
        if (activity.isTablet(activity)) height = activity.getLowestScreenSize() * 50 / 1000;
        else height = activity.getLowestScreenSize() * 100 / 1000;
        if (height < 25) height = 25;
        markerGroup = Bitmap.createScaledBitmap(markerGroup, width, height, true);
        ArrayList<OverlayItem> overlayItemListGroups = new ArrayList<OverlayItem>();

        resourceProxy = new DefaultResourceProxyImpl(activity);
        itemizedOverlayGroups =
                new MyItemizedOverlay<OverlayItem>(overlayItemListGroups, resourceProxy, markerGroup, this);


        //Location
        resourceProxy = new DefaultResourceProxyImpl(activity);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_position, myOptions);
        // The location icon is a square as wide as the point marker, and the same bitmap is passed
        // for both bitmap parameters of MyLocationOverlay.
        if (activity.isTablet(activity)) width = activity.getLowestScreenSize() * 40 / 1000;
        else width = activity.getLowestScreenSize() * 80 / 1000;
        if (width < 20) width = 20;
        bm = Bitmap.createScaledBitmap(bm, width, width, true);
        myLocationOverlay = new MyLocationOverlay(activity, this, resourceProxy, bm, bm);

    }

    @Override
    public void setScrollableAreaLimit(BoundingBoxE6 bb) {

        // Limits are stored at zoom 22, the finest scale used here, so scrollTo can convert them
        // to any lower zoom with a right shift.
        final int worldSize_2 = TileSystem.MapSize(22) / 2;

        // Clearing the limit leaves any listeners set by an earlier call in place.
        if (bb == null) {
            mScrollableAreaLimit = null;
        } else {
            // Listeners are installed only when a box is given: a zoom reloads the overlays so
            // clustering is redone at the new scale, and a scroll after a touch switches the
            // locate icon's background.
            final MapListener ml = new MapListener() {
                @Override
                public boolean onZoom(ZoomEvent arg0) {
                    ReloadOverlays();
                    return false;
                }

                @Override
                public boolean onScroll(ScrollEvent arg0) {
                    if (Touched) activity.findViewById(R.id.icon_map).setBackgroundResource(R.drawable.icon_locate_back);
                    return false;
                }
            };
            setMapListener(ml);
            // Returns false so the map still handles the touch itself; the listener only records
            // that the user has touched the map.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Touched = true;
                    return false;
                }
            });
            Point upperLeft = TileSystem.LatLongToPixelXY(
                    (double) bb.getLatNorthE6() / 1E6,
                    (double) bb.getLonWestE6() / 1E6,
                    22, null
            );
            // Moves the origin from the world's top-left corner to its centre, the frame scrollTo
            // clamps to.
            upperLeft.offset(-worldSize_2, -worldSize_2);
            Point lowerRight = TileSystem.LatLongToPixelXY(
                    (double) bb.getLatSouthE6() / 1E6,
                    (double) bb.getLonEastE6() / 1E6,
                    22, null
            );
            lowerRight.offset(-worldSize_2, -worldSize_2);
            mScrollableAreaLimit = new Rect(upperLeft.x, upperLeft.y, lowerRight.x, lowerRight.y);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // x wraps by whole world widths, so panning keeps going around the globe; y is clamped to
        // the world's top and bottom edges.
        final int worldSize_2 = TileSystem.MapSize(getZoomLevel(true)) / 2;
        while (x < -worldSize_2)
            x += worldSize_2 * 2;
        while (x > worldSize_2)
            x -= worldSize_2 * 2;
        if (y < -worldSize_2)
            y = -worldSize_2;
        if (y > worldSize_2)
            y = worldSize_2;

        if (mScrollableAreaLimit != null) {
            // Each zoom level halves the pixel scale, so shifting right by 22 minus the zoom
            // converts the stored limit: at zoom 12 the shift is 10 and a left edge of -1048576
            // becomes -1024.
            final int mapTileScale = 22 - getZoomLevel();
            final int minX = mScrollableAreaLimit.left >> mapTileScale;
            final int minY = mScrollableAreaLimit.top >> mapTileScale;
            final int maxX = mScrollableAreaLimit.right >> mapTileScale;
            final int maxY = mScrollableAreaLimit.bottom >> mapTileScale;
            if (x < minX)
                x = minX;
            else if (x > maxX)
                x = maxX;
            if (y < minY)
                y = minY;
            else if (y > maxY)
                y = maxY;
        }
        super.scrollTo(x, y);
        // The listener gets the position after wrapping and clamping.
        if (mListener != null) {
            final ScrollEvent event = new ScrollEvent(this, x, y);
            mListener.onScroll(event);
        }
    }

    @Override
    public void computeScroll() {
        final Scroller mScroller = getScroller();
        final int mZoomLevel = getZoomLevel(false);

        // Runs each frame while the scroller is animating; on its last step the current zoom is
        // set again through the controller.
        if (mScroller.computeScrollOffset()) {
            if (mScroller.isFinished()) {
                getController().setZoom(mZoomLevel);
            } else {
                final int newX = mScroller.getCurrX();
                final int newY = mScroller.getCurrY();
                final int targetZoomLevel = getZoomLevel();
                // A scroll position is applied only when getZoomLevel() equals
                // getZoomLevel(false); otherwise that frame's position is skipped and only a
                // redraw is posted.
                boolean awaitingChange = (targetZoomLevel == mZoomLevel);
                if (awaitingChange) {

                    scrollTo(newX, newY);

                }
            }
            postInvalidate();
        }
    }





    public void ReloadItemizedOverlays (

            float[][] coords
            , String[] title
            , String[] address
            , String[] phone
            , String[] site
            , String[] subTitle


    ) {
        if ((itemizedOverlayPoints != null) && (itemizedOverlayGroups != null)) {
            // Ground distance across two marker widths at the screen centre at the current zoom;
            // points closer than this are grouped, so the threshold grows as the map zooms out.
            IGeoPoint p1 = getProjection().fromPixels((activity.getScreenWidth() / 2) - MarkerWidth, activity.getScreenHeight() / 2);
            IGeoPoint p2 = getProjection().fromPixels((activity.getScreenWidth() / 2) + MarkerWidth, activity.getScreenHeight() / 2);
            int MaxDistance = ((GeoPoint) p1).distanceTo(p2);

            int[][] points = new int[coords.length][2];
            int[] type = new int[coords.length];

            for (int i = 0; i < coords.length; i++) {
                // Degrees become integer microdegrees for GeoPoint's int constructor, with
                // coords[i][0] used as latitude and coords[i][1] as longitude.
                points[i][0] = (int) (coords[i][0] * 1E6);
                points[i][1] = (int) (coords[i][1] * 1E6);
            }

            // Group points closer than a marker width: 1 = group head, 2 = absorbed into a group
            if ((points.length > 1) && (getZoomLevel(false) != getMaxZoomLevel())) {

                // Greedy pass, skipped at the maximum zoom: each point not yet absorbed takes
                // every later ungrouped point within MaxDistance of itself, and a head is never
                // absorbed later. With A-B 50 m, B-C 50 m, A-C 100 m and MaxDistance 80, A heads a
                // group holding B, and C stays single because absorbed B is passed over.
                for (int i = 0; i < points.length - 1; i++) {

                    if (type[i]!=2) {

                        for (int j = i + 1; j < points.length; j++) {

                            if (type[j]==0) {

                                GeoPoint pp1 = new GeoPoint(points[i][0], points[i][1]);
                                GeoPoint pp2 = new GeoPoint(points[j][0], points[j][1]);
                                int distanceTo = pp1.distanceTo(pp2);

                                if (distanceTo < MaxDistance) {
                                    type[i] = 1;
                                    type[j] = 2;
                                }

                            }

                        }
                    }

                }
            }

            // Both overlays are emptied and refilled on each call, so markers from an earlier
            // query or zoom don't remain.
            itemizedOverlayPoints.clear();
            itemizedOverlayGroups.clear();

            for (int i = 0; i < points.length; i++) {
                GeoPoint point = new GeoPoint(points[i][0], points[i][1]);
                // Ungrouped points become bubble items that carry phone, site and the language
                // description; group heads show only their own title and address, and absorbed
                // points aren't drawn at all.
                if (type[i] == 0) {
                    ExtendedOverlayItem overlayItem = new ExtendedOverlayItem(title[i], site[i], address[i], phone[i], point, getContext());
                    overlayItem.setSubDescription(phone[i]);
                    overlayItem.setSubDescription2(site[i]);
                    overlayItem.setMoreInfo(subTitle[i]);

                    overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
                    overlayItem.setMarker(markerPoint);
                    overlayItem.setTypeface(MainActivity.Arial);
                    itemizedOverlayPoints.addItem(overlayItem);
                } else if (type[i] == 1)
                    itemizedOverlayGroups.addItem(point, title[i], address[i]);

            }

        }



    }




    public void LoadOverlaysByCategory (int Category) {

        Log.d("Converter", "LoadOverlaysByCategory: " + Category);

        // The description column follows the app language: desc_ru for ru, desc_en for en and
        // desc_ro for anything else.
        String langCode;
        langCode = "desc_ro";
        if (activity.getLocaledString(R.string.CurrentLanguageCode).equals("ru")) langCode = "desc_ru";
        if (activity.getLocaledString(R.string.CurrentLanguageCode).equals("en")) langCode = "desc_en";
        String[] columnsToTake = {"x_coord", "y_coord", "name", "address", "phone", "website", langCode};
        String selection1 = null;
        // -4, -3 and -2 select categories 15, 16 and 17, and -1 selects 17 or 1; any other value
        // passes a null selection.
        if (Category == -4) selection1 = "category_id = 15;";
        if (Category == -3) selection1 = "category_id = 16;";
        if (Category == -2) selection1 = "category_id = 17;";
        if (Category == -1) selection1 = "category_id = 17 OR category_id = 1;";

        // Rows come sorted by x_coord, and the column indexes 0 to 6 below follow the order of
        // columnsToTake.
        Cursor cursor = activity.getDatabase().getData("objects", columnsToTake, selection1, null, null, null, "x_coord");

        if (cursor != null) {
            cursor.moveToFirst();

            Log.d("Converter", "" + cursor.getCount());

            // Arrays are filled at each row's cursor position, so index i in every array describes
            // the same place.
            float[][] coords = new float[cursor.getCount()][2];
            String[] title = new String [cursor.getCount()];
            String[] subTitle = new String [cursor.getCount()];
            String[] address = new String [cursor.getCount()];
            String[] site = new String [cursor.getCount()];
            String[] phone = new String [cursor.getCount()];

            while (!cursor.isAfterLast()) {

                float X = cursor.getFloat(0);
                float Y = cursor.getFloat(1);
                int pos = cursor.getPosition();
                coords[pos][0] = X;
                coords[pos][1] = Y;
                title [pos] = cursor.getString(2);
                // Titles over 35 characters become their first 32 plus "...", exactly 35.
                if (title[pos].length()>35) {
                    title[pos] = title[pos].substring(0, 32);
                    title[pos] += "...";
                }
                address[pos] = cursor.getString(3);
                if (address[pos]!=null) {
                    // Cuts the address to start at the first marker found, trying the markers in
                    // the order listed; an exception leaves the address as read.
                    try {
                    if (address[pos].contains("str.")) address[pos] = address[pos].substring(address[pos].indexOf("str."));
                    else if (address[pos].contains("bd.")) address[pos] = address[pos].substring(address[pos].indexOf("bd."));
                    else if (address[pos].contains("s.")) address[pos] = address[pos].substring(address[pos].indexOf("s."));
                    else if (address[pos].contains("\ufffd\ufffd\ufffd.")) address[pos] = address[pos].substring(address[pos].indexOf("\ufffd\ufffd\ufffd."));
                    else if (address[pos].contains("\ufffd\ufffd.")) address[pos] = address[pos].substring(address[pos].indexOf("\ufffd\ufffd."));

                    } catch (Exception e) {}

                }
                phone [pos] = cursor.getString(4);
                // Drops the first five characters, then wraps the group before the next space as
                // "0(..)": "+373 22 123456" becomes "0(22) 123456". Without that space the number
                // stays as stored.
                if ((phone[pos] != null) && (phone[pos].startsWith("+373")) && (phone[pos].indexOf(' ', 5) != -1)) {
                    phone[pos] = phone[pos].substring(5);
                    phone[pos] = "0(" + phone[pos].substring(0, phone[pos].indexOf(' ')) + ") " + phone[pos].substring(phone[pos].indexOf(' ') + 1);
                }
                site [pos] = cursor.getString(5);
                if ((site[pos] != null) && (site[pos]).startsWith("www.")) site[pos] = site[pos].substring(4);
                subTitle [pos] = cursor.getString(6);
                // A long description is cut like the title; a short one is kept whole and the
                // title is padded with spaces to 35 characters, so "Bank" gains 31 spaces.
                if (subTitle[pos].length()>35) {
                    subTitle[pos] = subTitle[pos].substring(0, 32);
                    subTitle[pos] += "...";
                } else {
                    StringBuilder sb = new StringBuilder(title[pos]);
                    while (sb.length()<35) sb.append(" ");
                    title[pos] = sb.toString();
                }

                cursor.moveToNext();

            }
            cursor.close();

            // Hands the parallel arrays to the clustering step, which rebuilds both overlays.
            ReloadItemizedOverlays(coords, title, address, phone, site, subTitle);

        }

    }


    public void LoadOverlaysByName (String Value) {

        Log.d("Converter", "LoadOverlaysByName: " + Value);

        String langCode;
        langCode = "desc_ro";
        if (activity.getLocaledString(R.string.CurrentLanguageCode).equals("ru")) langCode = "desc_ru";
        if (activity.getLocaledString(R.string.CurrentLanguageCode).equals("en")) langCode = "desc_en";
        String[] columnsToTake = {"x_coord", "y_coord", "name", "address", "phone", "website", langCode};
        // Escape quotes so the value stays inside the SQL string literal
        String safeValue = Value == null ? null : Value.replace("'", "''");
        // Matches any name containing the value: Value "Bank" gives name LIKE '%Bank%';
        String selection1 = "name LIKE '%" + safeValue + "%';";
        Log.d("Converter", selection1);

        Cursor cursor = activity.getDatabase().getData("objects", columnsToTake, selection1, null, null, null, "x_coord");
        cursor.moveToFirst();

        Log.d("Converter", "" + cursor.getCount());

        float[][] coords = new float[cursor.getCount()][2];
        String[] title = new String [cursor.getCount()];
        String[] subTitle = new String [cursor.getCount()];
        String[] address = new String [cursor.getCount()];
        String[] site = new String [cursor.getCount()];
        String[] phone = new String [cursor.getCount()];

        // Row parsing matches LoadOverlaysByCategory, except that only three address markers are
        // tried and the formatted phone gets a leading space.
        while (!cursor.isAfterLast()) {

            float X = cursor.getFloat(0);
            float Y = cursor.getFloat(1);
            int pos = cursor.getPosition();
            coords[pos][0] = X;
            coords[pos][1] = Y;
            title [pos] = cursor.getString(2);
            if (title[pos].length()>35) {
                title[pos] = title[pos].substring(0, 32);
                title[pos] += "...";
            }
            address[pos] = cursor.getString(3);
            if (address[pos]!=null) {

                try {
                    if (address[pos].contains("str.")) address[pos] = address[pos].substring(address[pos].indexOf("str."));
                    else if (address[pos].contains("bd.")) address[pos] = address[pos].substring(address[pos].indexOf("bd."));
                    else if (address[pos].contains("s.")) address[pos] = address[pos].substring(address[pos].indexOf("s."));
                } catch (Exception e) {}
            }
            phone [pos] = cursor.getString(4);
            if ((phone[pos] != null) && (phone[pos].startsWith("+373")) && (phone[pos].indexOf(' ', 5) != -1)) {
                phone[pos] = phone[pos].substring(5);
                // "+373 22 123456" becomes " 0(22) 123456" here.
                phone[pos] = " 0(" + phone[pos].substring(0, phone[pos].indexOf(' ')) + ") " + phone[pos].substring(phone[pos].indexOf(' ') + 1);
            }
            site [pos] = cursor.getString(5);
            if ((site[pos] != null) && (site[pos]).startsWith("www.")) site[pos] = site[pos].substring(4);
            subTitle [pos] = cursor.getString(6);
            if (subTitle[pos].length()>35) {
                subTitle[pos] = subTitle[pos].substring(0, 32);
                subTitle[pos] += "...";
            } else {
                StringBuilder sb = new StringBuilder(title[pos]);
                while (sb.length()<35) sb.append(" ");
                title[pos] = sb.toString();
            }

            cursor.moveToNext();

        }
        cursor.close();

        ReloadItemizedOverlays(coords, title, address, phone, site, subTitle);

    }



    /**
     * Rebuilds the markers for the current selection; it runs on each zoom once the scroll limit
     * is set, because the grouping distance depends on the zoom.
     */
    public void ReloadOverlays () {

        Log.d("Converter", "Reload");

        if (CategoryToShow>=0) {
            // CategoryToShow must be a valid index into getBanks() when it is 0 or more.
            Bank bank = activity.getBanks().get(CategoryToShow);
            String Value = bank.getNameForSearch();
            LoadOverlaysByName(Value);
        } else {
            LoadOverlaysByCategory(CategoryToShow);
        }

        postInvalidate();

    }



    public void disableOverlays () {

        // Stops location updates and removes every overlay from the map, the location overlay
        // included; enableOverlays puts them back.
        myLocationOverlay.disableMyLocation();
        getOverlayManager().clear();

    }



    /**
     * center also makes the map follow the user's location. Overlays are drawn in list order, so
     * points are drawn above groups and both above the location marker.
     */
    public void enableOverlays (boolean center) {

        if (center) myLocationOverlay.enableFollowLocation();
        myLocationOverlay.enableMyLocation();
        getOverlays().add(myLocationOverlay);
        getOverlays().add(itemizedOverlayGroups);
        getOverlays().add(itemizedOverlayPoints);

    }


}
