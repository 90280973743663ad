// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// the map is a plain background with the overlays drawn on it in Web-Mercator pixels. The scroll
// position (View's getScrollX/getScrollY) is the world pixel at the view's centre minus half the
// world size, so (0,0) is the world centre at every zoom level.
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import microsoft.mappoint.TileSystem;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

public class MapView extends ViewGroup {

    private static final int BACKGROUND_COLOR = 0xFFE5E3DF;

    protected MapListener mListener;

    private final int mTileSizePixels;
    private final MapController mController;
    private final Scroller mScroller;
    private final OverlayManager mOverlayManager = new OverlayManager();
    private final int mTouchSlop;

    private int mZoomLevel = 0;
    private int mMinimumZoomLevel = 0;
    private int mMaximumZoomLevel = 18;
    private boolean mMultiTouchControls;
    private BoundingBoxE6 mScrollableAreaLimit;
    /**
     * The point last given to setCenter while the map has not moved since; zooming recentres on
     * it, so the centre does not drift by the rounding of a low-zoom pixel.
     */
    private IGeoPoint mExactCenter;

    // Touch state: where the finger went down, the last point the map was dragged to, and
    // whether the gesture has become a drag.
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    /** tileSizePixels is kept, but the pixel arithmetic always uses 256 px tiles. */
    public MapView(final Context context, final int tileSizePixels) {
        super(context);
        mTileSizePixels = tileSizePixels;
        mController = new MapController(this);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ===========================================================
    // Zoom, tile source and controller
    // ===========================================================

    /** Takes the zoom range from the tile source and clamps the current zoom into it. */
    public void setTileSource(final ITileSource tileSource) {
        mMinimumZoomLevel = tileSource.getMinimumZoomLevel();
        mMaximumZoomLevel = tileSource.getMaximumZoomLevel();
        setZoomLevel(mZoomLevel);
    }

    public int getZoomLevel() {
        return mZoomLevel;
    }

    /** There is no zoom animation, so the pending and the current level are the same. */
    public int getZoomLevel(final boolean aPending) {
        return mZoomLevel;
    }

    public int getMaxZoomLevel() {
        return mMaximumZoomLevel;
    }

    public MapController getController() {
        return mController;
    }

    /**
     * Clamps the level, rescales the scroll position so the same point stays at the centre and
     * tells the listener when the level changed. Returns the new level.
     */
    int setZoomLevel(final int aZoomLevel) {
        final int newZoomLevel = Math.max(mMinimumZoomLevel, Math.min(mMaximumZoomLevel, aZoomLevel));
        final int oldZoomLevel = mZoomLevel;
        if (newZoomLevel == oldZoomLevel) {
            return newZoomLevel;
        }
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        final IGeoPoint exactCenter = mExactCenter;
        mZoomLevel = newZoomLevel;
        if (exactCenter != null) {
            centerOn(exactCenter);
        } else {
            int x = getScrollX();
            int y = getScrollY();
            if (newZoomLevel > oldZoomLevel) {
                x <<= newZoomLevel - oldZoomLevel;
                y <<= newZoomLevel - oldZoomLevel;
            } else {
                x >>= oldZoomLevel - newZoomLevel;
                y >>= oldZoomLevel - newZoomLevel;
            }
            scrollTo(x, y);
        }
        requestLayout();
        invalidate();
        if (mListener != null) {
            mListener.onZoom(new ZoomEvent(this, newZoomLevel));
        }
        return newZoomLevel;
    }

    // ===========================================================
    // Scrolling
    // ===========================================================

    /** Scrolls so the point is at the view centre (through scrollTo, so subclasses clamp it). */
    void centerOn(final IGeoPoint point) {
        final int worldSize_2 = TileSystem.MapSize(mZoomLevel) / 2;
        final Point p = TileSystem.LatLongToPixelXY(point.getLatitude(), point.getLongitude(), mZoomLevel, null);
        final int x = p.x - worldSize_2;
        final int y = p.y - worldSize_2;
        scrollTo(x, y);
        // Remembered only when the map really went there (not clamped).
        mExactCenter = (getScrollX() == x && getScrollY() == y) ? point : null;
    }

    /** Scroll position relative to the world centre; the listener is not called here. */
    @Override
    public void scrollTo(final int x, final int y) {
        mExactCenter = null;
        super.scrollTo(x, y);
        if (getChildCount() > 0) {
            requestLayout();
        }
        invalidate();
    }

    /** The base map keeps the box; subclasses do the clamping. */
    public void setScrollableAreaLimit(final BoundingBoxE6 boundingBox) {
        mScrollableAreaLimit = boundingBox;
    }

    public Scroller getScroller() {
        return mScroller;
    }

    public void setMapListener(final MapListener ml) {
        mListener = ml;
    }

    /** Only stored: pinch zoom is not simulated. */
    public void setMultiTouchControls(final boolean on) {
        mMultiTouchControls = on;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    // ===========================================================
    // Overlays
    // ===========================================================

    public List<Overlay> getOverlays() {
        return mOverlayManager;
    }

    public OverlayManager getOverlayManager() {
        return mOverlayManager;
    }

    /** Background, then every overlay in list order; child views (the bubble) come on top. */
    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.save();
        // The canvas arrives shifted by the scroll position; overlays draw in screen pixels.
        canvas.translate(getScrollX(), getScrollY());
        canvas.drawColor(BACKGROUND_COLOR);
        for (Overlay overlay : new ArrayList<Overlay>(mOverlayManager)) {
            overlay.draw(canvas, this, false);
        }
        canvas.restore();
    }

    // ===========================================================
    // Touch: drags scroll the map, taps go to the overlays
    // ===========================================================

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && (Math.abs(event.getX() - mDownX) > mTouchSlop
                        || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging) {
                    final int dx = (int) (event.getX() - mLastX);
                    final int dy = (int) (event.getY() - mLastY);
                    mLastX += dx;
                    mLastY += dy;
                    scrollTo(getScrollX() - dx, getScrollY() - dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    onSingleTap(event);
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Offers a tap to the overlays, topmost (last added) first, until one takes it. */
    private void onSingleTap(final MotionEvent event) {
        final List<Overlay> overlays = new ArrayList<Overlay>(mOverlayManager);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onSingleTapUp(event, this)) {
                invalidate();
                return;
            }
        }
    }

    // ===========================================================
    // Child views (the bubble), placed at a map position
    // ===========================================================

    /** Child layout parameters: the view's bottom-centre goes to geoPoint plus the offsets. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public IGeoPoint geoPoint;
        public int offsetX;
        public int offsetY;

        public LayoutParams(final int width, final int height, final IGeoPoint geoPoint,
                final int offsetX, final int offsetY) {
            super(width, height);
            this.geoPoint = geoPoint;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public LayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                null, 0, 0);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final Projection projection = getProjection();
        final Point p = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();
            // Children are laid out in content coordinates, i.e. screen pixels plus the scroll.
            int left = getScrollX();
            int top = getScrollY();
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).geoPoint != null) {
                final LayoutParams lp = (LayoutParams) params;
                projection.toPixels(lp.geoPoint, p);
                left += p.x + lp.offsetX - w / 2;
                top += p.y + lp.offsetY - h;
            }
            child.layout(left, top, left + w, top + h);
        }
    }
}
