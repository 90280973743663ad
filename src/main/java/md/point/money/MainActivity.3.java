package md.point.money;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
@SuppressLint({"NewApi", "InlinedApi"})
public class MainActivity extends BetterActivity implements LocationListener{
	static Typeface Gotham_MD_Bold;
	static Typeface Arial;
	
	private boolean Portrait;
	private ImageView top_bar;
	private RelativeLayout window_options,  layout_date, layout_language, layout_zoomoptions, layout_rotation, layout_about, window_languages;
	private float Otstup;
	private float Rate;
	private DataBase Database;
	
	private String language;
	private int dropDownHeight;	
	
	private MainActivity activity;
		
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void OptionsMake(){
    	RelativeLayout.LayoutParams params;
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.BELOW, R.id.top_bar);
    	params.setMargins((int)Otstup, (int)Otstup, (int)Otstup, 0);
    	window_options.setLayoutParams(params);
    	
    	// Each row has a fixed height of dropDownHeight and stacks under the previous row through
    	// BELOW.
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
    	layout_date.setLayoutParams(params);
    	TextView temp;
    	temp = (TextView) findViewById(R.id.date_text);
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	temp.setLayoutParams(params4);
    	// Sizes are in pixels because of COMPLEX_UNIT_PX. Labels use 35% of the row height and
    	// values 30%.
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
    	// Fixed offsets are scaled by Rate; 60*Rate at Rate 1.5 gives 90 px.
    	temp.setPadding((int) (60*Rate), 0, 0, 0);
    	temp.setTypeface(Arial);    	
    	temp = (TextView) findViewById(R.id.date_date);
    	params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	params4.addRule(RelativeLayout.CENTER_VERTICAL);
    	params4.setMargins(0,0,(int)(60*Rate), 0);
    	temp.setLayoutParams(params4);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));
    	temp.setTypeface(Gotham_MD_Bold); 
    	
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
    	// The rows form the chain date, language, zoom options, rotation on tablets, then about.
    	// Adding a row means re-anchoring the row after it.
    	params.addRule(RelativeLayout.BELOW, R.id.layout_date);    	
    	layout_language.setLayoutParams(params);
    	temp = (TextView) findViewById(R.id.language_text);
    	RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);    	
    	temp.setLayoutParams(params5);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
    	temp.setPadding((int) (60*Rate), 0, 0, 0);
    	temp.setTypeface(Arial); 
    	temp = (TextView) findViewById(R.id.language_language);
    	params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	params5.addRule(RelativeLayout.LEFT_OF, R.id.language_button);
    	params5.setMargins(0, 0, (int)Otstup, 0);
    	temp.setLayoutParams(params5);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));
    	temp.setTypeface(Arial);
    	ImageView tempImg;
    	tempImg = (ImageView) findViewById(R.id.language_button);
    	// The arrow keeps a width to height ratio of 0.64788. Integer division comes first: for
    	// dropDownHeight 101 the height is 50 and the width is (int)(50*0.64788) = 32.
    	RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((int)(dropDownHeight/2*0.64788), dropDownHeight/2);
    	params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	params6.addRule(RelativeLayout.CENTER_VERTICAL);
    	params6.setMargins(0,0,(int)(70*Rate), 0);
    	tempImg.setLayoutParams(params6);
    	
    	final CheckBox tempChk = (CheckBox) findViewById (R.id.zoombuttons_check);    	
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
    	params.addRule(RelativeLayout.BELOW, R.id.layout_language);    	
    	layout_zoomoptions.setLayoutParams(params);
    	layout_zoomoptions.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {tempChk.setChecked(!tempChk.isChecked());}});
    	temp = (TextView) findViewById(R.id.zoombuttons_text);
    	RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);    	
    	temp.setLayoutParams(params7);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
    	temp.setPadding((int) (60*Rate), 0, 0, 0);
    	temp.setTypeface(Arial); 
    	// The checkbox is a square two thirds of the row height, so dropDownHeight 90 gives 60 by
    	// 60.
    	RelativeLayout.LayoutParams params7_1 = new RelativeLayout.LayoutParams(dropDownHeight*2/3, dropDownHeight*2/3);    	
    	params7_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	params7_1.addRule(RelativeLayout.CENTER_VERTICAL);
    	params7_1.setMargins(0,0,(int)(50*Rate),0);
    	tempChk.setLayoutParams(params7_1);
    	// The checkbox takes no taps itself. The row's click listener toggles it, and each toggle
    	// reaches onCheckedChanged below, so a click and a programmatic setChecked take the same
    	// path.
    	tempChk.setClickable(false);
    	tempChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
    		if(arg1){ 
    			findViewById(R.id.layout_zoombuttons).setVisibility(View.VISIBLE);    			
    			String sql = "UPDATE other_info SET zoom_enabled = 1;";    			    	    		
	    		Log.d("Converter", sql);
	    		// When Database is null or closed, the statement is skipped but the zoom buttons
	    		// still show or hide, so the stored flag can differ from the screen.
	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    		} else{ 
    			findViewById(R.id.layout_zoombuttons).setVisibility(View.GONE);
    			String sql = "UPDATE other_info SET zoom_enabled = 0;";    			    	    		
	    		Log.d("Converter", sql);
	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    		}
    	}});
    	
    	// On phones the rotation row is hidden and keeps no listener.
    	if(isTablet(activity)){
    		final CheckBox tempChk2 = (CheckBox) findViewById (R.id.rotation_check);    	
        	RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
        	params8.addRule(RelativeLayout.BELOW, R.id.layout_zoomoptions);    	
        	layout_rotation.setLayoutParams(params8);
        	layout_rotation.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {tempChk2.setChecked(!tempChk2.isChecked());}});
        	temp = (TextView) findViewById(R.id.rotation_text);
        	RelativeLayout.LayoutParams params8_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);    	
        	temp.setLayoutParams(params8_1);
        	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
        	temp.setPadding((int) (60*Rate), 0, 0, 0);
        	temp.setTypeface(Arial); 
        	RelativeLayout.LayoutParams params8_11 = new RelativeLayout.LayoutParams(dropDownHeight*2/3, dropDownHeight*2/3);    	
        	params8_11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	params8_11.addRule(RelativeLayout.CENTER_VERTICAL);
        	params8_11.setMargins(0,0,(int)(50*Rate),0);
        	tempChk2.setLayoutParams(params8_11);
        	tempChk2.setClickable(false);
        	tempChk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        		if(arg1){ 
        			String sql = "UPDATE other_info SET autorotate_enabled = 1;";    			    	    		
    	    		Log.d("Converter", sql);
    	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    	    		// Checked hands orientation back to the system.
    	    		MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        		} else{ 
        			String sql = "UPDATE other_info SET autorotate_enabled = 0;";    			    	    		
    	    		Log.d("Converter", sql);
    	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    	    		// Unchecked pins the screen to whichever orientation the Portrait field
    	    		// records.
    	    		if (Portrait) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
    	    		else { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); }    	    		
        		}
        	}});
    	} else 
    		layout_rotation.setVisibility(View.GONE);
    	
    	// The about row's anchor must follow the same isTablet test as above: below rotation only
    	// when that row is set up, otherwise below zoom options.
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
    	if(isTablet(activity))
    		params.addRule(RelativeLayout.BELOW, R.id.layout_rotation);
    	else 
    		params.addRule(RelativeLayout.BELOW, R.id.layout_zoomoptions);
    	layout_about.setLayoutParams(params);    	
    	temp = (TextView) findViewById(R.id.about_text);
    	RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);    	
    	temp.setLayoutParams(params9);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
    	temp.setPadding((int) (60*Rate), 0, 0, 0);
    	temp.setTypeface(Arial);
    	tempImg = (ImageView) findViewById(R.id.about_button);
    	RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams((int)(dropDownHeight/2*0.64788), dropDownHeight/2);
    	params10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	params10.addRule(RelativeLayout.CENTER_VERTICAL);
    	params10.setMargins(0,0,(int)(70*Rate), 0);
    	tempImg.setLayoutParams(params10);
    	
    	RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params0.addRule(RelativeLayout.BELOW, R.id.top_bar);
    	params0.setMargins((int)Otstup, (int)Otstup, (int)Otstup, 0);
    	window_languages.setLayoutParams(params0);
		// The language list drops its own padding; each entry pads 60*Rate on both sides instead.
		window_languages.setPadding(0, 0, 0, 0);
		// check mark shown next to the selected language
		Drawable drw_chosen = getResources().getDrawable(R.drawable.galka); drw_chosen.setBounds(0, 0, (int) (dropDownHeight/3 * 1.4285), dropDownHeight/3);
		temp = (TextView) findViewById(R.id.language_russian);
    	RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);    	
		temp.setLayoutParams(params15);			
		// Each row either sets or clears the mark, so a later call moves it cleanly. Only "ru",
		// "ro" or "en" gets a mark; any other code leaves all three rows unmarked.
		if(language.equals("ru")){
			temp.setCompoundDrawables(null, null, drw_chosen, null);		
		} else{
			temp.setCompoundDrawables(null, null, null, null);
		}	
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
		temp.setPadding((int)(60*Rate), 0, (int)(60*Rate), 0);
    	temp.setTypeface(Arial);
    	temp = (TextView) findViewById(R.id.language_romanian);
    	params15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
		params15.addRule(RelativeLayout.BELOW, R.id.language_russian);
		temp.setLayoutParams(params15);			
		if(language.equals("ro")){
			temp.setCompoundDrawables(null, null, drw_chosen, null);		
		} else{
			temp.setCompoundDrawables(null, null, null, null);
		}
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
		temp.setPadding((int)(60*Rate), 0, (int)(60*Rate), 0);
    	temp.setTypeface(Arial);
    	temp = (TextView) findViewById(R.id.language_english);
		params15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
		params15.addRule(RelativeLayout.BELOW, R.id.language_romanian);
		temp.setLayoutParams(params15);
		if(language.equals("en")){
			temp.setCompoundDrawables(null, null, drw_chosen, null);		
		} else{
			temp.setCompoundDrawables(null, null, null, null);
		}
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
		temp.setPadding((int)(60*Rate), 0, (int)(60*Rate), 0);
    	temp.setTypeface(Arial);
    }
}
