package md.point.money;

import android.location.LocationListener;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends BetterActivity implements LocationListener {
	private BoundedMapView BmapView;
	private MainActivity activity;
	private float proportia;
	private int ScreenWidth;	
	private boolean Portrait;
	private DataBase Database;
	private String language;
	private int WINDOW;
///visuals	
	private RelativeLayout layout_not_loader;
	private RelativeLayout window_loader;	
	private RelativeLayout window_options;
	private RelativeLayout window_map;
	private RelativeLayout window_about;
	private RelativeLayout window_languages;
	private RelativeLayout window_money;
	private ImageView loader_money;
	private ImageView loader_point;	
	private ImageView icon_map;
	private TextView screen_text;
	
	// Hides every window, shows the requested one, reports it to analytics and stores it as the window to load
	private void ShowWindow(final int number) {
		// Posted to the UI thread so callers on any thread can switch windows; every view is first
		// hidden, so exactly one window group ends up visible.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				window_loader.setVisibility(RelativeLayout.GONE);
				window_options.setVisibility(RelativeLayout.GONE);
				window_map.setVisibility(RelativeLayout.GONE);
				window_about.setVisibility(RelativeLayout.GONE);
				window_languages.setVisibility(RelativeLayout.GONE);
				layout_not_loader.setVisibility(RelativeLayout.GONE);
				window_money.setVisibility(RelativeLayout.GONE);
				loader_money.setVisibility(RelativeLayout.GONE);
				loader_point.setVisibility(RelativeLayout.GONE);
				icon_map.setBackgroundResource(R.drawable.icon_map_back);
				// Overlays are switched off on every change and only window 3 turns them back on,
				// so the map draws nothing while hidden.
				if (BmapView!=null) BmapView.disableOverlays();
				String screenName=null;
				switch (number) {
					case 0:
						RelativeLayout.LayoutParams params;
						if (Portrait) {
							// Sizes scale with screen width, e.g. width 720 in portrait gives a
							// 420 x 118 logo with a 180 top margin when proportia exceeds 1.34,
							// else 90.
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*14/24f),(int)(ScreenWidth*0.16431));
							if (proportia>1.34) params.setMargins(0,(int)(ScreenWidth*6/24f),0,0);
							else params.setMargins(0,(int)(ScreenWidth*3/24f),0,0);
						} else {
							// Landscape uses a smaller logo: at width 720 it is 330 x 92 with a 45
							// top margin.
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*11/24f),(int)(ScreenWidth*0.12914));
							params.setMargins(0,(int)(ScreenWidth*1.5/24.0),0,0);
						}
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						loader_money.setLayoutParams(params);
						loader_money.setVisibility(RelativeLayout.VISIBLE);
						if (Portrait) {
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*6/24f),(int)(ScreenWidth*0.10334));
							params.setMargins(0,0,0,(int)(ScreenWidth*3/24f));
						} else {
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*5/24f),(int)(ScreenWidth*0.08612));
							params.setMargins(0,0,0,(int)(ScreenWidth*1.5/24.0));
						}
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						loader_point.setLayoutParams(params);
						loader_point.setVisibility(RelativeLayout.VISIBLE);
						window_loader.setVisibility(RelativeLayout.VISIBLE);
					break;
					case 1:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_money.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.money));
						screenName="WINDOW_MAIN";
					break;
					case 2:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_options.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.options));
						screenName="WINDOW_SETTINGS";
					break;
					case 3:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_map.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.map));
						BmapView.ReloadOverlays();
						screenName="WINDOW_MAP";
						icon_map.setBackgroundResource(R.drawable.icon_locate_back);
						if (BmapView!=null) {
							BmapView.enableOverlays(false);
							// Any failure while centring on the current location is only logged,
							// so the map window still shows.
							try {
								BmapView.getController().animateTo(BmapView.myLocationOverlay.getMyLocation());
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					break;
					case 4:
						// The about window reuses the loader logos with different margins and
						// shows them over the normal layout.
						if (Portrait) {
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*14/24f),(int)(ScreenWidth*0.16431));
							if (proportia>1.34) params.setMargins(0,(int)(ScreenWidth*6/24f),0,0);
							else params.setMargins(0,(int)(ScreenWidth*2/24f),0,0);
						} else {
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*11/24f),(int)(ScreenWidth*0.12914));
							params.setMargins(0,(int)(ScreenWidth*2/24f),0,0);
						}
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						loader_money.setLayoutParams(params);
						loader_money.setVisibility(RelativeLayout.VISIBLE);
						if (Portrait) {
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*6/24f),(int)(ScreenWidth*0.10334));
							params.setMargins(0,0,0,(int)(ScreenWidth*5/24f));
						} else {
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*5/24f),(int)(ScreenWidth*0.08612));
							params.setMargins(0,0,0,(int)(ScreenWidth*2/24f));
						}
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						loader_point.setLayoutParams(params);
						loader_point.setVisibility(RelativeLayout.VISIBLE);
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_about.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.about));
						screenName="WINDOW_ABOUT";
					break;
					case 5:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_languages.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.language));
					break;
				}
				WINDOW=number;
				// Windows 0 and 5 send no analytics screen view.
				if (screenName!=null) {
					Tracker t=((MainApplication)activity.getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
					t.setScreenName(screenName);
					t.send(new HitBuilders.AppViewBuilder().build());
				}
				// Every number, including the loader window 0, is written to the database as the
				// window to load next.
				String sql="UPDATE other_info SET window_to_load = "+WINDOW+";";
				Log.d("Converter",sql);
				Database.execSQL(sql);
			}
		});
	}
	
	/**
	 * True while a long-press repeat thread runs; other clicks are ignored meanwhile.
	 */
	private boolean KeyboardTouched;
	// A short click enters the value once; a long click repeats it every 250 ms while the key stays pressed
	private void KeyboardButton(final View view, final boolean shortClick) {
		if (!KeyboardTouched) {
			if (shortClick) {
				InputValue(view);
			} else {
				// The loop runs off the UI thread so sleeping does not block it, and each input is
				// posted back to the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						KeyboardTouched=true;
						// The first value is entered at once, then one more every 250 ms until the
						// key is released.
						while (view.isPressed()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									InputValue(view);
								}
							});
							try {
								Thread.sleep(250);
							} catch(InterruptedException e) {
								e.printStackTrace();
							}
						}
						KeyboardTouched=false;
					}
				}).start();
			}
		}
	}
}
