// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// an itemized overlay over a caller's list whose tapped item gets a bubble (an InfoWindow). When
// no bubble is given, it inflates the app's "bonuspack_bubble" layout and fills the views
// bubble_title, bubble_address, bubble_description, bubble_phone and bubble_site.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.ItemizedOverlay;

public class ItemizedOverlayWithBubble<Item extends ExtendedOverlayItem> extends ItemizedOverlay<Item> {

    protected List<Item> mItemList;
    protected InfoWindow mBubble;
    /** The item whose bubble is shown, or null. */
    protected Item mItemWithBubble;

    private final Context mContext;

    public ItemizedOverlayWithBubble(final Context context, final List<Item> aList,
            final ResourceProxy pResourceProxy, final MapView mapView, final InfoWindow bubble,
            final Bitmap defaultMarker) {
        super(defaultMarker, pResourceProxy);
        mContext = context;
        mItemList = aList;
        if (bubble != null) {
            mBubble = bubble;
        } else {
            final int layoutResId = context.getResources().getIdentifier("bonuspack_bubble", "layout",
                    context.getPackageName());
            if (layoutResId == 0) {
                throw new IllegalStateException("layout bonuspack_bubble not found in " + context.getPackageName());
            }
            mBubble = new InfoWindow(layoutResId, mapView);
        }
        populate();
    }

    @Override
    protected Item createItem(final int index) {
        return mItemList.get(index);
    }

    @Override
    public int size() {
        return mItemList.size();
    }

    public void addItem(final Item item) {
        mItemList.add(item);
        populate();
    }

    /** Null is ignored; removing the item that shows the bubble hides the bubble. */
    public boolean removeItem(final Item item) {
        if (item == null) {
            return false;
        }
        if (item == mItemWithBubble) {
            hideBubble();
        }
        final boolean removed = mItemList.remove(item);
        populate();
        return removed;
    }

    /** Empties the list and hides the bubble. */
    public void removeAllItems() {
        hideBubble();
        mItemList.clear();
        populate();
    }

    public Item getBubbledItem() {
        return mItemWithBubble;
    }

    public void hideBubble() {
        if (mBubble != null) {
            mBubble.close();
        }
        mItemWithBubble = null;
    }

    /** A tap on an item opens its bubble and centres the map on it. */
    @Override
    protected boolean onSingleTapUpHelper(final int index, final Item item, final MapView mapView) {
        showBubbleOnItem(item, mapView, true);
        return true;
    }

    public void showBubbleOnItem(final Item eItem, final MapView mapView, final boolean centerBubbleOnItem) {
        showBubbleOnItem(eItem, mapView, centerBubbleOnItem, 0, 0);
    }

    /**
     * Fills the bubble from the item and shows it with its bottom-centre at the top of the item's
     * marker, moved by (offsetX, offsetY); when asked, the map is then centred on the item.
     */
    public void showBubbleOnItem(final Item eItem, final MapView mapView, final boolean centerBubbleOnItem,
            final int offsetX, final int offsetY) {
        if (eItem == null || mBubble == null) {
            return;
        }
        final View view = mBubble.getView();
        final Typeface typeface = eItem.getTypeface();
        setBubbleText(view, "bubble_title", eItem.getTitle(), typeface);
        setBubbleText(view, "bubble_address", eItem.getAddress(), typeface);
        setBubbleText(view, "bubble_description", eItem.getMoreInfo(), typeface);
        setBubbleText(view, "bubble_phone", eItem.getSubDescription(), typeface);
        setBubbleText(view, "bubble_site", eItem.getSubDescription2(), typeface);

        // Distance from the item's point up to the top of its marker.
        int markerAbove = 0;
        final Projection projection = mapView.getProjection();
        final Rect rect = getMarkerRect(eItem, projection, null);
        if (rect != null) {
            final Point p = projection.toPixels(eItem.getPoint(), null);
            markerAbove = p.y - rect.top;
        }
        mItemWithBubble = eItem;
        mBubble.open(eItem.getPoint(), offsetX, offsetY - markerAbove);
        if (centerBubbleOnItem) {
            mapView.getController().animateTo(eItem.getPoint());
        }
    }

    /** Null or empty text hides the view; otherwise it is shown with the text and typeface. */
    private void setBubbleText(final View bubble, final String idName, final String text, final Typeface typeface) {
        final int id = mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
        if (id == 0) {
            return;
        }
        final View v = bubble.findViewById(id);
        if (!(v instanceof TextView)) {
            return;
        }
        final TextView textView = (TextView) v;
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            textView.setVisibility(View.VISIBLE);
        }
    }
}
