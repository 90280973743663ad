package md.point.money;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.List;
import java.util.Locale;

/**
 * Activity that lays out the bank map with its category dropdown and zoom buttons. MapLayout
 * rebuilds the whole category list on each call.
 */
public class MainActivity extends BetterActivity implements LocationListener {
    //Banks list
    private List<Bank> Banks;
    
    //Variables of map
    private BoundedMapView BmapView; private Button dropdown_map; 
    private LinearLayout mapCategories;
    /**
     * Static, so the typefaces are shared by every instance of the activity.
     */
    static Typeface ArialBold;
    static Typeface Arial;
    private int dropDownHeight;
    private float Otstup;
    
    private int ScreenWidth; private boolean Portrait; private Locale locale;
    
    private int bottom_bar_height;
    
    /**
     * Used as the Context for the rows MapLayout creates.
     */
    private MainActivity activity;
    
  //Creating of map
    private void MapLayout()
    {
        //BoundedMapView that contains all map
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
 	    BmapView.setLayoutParams(params);
 	    
 	   //Button with actual category
 	    dropdown_map=(Button)findViewById(R.id.btn_dropdown_map);
        
 	    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight);
        params1.setMargins((int)Otstup, (int)Otstup, (int)Otstup, 0);
        dropdown_map.setLayoutParams(params1); 
        
        dropdown_map.setText(getLocaledString(R.string.BanksAndChanges).toUpperCase(locale));
        
        if(Portrait)
        {
        	// Unit 0 is pixels, so the text takes 30% of the row height in portrait and 50% in
        	// landscape, passed through MakeSize.
        	dropdown_map.setTextSize(0, MakeSize(dropDownHeight*0.3));	
        }
        else
        {
        	dropdown_map.setTextSize(0, MakeSize(dropDownHeight*0.5));
        }
        
        dropdown_map.setTypeface(ArialBold);
        // Text is inset by h/6 on the left and h/5 on the right. With dropDownHeight 100 that is
        // 16 and 20 pixels, leaving room for the arrow.
        dropdown_map.setPadding(dropDownHeight/6, //left
        						0, //top
        						dropDownHeight/5, //right
        						0);//bottom
                
  		Drawable tempDrw = (Drawable)getResources().getDrawable(R.drawable.arrow_down);        
  		// Integer division runs before the ratio. With dropDownHeight 100, the bounds are 100/4 =
  		// 25 high and (int)(25*1.2631) = 31 wide. setCompoundDrawables draws only a drawable whose
  		// bounds are already set.
  		tempDrw.setBounds(0,0,(int)(dropDownHeight/4*1.2631),dropDownHeight/4);
  		
        dropdown_map.setCompoundDrawables(null, null, tempDrw, null);

        //If map categories are shown then hide them, otherwise show them
  	    dropdown_map.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// isShown is also false while any ancestor is hidden. In that case the
						// click opens the list.
						if(findViewById(R.id.scroll_map_categories).isShown())
						{
							ShowMapCategories(false);
						}
						else
						{
							ShowMapCategories(true);
						}
					}
				});
  	    
  	    //Included layout with map categories
  	    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);    
  	    // The list sits below the dropdown button and stops two thirds of bottom_bar_height above
  	    // the bottom. With 90 that is 60 pixels.
  	    params2.setMargins((int)Otstup, (int)0, (int)Otstup, (int)(bottom_bar_height*2/3) );
  	    params2.addRule(RelativeLayout.BELOW, dropdown_map.getId());
  	    
  	    findViewById(R.id.scroll_map_categories).setLayoutParams(params2);
  	    
  	    //Layout of map categories in scroll
  	    mapCategories=(LinearLayout)findViewById(R.id.layout_map_categories);
  	    
  	//Remove banks-views, because we reload all view
  	    mapCategories.removeAllViewsInLayout();
  	    Log.e("Converter", "Cleared");
  		 
  		//Views of all categories
  		TextView view = new TextView(activity);
  		TextView view2 = new TextView(activity);
  		TextView view3 = new TextView(activity);
  		TextView view4 = new TextView(activity);
  		
  		//Drawable with right check mark
  		Drawable drw_chosen = (Drawable)getResources().getDrawable(R.drawable.galka);
  		// The check mark is dropDownHeight/3 high, with width = height*1.4285. With dropDownHeight
  		// 100 this gives 33 by (int)(33*1.4285) = 47.
  		drw_chosen.setBounds(0,0,(int)(dropDownHeight/3*1.4285),dropDownHeight/3);
  		
  		view.setText(" "+getLocaledString(R.string.BanksAndChanges));
  		// setGravity replaces the whole value, so after the second call only CENTER_VERTICAL is in
  		// effect.
  		view.setGravity(Gravity.LEFT); view.setGravity(Gravity.CENTER_VERTICAL);
  		LinearLayout.LayoutParams ViewP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight);
  		view.setLayoutParams(ViewP);
  		view.setBackgroundResource(R.drawable.background_options_back);
  		 	  	  		      		      		
  		if(Portrait)
        {
  			view.setTextSize(0, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
        	view.setTextSize(0, MakeSize(dropDownHeight*0.5));	
        }
        
  		view.setTextColor(getResources().getColorStateList(R.color.green_white)); 
        
        view.setCompoundDrawables(null, null, drw_chosen, null);
        view.setPadding(dropDownHeight/6, //left
		   				0, //top
						dropDownHeight/5, //right
						0);//bottom
        
        view.setTypeface(Arial);
        
      //Click of this listener loads all banks
        view.setOnClickListener(new View.OnClickListener() {
       	 @Override
       	 public void onClick(View arg0) {
       		 // CategoryToShow uses -1 for all banks and exchanges, -2 for exchanges only, -3 for
       		 // bankomats, -4 for terminals, and 0 or more for the position of one bank in Banks.
       		 // Clicking the row that is already chosen does nothing and leaves the list open.
       		 if(BmapView.CategoryToShow!=-1)
       		 {
       			// The item given by getBubbledItem is removed before the category changes and
       			// before ReloadOverlays rebuilds the overlays.
       			BmapView.itemizedOverlayPoints.removeItem(BmapView.itemizedOverlayPoints.getBubbledItem());	
       		 	
       			BmapView.CategoryToShow=-1;
           		
           		dropdown_map.setText(view.getText().toString().toUpperCase(locale));
            
           		//Update views
            		view2.setCompoundDrawables(null, null, null, null);
	            	view2.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view3.setCompoundDrawables(null, null, null, null);
	            	view3.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view4.setCompoundDrawables(null, null, null, null);
	            	view4.setTextColor(getResources().getColorStateList(R.color.black_white));
            	
             		// Banks is an auto-updating list. Holding its lock while iterating keeps other
             		// code that takes the same lock from changing it mid-loop.
             		synchronized(Banks)
	                 {
	                 	for(Bank bank : Banks)
	                 	{
	                 		bank.getViewMap().setCompoundDrawables(null, null, null, null);
	                 		bank.getViewMap().setTextColor(getResources().getColorStateList(R.color.black_white));
	                 	}
	                 }  
             		
    	      		// The check mark is set only after every row is cleared. In the reverse order
    	      		// the clearing would also wipe the chosen row.
    	      		view.setCompoundDrawables(null, null, drw_chosen, null);        
                    view.setTextColor(getResources().getColorStateList(R.color.green_white));        
                      
                    //Hide scroll view
                    ShowMapCategories(false);
                      
           		//Loading of overlays of BoundedMapView
           			BmapView.ReloadOverlays();
       		 }
       	 }
        });
        
        // Rows appear in the order they are added: all, exchanges only, bankomats, terminals, then
        // one row per bank.
        mapCategories.addView(view);
        	
        view2.setText(" "+getLocaledString(R.string.OnlyChanges));
        view2.setGravity(Gravity.LEFT); view2.setGravity(Gravity.CENTER_VERTICAL); 
        view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight));
        view2.setBackgroundResource(R.drawable.background_options_back);
        
        if(Portrait)
        {
       	 view2.setTextSize(0, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
       	 view2.setTextSize(0, MakeSize(dropDownHeight*0.5));	
        }
        
        view2.setTextColor(getResources().getColorStateList(R.color.black_white));
        
        view2.setPadding(dropDownHeight/6, //left
		   		  		 0, //top
		   		  		 dropDownHeight/5, //right
		   		  		 0);//bottom
        
        view2.setTypeface(Arial);
        
        //Click of this listener loads only banks that have changes 
        view2.setOnClickListener(new View.OnClickListener() {
       	 @Override
       	 public void onClick(View arg0) {
       		 if(BmapView.CategoryToShow!=-2)
      		 {
       		 	BmapView.itemizedOverlayPoints.removeItem(BmapView.itemizedOverlayPoints.getBubbledItem());
      			
    	      		BmapView.CategoryToShow=-2;
               	 
               	 dropdown_map.setText(view2.getText().toString().toUpperCase(locale));
            
               	 //Update views
	            	view.setCompoundDrawables(null, null, null, null);
	            	view.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view3.setCompoundDrawables(null, null, null, null);
	            	view3.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view4.setCompoundDrawables(null, null, null, null);
	            	view4.setTextColor(getResources().getColorStateList(R.color.black_white));
            	
             		synchronized(Banks)
	                 {
	                 	for(Bank bank : Banks)
	                 	{
	                 		bank.getViewMap().setCompoundDrawables(null, null, null, null);
	                 		bank.getViewMap().setTextColor(getResources().getColorStateList(R.color.black_white));
	                 	}
	                 }  
                 
                 view2.setCompoundDrawables(null, null, drw_chosen, null);        
                 view2.setTextColor(getResources().getColorStateList(R.color.green_white));        
                 
                 //Hide scroll view
                 ShowMapCategories(false);
                 
                 //Loading of overlays of BoundedMapView
                 BmapView.ReloadOverlays();
      		 }
       	 }
        });
        
        mapCategories.addView(view2);
        
        

        view3.setText(" "+getLocaledString(R.string.Bankomats));
        view3.setGravity(Gravity.LEFT); view3.setGravity(Gravity.CENTER_VERTICAL); 
        view3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight));
        view3.setBackgroundResource(R.drawable.background_options_back);
        
        if(Portrait)
        {
       	 view3.setTextSize(0, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
       	 view3.setTextSize(0, MakeSize(dropDownHeight*0.5));	
        }
        
        view3.setTextColor(getResources().getColorStateList(R.color.black_white)); 
                
        view3.setPadding(dropDownHeight/6, //left
   		  		 		0, //top
   		  		 		dropDownHeight/5, //right
   		  		 		0);//bottom
        
        view3.setTypeface(Arial);
        
        //Click of this listener loads only bankomats
        view3.setOnClickListener(new View.OnClickListener() {
       	 @Override
       	 public void onClick(View arg0) {
       		 if(BmapView.CategoryToShow!=-3)
      		 {
      			BmapView.itemizedOverlayPoints.removeItem(BmapView.itemizedOverlayPoints.getBubbledItem());	
      			
      			BmapView.CategoryToShow=-3;
               	
               	 dropdown_map.setText(view3.getText().toString().toUpperCase(locale));
            
               	 //Update views
	            	view.setCompoundDrawables(null, null, null, null);
	            	view.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view2.setCompoundDrawables(null, null, null, null);
	            	view2.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view4.setCompoundDrawables(null, null, null, null);
	            	view4.setTextColor(getResources().getColorStateList(R.color.black_white));
            	
             		synchronized(Banks)
	                 {
	                 	for(Bank bank : Banks)
	                 	{
	                 		bank.getViewMap().setCompoundDrawables(null, null, null, null);
	                 		bank.getViewMap().setTextColor(getResources().getColorStateList(R.color.black_white));
	                 	}
	                 }  
                 
                 view3.setCompoundDrawables(null, null, drw_chosen, null);        
                 view3.setTextColor(getResources().getColorStateList(R.color.green_white));        
                 
                 //Hide scroll view
                 ShowMapCategories(false);
                 
                 //Loading of overlays of BoundedMapView
                 BmapView.ReloadOverlays();
      		 }
       	 }
        });
        
        mapCategories.addView(view3);
        
        view4.setText(" "+getLocaledString(R.string.Terminals));
        view4.setGravity(Gravity.LEFT); view4.setGravity(Gravity.CENTER_VERTICAL); 
        view4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight));
        view4.setBackgroundResource(R.drawable.background_options_back);
        
        if(Portrait)
        {
       	  view4.setTextSize(0, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
       	  view4.setTextSize(0, MakeSize(dropDownHeight*0.5));	
        }
        
        view4.setTextColor(getResources().getColorStateList(R.color.black_white)); 
                
        view4.setPadding(dropDownHeight/6, //left
   		  				 0, //top
   		  				 dropDownHeight/5, //right
   		  				 0);//bottom
        
        view4.setTypeface(Arial);
        
        //Click of this listener loads only terminals
        view4.setOnClickListener(new View.OnClickListener() {
       	 @Override
       	 public void onClick(View arg0) {
       		 if(BmapView.CategoryToShow!=-4)
       		 {
       			 BmapView.itemizedOverlayPoints.removeItem(BmapView.itemizedOverlayPoints.getBubbledItem());	
       			 
       			 BmapView.CategoryToShow=-4;
            	
            	 dropdown_map.setText(view4.getText().toString().toUpperCase(locale));
            
            	 //Update views
	            	view.setCompoundDrawables(null, null, null, null);
	            	view.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view2.setCompoundDrawables(null, null, null, null);
	            	view2.setTextColor(getResources().getColorStateList(R.color.black_white));
	            	view3.setCompoundDrawables(null, null, null, null);
	            	view3.setTextColor(getResources().getColorStateList(R.color.black_white));
            	
             		synchronized(Banks)
	                 {
	                 	for(Bank bank : Banks)
	                 	{
	                 		bank.getViewMap().setCompoundDrawables(null, null, null, null);
	                 		bank.getViewMap().setTextColor(getResources().getColorStateList(R.color.black_white));
	                 	}
	                 }  
                 
                 view4.setCompoundDrawables(null, null, drw_chosen, null);        
                 view4.setTextColor(getResources().getColorStateList(R.color.green_white));        
                 
                 //Hide scroll view
                 ShowMapCategories(false);
                 
                 //Loading of overlays of BoundedMapView
                 BmapView.ReloadOverlays();
       		 }
       	 }
        });
        
        mapCategories.addView(view4);
        
        //Load of the auto-updating list of banks
        synchronized(Banks)
        {
         for(final Bank bank : Banks)
         { 
        	 //The bank with this ID is not added to the map categories
        	 if(!bank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0"))
        	 {
        		 final Bank tempBank=bank;
        		 
	             // Bank rows live in the Bank objects and are re-added on each rebuild. addView
	             // throws IllegalStateException for a view that already has a parent, so attached
	             // rows are skipped and the catch covers what is left.
	             if(tempBank.getViewMap().getParent() == null)
	             {
	                 try
	                 {
	                     mapCategories.addView(tempBank.getViewMap());
	                 }
	                 catch (IllegalStateException e)
	                 {
	                	 e.printStackTrace();
	                 }
	             }
	             
	             tempBank.getViewMap().setOnClickListener(new View.OnClickListener() {
	            	 //Click loads only choosen bank
	                	 @Override
	                   	 public void onClick(View v) {
	                		 // indexOf runs at click time, so the stored category is the bank's
	                		 // position in Banks at that moment, not when the listener was made.
	                		 // Choosing the bank that is already shown only closes the list.
	                		 if(BmapView.CategoryToShow!=Banks.indexOf(tempBank))
	                		 {
	                    		 BmapView.itemizedOverlayPoints.removeItem(BmapView.itemizedOverlayPoints.getBubbledItem());	
	                    		 
	                    		 BmapView.CategoryToShow=Banks.indexOf(tempBank);
	                    		 
	                    		 // The dropdown shows the bank name in upper case under the
	                    		 // current locale, just as the fixed rows show their own text.
	                    		 dropdown_map.setText(tempBank.getName().toString().toUpperCase(locale));
	                         
	                    		 //Update views
	                            	view.setCompoundDrawables(null, null, null, null);
	                            	view.setTextColor(getResources().getColorStateList(R.color.black_white));
	                            	view2.setCompoundDrawables(null, null, null, null);
	                            	view2.setTextColor(getResources().getColorStateList(R.color.black_white));
	                            	view3.setCompoundDrawables(null, null, null, null);
	                            	view3.setTextColor(getResources().getColorStateList(R.color.black_white));
	                            	view4.setCompoundDrawables(null, null, null, null);
	                            	view4.setTextColor(getResources().getColorStateList(R.color.black_white));
	                        	
	                         	synchronized(Banks)
	                             {
	                             	for(Bank bank : Banks)
	                             	{
	                             		bank.getViewMap().setCompoundDrawables(null, null, null, null);
	                             		bank.getViewMap().setTextColor(getResources().getColorStateList(R.color.black_white));
	                             	}
	                             }  
	                             
	                    		 tempBank.getViewMap().setCompoundDrawables(null, null, drw_chosen, null);        
	                             tempBank.getViewMap().setTextColor(getResources().getColorStateList(R.color.green_white));        
	                             
	                    		 //Hide scroll view
	                    		 ShowMapCategories(false);
	                    		 
	                    		 //Loading of overlays of BoundedMapView
	                    		 BmapView.ReloadOverlays();
	                		 }
	                		 else
	                		 {
	                			 ShowMapCategories(false);
	                		 }
	                	 }});
        	 }
         }
        }
        //Add a white space at the end of the list
        TextView tempView = new TextView(activity);
        tempView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight));
        tempView.setBackgroundResource(R.drawable.btn_dropdown_white);
        // The blank row has the same height as the others and is added after the bank rows, so it
        // always ends the list.
        mapCategories.addView(tempView);
        
        //Layout of zoom buttons 
        LinearLayout tempLLayout = (LinearLayout)findViewById(R.id.layout_zoombuttons);
        RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramss.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramss.addRule(RelativeLayout.CENTER_VERTICAL);
        // The zoom column keeps ScreenWidth/24 from the right edge. With 720 that is 30 pixels,
        // the same gap used between the two buttons.
        paramss.setMargins(0, 0, (int)(ScreenWidth*1/24f), 0); 
        tempLLayout.setLayoutParams(paramss);
        
        int ButtonSize;
        //Size of zoom buttons depends on screen's size
        if(isTablet(activity))
        {	
         	// Zoom buttons are square: 8% of the smaller screen side on tablets, 12% otherwise.
         	// With 720 this gives 57 or 86 pixels.
         	ButtonSize=getLowestScreenSize()*8/100;
        }
        else
        {
         	ButtonSize=getLowestScreenSize()*12/100;
        }
        
        //Zoom buttons, the second one is 1/24 of screen width below the first
        LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ButtonSize, ButtonSize);
        // layout_zoombuttons must hold at least two children: child 0 zooms in and child 1 zooms
        // out.
        tempLLayout.getChildAt(0).setLayoutParams(Lparams);
        LinearLayout.LayoutParams Lparams1 = new LinearLayout.LayoutParams(ButtonSize, ButtonSize);
        Lparams1.setMargins(0, (int)(ScreenWidth*1/24f), 0, 0); 
        tempLLayout.getChildAt(1).setLayoutParams(Lparams1);
        
        //Listeners of zoom buttons. They just zoom BoundedMapView
        tempLLayout.getChildAt(0).setOnClickListener(new View.OnClickListener()
	   		{public void onClick(View v){BmapView.getController().zoomIn();}});
        
        tempLLayout.getChildAt(1).setOnClickListener(new View.OnClickListener()
        {public void onClick(View v){BmapView.getController().zoomOut();}});
    }

}
