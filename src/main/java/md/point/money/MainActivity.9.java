package md.point.money;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;

/**
 * Shows bank exchange rates for five currencies with the best buy/sell and a bounded map. Rates
 * come from a web endpoint, with a local database used when nothing has changed.
 */
public class MainActivity extends BetterActivity implements LocationListener {

	private BoundedMapView BmapView;
	
	private TextView Buy_BankName;
	private TextView Buy_Text;
	private TextView Buy_Value;
	
	private DataBase Database;
	
	private TextView Sell_BankName;
	private TextView Sell_Text;
	private TextView Sell_Value;
	
	private TextView Text_NoInternet;
	
	private MainActivity activity;
	
	private Button btn_dropdown_banks;
	
	private Bank chosenBank;
	
	private LinearLayout layout_banks;
	private RelativeLayout layout_pokupaet;
	private RelativeLayout layout_prodaet;
	
	private TextView loader_progress_text;
	
	private Locale locale;
	
	private ProgressBar progress_loading;
	
	private ScrollView scroll_banks;
	
	private TextView[] textview_kurs;
	private TextView[] textview_trend;
	private TextView[] textview_pokupaet;
	private TextView[] textview_prodaet;
	
	private Drawable[] flags2;
	
	private List<Bank> Banks;
	
	private int CurrencyChosen;
	private int dropDownHeight;
	
	private boolean BanksLoaded;
	
	private String DateNow;
	private String DateMemory;
	private String ETAG;
	
	private int Prodaet;
	
	private boolean TodaysKurs;
	private boolean Loaded;
	
	private void LoadBanks(){
		
		Log.d("Converter", "LOADING BANKS");
		
		// Short-circuit order matters: ExistBanksToShow() only runs (and refreshes BanksLoaded)
		// when BanksLoaded is already true and the stored date is today's.
		if( !BanksLoaded || !(DateMemory.equals(DateNow)) || !ExistBanksToShow() ){

			Log.d("Converter", "REALLY LOADING BANKS");

			runOnUiThread(new Runnable() {
		        public void run() {

		        	layout_banks.removeAllViews();
		        	
		        }
		    });

	       	String[] columnsToTake = new String[]{"string_id","Name","ShortName","NameForSearch"};
	       	Cursor cursor = Database.getData("banks", columnsToTake, null, null, null, null, "Name");
	       	
	       	cursor.moveToFirst();
	       	while( !cursor.isAfterLast() ){
	       		
	       		addBank(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
	
	       		cursor.moveToNext();
	       		
	       	}
	       	cursor.close();
			
	       	LoadBankKurses();
	       	
	        runOnUiThread(new Runnable() {
		        public void run() {
			        
		    		// A blank row of dropdown height closes the bank list.
		    		TextView tempView = new TextView(activity);
		    		tempView.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight) );
		    		tempView.setBackgroundResource( R.drawable.btn_dropdown_white );
		    		layout_banks.addView(tempView);
		    		
		    		TextView date_date = (TextView) findViewById( R.id.date_date );
		    		date_date.setText(DateMemory);
	
		    		// The special bank is the default selection after a reload.
		    		chosenBank = getBankByID("EAFF1A5131B74635A5B18A858F46DBD0");
		    		btn_dropdown_banks.setText(chosenBank.getName().toUpperCase(locale));
		    		btn_dropdown_banks.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
							if ( scroll_banks.isShown() ){
								
								btn_dropdown_banks.setSelected(false);
								Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
								// Integer division runs first: a height of 100 gives bounds 31 by
								// 25.
								tempDrw.setBounds(0, 0, (int)((dropDownHeight/4)*1.2631), dropDownHeight/4 );
								btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);
								
								scroll_banks.setVisibility(ScrollView.GONE);
								
							} else {
								
								btn_dropdown_banks.setSelected(true);
								Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_up);
								tempDrw.setBounds(0, 0, (int)((dropDownHeight/4)*1.2631), dropDownHeight/4 );
								btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);
								
								scroll_banks.setVisibility(ScrollView.VISIBLE);
								
							}
							
						}
		    		});
		    		
	       		
	       	   }
	       	});

	   	    
			
    	}
		
	}
	
	private void LoadBankKurses(){
     	
		HttpURLConnection connection;
		String etag_new = "nope";
		
		try {
			
			connection = (HttpURLConnection)(new URL("http://rates.example/finansy/rates/")).openConnection();
			
			etag_new = connection.getHeaderField("ETag");
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Rates are taken from the local database when the server data has not changed
		if( TodaysKurs && ETAG.equals(etag_new) && BanksLoaded && (DateMemory.equals(DateNow)) && ExistBanksToShow()){

	       	synchronized(this.Banks){ 
	        	
	        	int count = Banks.size();
	       		int position = 0;
	       		
	        	for(Bank bank: this.Banks){
	        		
	        		position++;
	        		LoadBankKursFromSQL(bank);
	        		updateProgress((int) (5.0f + (position*(95.0f/count)) ));

	        	}
	       	}
			
		} else{
		
			// If the download fails, rates already stored in SQL are shown instead.
			if( LoadBankKursFromURL() ){
				
				ETAG = etag_new;

    	    	// String.valueOf turns a null ETag into the text "null", so the next comparison is
    	    	// made against that text.
    	    	String sql = "UPDATE other_info SET etag = '" + String.valueOf(etag_new).replace("'", "''") + "';";
    	    	Database.execSQL(sql);
				
				DateMemory = DateNow;

				sql = "UPDATE other_info SET date_lastkurs = '" + DateNow + "';";
				Log.d("Converter", sql);
				Database.execSQL(sql);
				
			} else{
		
		       	synchronized(this.Banks){ 

		       		int count = Banks.size();
		    		int position = 0;
		    		
		        	for(Bank bank: this.Banks){
		        		
		        		position++;
		        		LoadBankKursFromSQL(bank);
		        		updateProgress((int) (5.0f + (position*(95.0f/count)) ));
	
		        	}
		       	}
						
			}
		}
		
		
	}
	
	private boolean LoadBankKursFromURL() {
		
		String[] finances = new String[]{"USD", "EUR", "UAH", "RUB", "RON"};
    	
    	try{
	
    		String info;
    		try {
    			info = this.getText("http://rates.example/finansy/rates/");
    		} catch (Exception e) {
    			e.printStackTrace();
    			return false;
    		}
	    
    		JSONObject json = (JSONObject)JSONValue.parse(info);
		    JSONObject org = (JSONObject)json.get("organizations");
		    
		       	float prog;

		       	synchronized(this.Banks){ 

		    		int position = 0;
		    		int count = Banks.size();
		    		Log.d("Converter", "Banks.size = "+count);
		    		
		    		// Posted before the loop, so the loading state is queued ahead of any progress
		    		// update made by the loop.
		    		activity.runOnUiThread(new Runnable() {
				        public void run() {
				        	
				        	Loaded = false;
				        	
				        	ShowWindow(0);
				        	
				        	Text_NoInternet.setVisibility(TextView.GONE);
		    	    		progress_loading.setVisibility(ProgressBar.VISIBLE);
		    	    		loader_progress_text.setVisibility(TextView.VISIBLE);
				        	
				        }
				    });
		    		
		    		for(Bank bank: this.Banks){
	        			
		    			position++;
		    			
		    			try{
		    				
		    				JSONObject bankjson = (JSONObject)org.get(bank.getID());
		    	    		Log.d("Converter", bank.getName());
		    	    		JSONObject rates = (JSONObject)bankjson.get("rates");
		    				
		    	    		for(int i = 0; i < finances.length; i++){
		    	    			
		    	    			try{
		    	    				
		    	    				JSONObject rate = (JSONObject)rates.get(finances[i]);

		    	    				float sell;
		    	    				float buy;
		    	    				if( bank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0") ){
		    	    				
		    	    					Log.d("Converter", rate.toString());
		    	    					// Column 0 takes the JSON "buy" field, or "buy_diff" for
		    	    					// the special bank; column 1 takes "sell". findBestKurs
		    	    					// and ChooseBank read the columns in this layout.
		    	    					sell = Float.parseFloat(rate.get("buy_diff").toString());
		    	    				
		    	    				} else {
		    	    					
		    	    					sell = Float.parseFloat(rate.get("buy").toString());
		    	    					
		    	    				}
		    	    				buy = Float.parseFloat(rate.get("sell").toString());

		    		    			// The currency id is the index in finances plus one: USD 1,
		    		    			// EUR 2, UAH 3, RUB 4, RON 5. ExistBanksToShow and the view
		    		    			// loops use the same 1..5 range.
		    		    			bank.setKurs( i+1 , buy, sell );
		    		    			
		    		    			String sql = "INSERT INTO kurs (bank_id, currency_id, buy, sell) VALUES ('" + bank.getID() + "', " + String.valueOf(i+1) + ", " + buy + ", " + sell + ");";
		    		    			Log.d("Converter", sql);
		    		    			Database.execSQL(sql);
		    	    				
		    	    			} catch(Exception ex){
		    	    				// A missing or unparsable currency is skipped alone; the
		    	    				// bank's other currencies are still stored.
		    	    				Log.i("Converter","No kurs for "+finances[i]);
		    	    			}
		    	    			
		    	    		}
		    	    		
		    			} catch(Exception ex){
		    				// A bank absent from "organizations" fails here and is skipped, but
		    				// the progress below still advances for it.
		    				ex.printStackTrace();
		    			}
		    			
		    			// Progress runs from 5 to 100 over the bank list. With 4 banks:
		    			// 5+23.75=28, then 52, 76, 100 after the int cast. An empty list never
		    			// enters the loop, so count is never used as a divisor.
		    			prog = 5.0f + (position*(95.0f/count));
			    		Log.d("Converter", "Call updateProgress");
			    		Log.d("Converter", "count: " + count);
			    		Log.d("Converter", "position: " + position);
			    		Log.d("Converter", "Total: " + (int)prog);
		    			updateProgress((int)prog);

	        		}
		    		
		    	    // True once the JSON parsed, even if no bank had any rate.
		    	    return true;

		    	}
		    
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
	
	}

	private void LoadBankKursFromSQL(Bank bank) throws SQLException{
		
		String[] columnsToTake2 = new String[]{"bank_id","currency_id","buy","sell"};
		int currency;
		float buy;
		float sell;

		String selection = "bank_id = '" + bank.getID() + "'";
		Log.d("Converter", selection);
		Cursor cursor2 = Database.getData("kurs", columnsToTake2, selection, null, null, null, "bank_id");
		
		if(cursor2!=null){
			
			Log.d("Converter", "size: "+cursor2.getCount());
			
			cursor2.moveToFirst();
			while( !cursor2.isAfterLast() ){

				currency = cursor2.getInt(1);
				buy = cursor2.getFloat(2);
    			sell = cursor2.getFloat(3);
	    			
    			bank.setKurs(currency, buy, sell);
	    			
    			cursor2.moveToNext();
			
			}
			
	        cursor2.close();
			
		}
		
	}
	
	/**
	 * Checks currencies 1..5 in both columns. An empty list or all-zero rates give false, and the
	 * result is also written to BanksLoaded.
	 */
	private boolean ExistBanksToShow(){
		
    	boolean Exist = false;
					
       	synchronized(this.Banks){ 
        
        	for(Bank bank: this.Banks){
	
				for(int i = 1; i < 6; i++){
		
					for(int j = 0; j < 2; j++){
						
		    			if( bank.getKurs(i, j) != 0 ){
		    				Exist = true;
		    			}
		    			
					}
					
				}
	        	
			}
       	}
       	
       	BanksLoaded = Exist;
       	return Exist;
	}
	
	private void LoadMap() {

		runOnUiThread(new Runnable() {
	        public void run() {
		
	    		// The map is rebuilt only when there is none or it is no longer inside layout_map.
	    		// setId(1) lets this lookup find it.
	    		if( (BmapView == null)  || ( findViewById(R.id.layout_map).findViewById(BmapView.getId()) == null ) ){
	    			
	    			if ( BmapView != null ){
	    				BmapView.disableOverlays();
	    			}
	    			
	    			ITileSource tileSource = new XYTileSource("Point", null, 8, 18, 256, ".png", new String[] {
		    			"https://tiles.example/map/1/"
		    		});
		        	BmapView = new BoundedMapView(activity, tileSource, 256);
		        	BmapView.setMultiTouchControls(true);
		        	BmapView.setId(1);
		        	// The int constructor takes microdegrees: 47.025611, 28.833854.
		        	GeoPoint startLoc = new GeoPoint(47025611, 28833854);
			    	BmapView.getController().setCenter(startLoc);
			    	double north = 48.48;
			    	double east = 30.14;
			    	double south = 45.45;
			    	double west = 26.59;
		    		// Scrolling is limited to lat 45.45..48.48, lon 26.59..30.14. Tiles cover zoom
		    		// 8..18 at 256 px.
		    		BoundingBoxE6 bBox = new BoundingBoxE6(north, east, south, west);
		    		BmapView.setScrollableAreaLimit(bBox);
		    		MapLayout();
		        	
		        	RelativeLayout tempRLayout = (RelativeLayout) findViewById(R.id.layout_map);
		    		tempRLayout.removeAllViews();
		    		tempRLayout.addView(BmapView);
		
		    		try{
		
		        		// The zoom is set after the view is added to the layout.
		        		BmapView.getController().setZoom(13);
		
		        	} catch(Exception ex){
		        		ex.printStackTrace();
		        	}
	    			
	    		}
		    
	        }
	    });
        
		
	}

	private String getText(String url) throws Exception {
		URL website = new URL(url);
		URLConnection connection = website.openConnection();
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuilder response = new StringBuilder();
		String inputLine;
	
		// readLine drops line breaks, so the lines are joined with no separator; this does not
		// matter for JSON.
		while ((inputLine = in.readLine()) != null){
			response.append(inputLine);
		}
	
		in.close();
		return response.toString();
	}
	
	
	/**
	 * Returns the first bank with that ID, or null if there is none.
	 */
	private Bank getBankByID(String ID){
		
       	synchronized(this.Banks){ 
        	for(Bank bank: this.Banks){
        		
        		if( bank.getID().equals(ID) ){
        			return bank;
        		}
        		
        	}
       	}
		return null;
	}
	
	private void findBestKurs(){
		
		float BestBuy = 0;
		Bank BestBuyBank = null;
		
       	synchronized(this.Banks){ 
       		
        	for(Bank bank: this.Banks){
        		
        		// Strict > from 0 means zero rates never win and ties keep the earlier bank. If no
        		// bank qualifies, the label keeps its old text and 0.000 is shown.
        		if( ( bank.getKurs(CurrencyChosen, 1) > BestBuy ) && ( ! bank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0") ) ){
        			BestBuy = bank.getKurs(CurrencyChosen, 1);
        			BestBuyBank = bank;
        		}
        	}
        	
        }
		
		final Bank bankBuyToClick = BestBuyBank;
		if(bankBuyToClick!=null){
			
			Buy_BankName.setText(BestBuyBank.getShortName().toUpperCase(locale));
			Buy_BankName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChooseBank(bankBuyToClick);
				}
			});
			
		}

		Buy_Text.setCompoundDrawables(null, null, flags2[CurrencyChosen], null);
		// %n appends one line separator, which the substring drops; commas from locales with a
		// decimal comma become dots. 17.5 gives "17.500\n", then "17.500".
		String Value = String.valueOf( String.format("%.3f%n", BestBuy) ).replace(',', '.');
		Value = Value.substring(0, Value.length()-1);
		Buy_Value.setText(Value);
		
		
		float BestSell = 100;
		Bank BestSellBank = null;
		
       	synchronized(this.Banks){ 
       		
        	for(Bank bank: this.Banks){
        		
        		// Lowest nonzero column-0 rate, excluding the special bank. If none is found,
        		// 100.000 is shown and the label is left as it was.
        		if( ( bank.getKurs(CurrencyChosen, 0) < BestSell ) && ( bank.getKurs(CurrencyChosen, 0) != 0 ) && ( ! bank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0") ) ){
        			BestSell = bank.getKurs(CurrencyChosen, 0);
        			BestSellBank = bank;
        		}
        	}
        	
        }
		
		final Bank bankSellToClick = BestSellBank;
		if(bankSellToClick!=null){
			
			Sell_BankName.setText(BestSellBank.getShortName().toUpperCase(locale));
			Sell_BankName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChooseBank(bankSellToClick);
				}
			});
			
		}
		
		
		Sell_Text.setCompoundDrawables(null, null, flags2[CurrencyChosen], null);
		String Value1 = String.valueOf( String.format("%.3f%n", BestSell) ).replace(',', '.');
		Value1 = Value1.substring(0, Value1.length()-1);
		Sell_Value.setText(Value1);
		
		
	}
	
	private void ChooseBank(Bank newBank){
		
       	// All rows are reset before the chosen one gets the check mark and green text, so only one
       	// row stays marked.
       	synchronized(this.Banks){ 
        	for(Bank bank: this.Banks){
        		bank.getView().setCompoundDrawables(null, null, null, null);
        		bank.getView().setTextColor(getResources().getColorStateList(R.color.black_white));
        	}
       	}
		
		chosenBank = newBank;
		TextView thisView = newBank.getView();
		btn_dropdown_banks.setText(thisView.getText().toString().toUpperCase(locale));
		scroll_banks.setVisibility(ScrollView.GONE);
		
		btn_dropdown_banks.setSelected(false);
		Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
		tempDrw.setBounds(0, 0, (int)((dropDownHeight/4)*1.2631), dropDownHeight/4 );
		btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);
		
		Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
		// A height of 100 gives 33, then 33*1.4285 truncates to 47 wide.
		drw_chosen.setBounds(0, 0, (int)((dropDownHeight/3)*1.4285), dropDownHeight/3 );
		thisView.setCompoundDrawables(null, null, drw_chosen, null);
		thisView.setTextColor(getResources().getColorStateList(R.color.green_white));
		thisView.setTextColor(getResources().getColorStateList(R.color.green_white));
		
		// The special bank shows its rate and the daily change instead of buy/sell columns
		if( chosenBank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0") ){
			
			Prodaet = 0;
			int i;
			// Indices 0..5 are recoloured, but values below only fill 1..5.
			for(i = 0; i < 6; i++){
				TextView text = textview_pokupaet[i];
				text.setTextColor(getResources().getColorStateList(R.color.green_white));
				text = textview_prodaet[i];
				text.setTextColor(getResources().getColorStateList(R.color.black_white));
			}
			
			ShowViews(0);
			
			for(i = 1; i < 6; i++){
				
				TextView text = textview_kurs[i];
				float value = chosenBank.getKurs(i, 0);
				if( value != 0 ){
					String Value = String.valueOf( String.format("%.2f%n", value) ).replace(',', '.');
					Value = Value.substring(0, Value.length()-1);
					text.setText(Value);
				} else {
					text.setText("-");
				}
				
				text = textview_trend[i];
				value = chosenBank.getKurs(i, 1);
				String Value = String.valueOf( String.format("%.4f%n", value) ).replace(',', '.');
				Value = Value.substring(0, Value.length()-1);
				text.setText(Value);
				// Zero and negative changes both stay black; only a positive change is green.
				if( value > 0 ){
					text.setTextColor(getResources().getColorStateList(R.color.green_white));
				} else {
					text.setTextColor(getResources().getColorStateList(R.color.black_white));
				}
				
				((TextView) layout_pokupaet.getChildAt(0)).setBackgroundResource(R.drawable.cell_act);
				((TextView) layout_prodaet.getChildAt(0)).setBackgroundResource(R.drawable.cell_pass);
				
			}
			
		} else {
			
			ShowViews(1);
			
			for(int i = 1; i < 6; i++){
				
				TextView text = textview_prodaet[i];
				float value = chosenBank.getKurs(i, 0);
				if( value != 0 ){
					String Value = String.valueOf( String.format("%.2f%n", value) ).replace(',', '.');
					Value = Value.substring(0, Value.length()-1);
					text.setText(Value);
				} else {
					text.setText("-");
				}
				
				text = textview_pokupaet[i];
				value = chosenBank.getKurs(i, 1);
				if( value != 0 ){
					String Value = String.valueOf( String.format("%.2f%n", value) ).replace(',', '.');
					Value = Value.substring(0, Value.length()-1);
					text.setText(Value);
				} else {
					text.setText("-");
				}
				
			}
			
		}
		
		// Runs after the rate cells are filled.
		CountValues();
		
	}
	
}
