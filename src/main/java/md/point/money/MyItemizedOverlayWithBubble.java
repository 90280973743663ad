/*
 * Shows a list of map items with a pop-up bubble that is sized by stored limits and shifted upward
 * on phones. Both constructors pass the list, map view, bubble and marker bitmap to the osmdroid
 * bubble overlay, and keep the list, marker and activity. addItem wraps new points with the stored
 * marker and appends them to the shared item list under its lock, then calls populate. A tap
 * either hides the bubble or shows it, and every show path reapplies the stored size limits to the
 * bubble view. That view is cast to BetterLinearLayout, so it must be one.
 */
package md.point.money;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

class MyItemizedOverlayWithBubble<Item extends OverlayItem> extends
		ItemizedOverlayWithBubble<ExtendedOverlayItem> {
    public ArrayList<ExtendedOverlayItem> overlayItemList;
	private Bitmap marker;
	private MainActivity activity;
	
	
	// Bubble size limits, applied each time a bubble is shown
	 private int minWidth=0,minHeight =0 , maxWidth= ViewGroup.LayoutParams.WRAP_CONTENT ,  maxHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
	public MyItemizedOverlayWithBubble(MainActivity acti, ArrayList<ExtendedOverlayItem> pList,
			MapView pMapView, Bitmap aMarker, ResourceProxy pResourceProxy) {
		 // Passes null as the bubble, which is why the size setters check mBubble before using it.
		 super(acti, pList, pResourceProxy , pMapView, null, aMarker);
		 marker = aMarker;
		 activity = acti;
	 	overlayItemList = pList;
		 
		 
	}
	
	public MyItemizedOverlayWithBubble(MainActivity acti, ArrayList<ExtendedOverlayItem> pList,
			MapView pMapView,Bitmap aMarker, InfoWindow pBubble,
			ResourceProxy pResourceProxy) {
		super(acti, pList, pResourceProxy , pMapView, pBubble, aMarker);
		marker = aMarker;
		 activity = acti;
		 overlayItemList = pList;
	}
    
	public void addItem(GeoPoint location, String markerTitle, String markerDescription, String imageBaseUrl, String usernameAndDesc) {
		ExtendedOverlayItem myLocationOverlayItem = new ExtendedOverlayItem(markerTitle,markerDescription, imageBaseUrl, usernameAndDesc, location,activity);
		myLocationOverlayItem.setMarker(marker);
	
        // Appending and calling populate under the list's lock keeps createItem and size reading
        // the same list while other code locked on it waits.
        synchronized (mItemList) {
            mItemList.add(myLocationOverlayItem);
            populate();
        }
	}
	
	/**
	 * Changes only items already in the list; later addItem calls still use the bitmap given to
	 * the constructor.
	 */
	public void setMarker(Bitmap aMarker)
	{
		synchronized (mItemList) {
        for (OverlayItem overlayItem : mItemList) {
            overlayItem.setMarker(aMarker);
        }
    }
	}
	
	@Override
	protected ExtendedOverlayItem createItem(int index) {
		
		// populate asks for indexes 0 to size()-1, so index stays within the list.
		return mItemList.get(index);
	}

	@Override
	public int size() 
	{
		return mItemList.size();
	}

	    /**
	     * Stores the limits for later show calls and applies them at once only if a bubble already
	     * exists.
	     */
	    public void setBubbleMinimumSize(int width, int height)
	    {
	    	minWidth = width;
	    	minHeight =height;
	    	if (mBubble != null)
	    	{
	    		((BetterLinearLayout) mBubble.getView()).setMinimumWidth(width);
	    		((BetterLinearLayout) mBubble.getView()).setMinimumHeight(height);	
	    	}
	        
	    }
	    
	    /**
	     * Works like the minimum setter; both maximums start as WRAP_CONTENT.
	     */
	    public void setBubbleMaximumSize(int width, int height)
	    {
	    	maxWidth = width;
	    	maxHeight =height;
	    	if (mBubble != null)
	    	{
	    		((BetterLinearLayout) mBubble.getView()).setMaxWidth(width);
	    		((BetterLinearLayout) mBubble.getView()).setMaxHeight(height);	
	    	}
	        
	    }

	    @Override
	protected boolean onSingleTapUpHelper(final int index, final ExtendedOverlayItem item, final MapView mapView) {
		// Tapping the item that already shows the bubble closes it
		if (mItemWithBubble != null && item == mItemWithBubble) {
			hideBubble();
		} else {
			 showBubbleOnItem(item, mapView, true);
		}
		
		 // Both branches return true, so the tap always counts as handled.
		 return true;
		
	}
	    
	    @Override
	    public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean centerBubbleOnItem, int offsetX, int offsetY){
	        // The superclass shows the bubble first, then the stored limits are set on its view,
	        // so each new bubble gets the current values.
	        super.showBubbleOnItem(eItem, mapView, centerBubbleOnItem, offsetX, offsetY);
	        
	        ((BetterLinearLayout) mBubble.getView()).setMinimumWidth(minWidth);
	        ((BetterLinearLayout) mBubble.getView()).setMinimumHeight(minHeight);	
	        ((BetterLinearLayout) mBubble.getView()).setMaxWidth(maxWidth);
    		((BetterLinearLayout) mBubble.getView()).setMaxHeight(maxHeight);	
	    	}
	    
	    @Override
	    public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean centerBubbleOnItem){
	    	// On phones the bubble is shifted up by a sixth of the screen height
	    	 if (activity.isTablet(activity))
		    		super.showBubbleOnItem(eItem, mapView, centerBubbleOnItem, 0, 0);
		    else
		    	super.showBubbleOnItem(eItem, mapView, centerBubbleOnItem, 0, -activity.getScreenHeight()/6);
	    	
	    	
	    	((BetterLinearLayout) mBubble.getView()).setMinimumWidth(minWidth);
	        ((BetterLinearLayout) mBubble.getView()).setMinimumHeight(minHeight);	
	        ((BetterLinearLayout) mBubble.getView()).setMaxWidth(maxWidth);
    		((BetterLinearLayout) mBubble.getView()).setMaxHeight(maxHeight);
	    };
	
		public void clear(){
			
			// Removing all items and then calling populate under the lock rebuilds the overlay
			// from the now empty list.
			this.removeAllItems();
			synchronized (mItemList) {
		        populate();
		    }
			
		}
		
	    @Override
		public void draw(Canvas c, MapView mapView, boolean shadow) 
		{
			 // Drawing adds nothing to the superclass behavior.
			 super.draw(c, mapView, shadow);
		
		}
}
