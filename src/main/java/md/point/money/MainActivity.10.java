package md.point.money;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class MainActivity extends BetterActivity implements LocationListener
{

	static Typeface ArialBold;
	static Typeface Gotham_MD_Med;

	private MainActivity activity;

	private int bottom_bar_height;

	private BoundedMapView BmapView;
	private LinearLayout mapCategories;

	private Dialog dlg_message;
	private Button dropdown_map;

	private ProgressBar progress_loading;
	private TextView loader_progress_text;

	private TextView Text_About;
	private TextView Text_Simpals;

	private TextView Text_NoInternet;
	private TextView Loader_Kurs_Text;
	private TextView[] textview_kurs;
	private TextView[] textview_trend;
	private TextView[] textview_pokupaet;
	private TextView[] textview_prodaet;
	private TextView text_best;
	private TextView Buy_Text;
	private TextView Buy_po;
	private TextView Sell_Text;
	private TextView Sell_po;
	private TextView screen_text;

	private List<Bank> Banks;

	private String language;
	private int WINDOW;
	private int dropDownHeight;

	private String DateNow;
	private String DateMemory;

	private float Rate;
	private int ScreenWidth;
	private int ScreenHeight;
	private boolean Portrait;

	private boolean TodaysKurs;
	private String ETAG;

	private DataBase Database;

	/**
	 * Posts to the UI thread so worker threads can report progress.
	 */
	private void updateProgress(final int progress)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				progress_loading.setProgress(progress);
			}
		});

	}

	/**
	 * Does nothing when the language is unchanged. Otherwise it stores the choice, reloads all
	 * texts and moves the check mark to the chosen language row.
	 */
	private void setLanguage(String languageToLoad)
	{

		if (!languageToLoad.equals(language))
		{

			language = languageToLoad;

			// Save to database
			String sql = "UPDATE other_info SET locale = '" + languageToLoad + "';";
			Log.d("Converter", sql);
			Database.execSQL(sql);

			ReloadStrings();

			Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
			// dropDownHeight / 3 is integer division. With 100 this gives 33 high and (int)(33 *
			// 1.4285) = 47 wide.
			drw_chosen.setBounds(0, 0, (int) (dropDownHeight / 3 * 1.4285), dropDownHeight / 3);

			TextView tempTextView = (TextView) findViewById(R.id.language_russian);

			if (language.equals("ru"))
			{
				tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
			} else
			{
				tempTextView.setCompoundDrawables(null, null, null, null);
			}

			tempTextView = (TextView) findViewById(R.id.language_romanian);

			if (language.equals("ro"))
			{
				tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
			} else
			{
				tempTextView.setCompoundDrawables(null, null, null, null);
			}

			tempTextView = (TextView) findViewById(R.id.language_english);

			if (language.equals("en"))
			{
				tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
			} else
			{
				tempTextView.setCompoundDrawables(null, null, null, null);
			}

		}

	}

	/**
	 * Truncates toward zero, then bumps even results to the next odd number. 780.0 gives 781,
	 * 131.7 gives 131, 130.9 gives 131.
	 */
	public int MakeSize(float sizeF)
	{
		int size = (int) sizeF;

		if (size % 2 == 0)
		{
			size++;
		}
		return size;
	}

	/**
	 * Same rounding as the float overload. For example, 100 * 0.3 = 30.0 gives 31.
	 */
	public int MakeSize(double sizeF)
	{
		int size = (int) sizeF;

		if (size % 2 == 0)
		{
			size++;
		}
		return size;
	}

	/**
	 * An IOException here becomes an Error, which is not caught.
	 */
	private void PrepareSQL()
	{
		// Preparing database
		Database = new DataBase(activity, "data_money.sqlite");

		try
		{
			Database.createDataBase();
			Log.d("Converter", "Opening...");
			if (!Database.isOpen())
			{
				Database.openDataBase();
			}
			Log.d("Converter", "Success");

		} catch (IOException e)
		{
			throw new Error("Unable to create database");
		}

	}

	/**
	 * Reads only the first row of other_info. The column indexes below follow the order of
	 * columnsToTake. View changes are posted with runOnUiThread so this can run off the UI thread.
	 */
	private void LoadOtherInfo()
	{

		if (!Database.isValid())
		{
			Log.d("Converter", "Deleting database");
			Database.Delete();
			try
			{
				Database.createDataBase();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			if (!Database.isOpen())
			{
				Database.openDataBase();
			}
			// Re-enters to run the isValid check again on the recreated database.
			LoadOtherInfo();
		} else
		{

			String[] columnsToTake =
			{ "locale", "date_lastkurs", "window_to_load", "zoom_enabled", "etag", "autorotate_enabled", "orientation" };
			Cursor cursor = Database.getData("other_info", columnsToTake, null, null, null, null, "locale");
			cursor.moveToFirst();

			language = cursor.getString(0);

			// Date
			DateNow = DateFormat.format("dd.MM.yyyy", new Date()).toString();
			DateMemory = cursor.getString(1);

			// TodaysKurs is only ever set to true here, never cleared.
			if (DateNow.equals(DateMemory))
			{
				Log.e("Converter", "TodayKurs");
				TodaysKurs = true;
			}

			// ETAG
			ETAG = cursor.getString(4);

			Log.d("Converter", "DateNow: " + DateNow);
			Log.d("Converter", "DateMemory: " + DateMemory);

			// Window
			WINDOW = cursor.getInt(2);
			Log.d("Converter", "WINDOW: " + WINDOW);

			// Zoom enabled ?
			if (cursor.getInt(3) == 1)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						((CheckBox) findViewById(R.id.zoombuttons_check)).setChecked(true);

					}
				});
			}

			// Autorotation enabled ?
			if (cursor.getInt(5) == 1)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						((CheckBox) findViewById(R.id.rotation_check)).setChecked(true);

					}
				});
			} else
			// If autorotation disabled then load position
			{
				// 1 means landscape. Any other stored value locks the screen to portrait.
				if (cursor.getInt(6) == 1) // Landscape
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

						}
					});

				} else
				// Portrait
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

						}
					});

				}

			}

			// Closed only after every column has been read. The posted runnables capture no cursor
			// values.
			cursor.close();

		}
	}

	private void ShowMapCategories(boolean show)
	{

		if (show)
		{
			dropdown_map.setSelected(true);

			Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_up);
			// With dropDownHeight 100 this gives 25 high and (int)(25 * 1.2631) = 31 wide.
			tempDrw.setBounds(0, 0, (int) (dropDownHeight / 4 * 1.2631), dropDownHeight / 4);
			dropdown_map.setCompoundDrawables(null, null, tempDrw, null);

			// Show scrollView
			findViewById(R.id.scroll_map_categories).setVisibility(View.VISIBLE);

		} else
		{
			dropdown_map.setSelected(false);

			Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
			tempDrw.setBounds(0, 0, (int) (dropDownHeight / 4 * 1.2631), dropDownHeight / 4);
			dropdown_map.setCompoundDrawables(null, null, tempDrw, null);

			// Hide scrollView
			findViewById(R.id.scroll_map_categories).setVisibility(View.GONE);
		}

	}

	public void PhoneCall(View view)
	{

		Button thisView = (Button) view;

		// Only parentheses and spaces are stripped, so "(022) 12 34 56" dials "022123456". Other
		// characters such as '-' stay.
		String text = thisView.getText().toString().replace("(", "").replace(")", "").replace(" ", "");

		String url = "tel:" + text;
		// ACTION_DIAL only opens the dialer with the number filled in. It places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		try
		{
			startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			// With no dialer installed, the error is logged and nothing else happens.
			e.printStackTrace();
		}
	}

	public void GoToPointMd(View view)
	{

		String url = "http://news-portal.example/";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);

	}

	public void GoSite(View view)
	{

		Button thisView = (Button) view;

		String text = thisView.getText().toString();

		// The button text is used as the host, so it must be a bare domain without a scheme.
		String url = "http://" + text + "/";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * Only one message dialog exists at a time, since any showing one is dismissed first. The
	 * caller gets the yes button to attach its own listener. When yesButtonText is null, that
	 * button is hidden and has no listener set here.
	 */
	private Button ShowMessage(String message1, String message2, String yesButtonText, int message1size, int message2size)
	{

		if (dlg_message != null)
		{
			if (dlg_message.isShowing())
			{
				dlg_message.dismiss();
			}
		}

		dlg_message = new Dialog(activity);

		// Window preparing
		dlg_message.getWindow();
		// requestWindowFeature must come before setContentView, or Android throws.
		dlg_message.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Size preparing
		int dialogHeight = MakeSize(520 * Rate);

		// Set layout
		dlg_message.setContentView(R.layout.dialog_message);
		LinearLayout layout = (LinearLayout) dlg_message.findViewById(R.id.dlgmessagelayout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MakeSize(1000 * Rate), dialogHeight);
		layout.setLayoutParams(params);

		// message
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				MakeSize(130 * Rate));

		params2.setMargins(MakeSize(50 * Rate), MakeSize(50 * Rate), MakeSize(50 * Rate), 0);
		TextView txt_message1 = (TextView) dlg_message.findViewById(R.id.message1);

		txt_message1.setText(message1);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels.
		txt_message1.setTextSize(0, message1size);
		txt_message1.setTypeface(ArialBold);

		txt_message1.setLayoutParams(params2);

		// When null, message2 keeps the text and size from the layout.
		if (message2 != null)
		{
			LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					MakeSize(130 * Rate));

			params21.setMargins(MakeSize(50 * Rate), MakeSize(25 * Rate), MakeSize(50 * Rate), 0);
			TextView txt_message2 = (TextView) dlg_message.findViewById(R.id.message2);
			txt_message2.setText(message2);
			txt_message2.setTextSize(0, message2size);
			txt_message2.setTypeface(ArialBold);

			txt_message2.setLayoutParams(params21);

		}

		Button btn_yes = (Button) dlg_message.findViewById(R.id.yes);

		if (yesButtonText != null) // Showing yes button and it's text
		{
			LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					MakeSize(100 * Rate));
			params21.setMargins(MakeSize(50 * Rate), MakeSize(25 * Rate), MakeSize(25 * Rate), MakeSize(50 * Rate));
			params21.weight = 1;
			btn_yes.setTextSize(0, MakeSize(60 * Rate));
			btn_yes.setTypeface(Gotham_MD_Med);

			btn_yes.setLayoutParams(params21);

			// Yes text
			btn_yes.setText(yesButtonText);

		} else
		{
			// We don't need this button
			btn_yes.setVisibility(View.GONE);

		}

		// Close button
		LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				MakeSize(100 * Rate));
		if (yesButtonText != null)
		{
			// With both buttons in one row, each has weight 1, and the inner margins of 25 add up
			// to the 50 used at the outer edges.
			params21.setMargins(MakeSize(25 * Rate), MakeSize(25 * Rate), MakeSize(50 * Rate), MakeSize(50 * Rate));
		} else
		{
			params21.setMargins(MakeSize(50 * Rate), MakeSize(25 * Rate), MakeSize(50 * Rate), MakeSize(50 * Rate));
		}
		params21.weight = 1;

		Button btn_close = (Button) dlg_message.findViewById(R.id.no);
		btn_close.setTextSize(0, MakeSize(60 * Rate));
		btn_close.setTypeface(Gotham_MD_Med);

		btn_close.setLayoutParams(params21);

		// Close
		btn_close.setText(getLocaledString(R.string.Close));

		btn_close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dlg_message.dismiss();
			}
		});

		// Done, show
		dlg_message.show();

		// Return yes button
		return btn_yes;
	}

	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private boolean isGPSAvailable()
	{
		try
		{
			LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				// Missing permissions are not requested here
			}
			// Registers this activity for GPS updates every 1000 ms or 1 m. Any exception,
			// including a missing location permission, is reported as false.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, (float) 1.0, this);
			return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e)
		{
			return false;
		}
	}

	/*
	 * **GETTERS**
	 */
	public boolean isTablet(Context context)
	{
		// True only for the xlarge size class. Large screens count as non-tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public float getRate()
	{
		return Rate;
	}

	public int getScreenWidth()
	{
		return ScreenWidth;
	}

	public int getScreenHeight()
	{
		return ScreenHeight;
	}

	/**
	 * Returns the shorter screen side regardless of orientation.
	 */
	public int getLowestScreenSize()
	{
		if (ScreenWidth > ScreenHeight)
		{
			return ScreenHeight;
		} else
		{
			return ScreenWidth;
		}
	}

	public DataBase getDatabase()
	{
		return Database;
	}

	public List<Bank> getBanks()
	{
		return Banks;
	}

	public boolean isPortrait()
	{
		return Portrait;
	}

	public float getDelitel()
	{
		return 24;
	}

	private void ReloadStrings()
	{
		Text_About.setText(getLocaledString(R.string.AboutText));
		Text_NoInternet.setText(getLocaledString(R.string.NoInternet));
		Loader_Kurs_Text.setText(getLocaledString(R.string.Loader_kurs));
		loader_progress_text.setText(getLocaledString(R.string.Loading_kurs));

		textview_kurs[0].setText(getLocaledString(R.string.kurs));
		textview_trend[0].setText(getLocaledString(R.string.trend));
		textview_pokupaet[0].setText(getLocaledString(R.string.pokupaet));
		textview_prodaet[0].setText(getLocaledString(R.string.prodaet));

		text_best.setText(getLocaledString(R.string.bestkurs));
		Buy_Text.setText(getLocaledString(R.string.pokupaet));
		Buy_po.setText(getLocaledString(R.string.po));
		Sell_Text.setText(getLocaledString(R.string.prodaet));
		Sell_po.setText(getLocaledString(R.string.po));

		TextView tempTextView = (TextView) findViewById(R.id.date_text);
		tempTextView.setText(getLocaledString(R.string.date_text));
		TextView tempTextView1 = (TextView) findViewById(R.id.language_text);
		tempTextView1.setText(getLocaledString(R.string.iazik));
		TextView tempTextView2 = (TextView) findViewById(R.id.language_language);
		tempTextView2.setText(getLocaledString(R.string.CurrentLanguage));
		TextView tempTextView3 = (TextView) findViewById(R.id.zoombuttons_text);
		tempTextView3.setText(getLocaledString(R.string.knopkimastab));
		TextView tempTextView4 = (TextView) findViewById(R.id.rotation_text);
		tempTextView4.setText(getLocaledString(R.string.Autorotation));
		TextView tempTextView5 = (TextView) findViewById(R.id.about_text);
		tempTextView5.setText(getLocaledString(R.string.about_text));

		if (mapCategories != null)
		{
			if (mapCategories.getChildCount() > 2)
			{

				TextView tmpTextView = (TextView) mapCategories.getChildAt(0);
				tmpTextView.setText(getLocaledString(R.string.BanksAndChanges));
				TextView tmpTextView1 = (TextView) mapCategories.getChildAt(1);
				tmpTextView1.setText(getLocaledString(R.string.OnlyChanges));

				TextView tmpTextView2 = (TextView) mapCategories.getChildAt(2);
				tmpTextView2.setText(getLocaledString(R.string.Bankomats));

				TextView tmpTextView3 = (TextView) mapCategories.getChildAt(3);
				tmpTextView3.setText(getLocaledString(R.string.Terminals));

				// CategoryToShow values -4 to -1 map to the four category labels. Any other value
				// leaves the dropdown text unchanged.
				switch (BmapView.CategoryToShow)
				{
				case -4:
					dropdown_map.setText(getLocaledString(R.string.Terminals));
					break;
				case -3:
					dropdown_map.setText(getLocaledString(R.string.Bankomats));
					break;
				case -2:
					dropdown_map.setText(getLocaledString(R.string.BanksAndChanges));
					break;
				case -1:
					dropdown_map.setText(getLocaledString(R.string.OnlyChanges));
					break;
				}

			}

		}

		// Romanian uses a smaller factor in portrait. With bottom_bar_height 100, ro gives 29,
		// others 31, and landscape 25.
		if (Portrait)
		{
			if (language.equals("ro"))
			{
				Text_About.setTextSize(0, MakeSize(bottom_bar_height * 0.28));
			} else
			{
				Text_About.setTextSize(0, MakeSize(bottom_bar_height * 0.3));
			}

		} else
		{
			Text_About.setTextSize(0, MakeSize(bottom_bar_height * 0.25));
		}

		if (Portrait)
		{
			if (language.equals("ro"))
			{
				Text_Simpals.setTextSize(0, MakeSize(bottom_bar_height * 0.28));
			} else
			{
				Text_Simpals.setTextSize(0, MakeSize(bottom_bar_height * 0.3));
			}

		} else
		{
			Text_Simpals.setTextSize(0, MakeSize(bottom_bar_height * 0.25));
		}

		// WINDOW values 1 to 5 select the screen title. Other values keep the current title.
		switch (WINDOW)
		{
		case 1:
			screen_text.setText(getLocaledString(R.string.money));
			break;
		case 2:
			screen_text.setText(getLocaledString(R.string.options));
			break;
		case 3:
			screen_text.setText(getLocaledString(R.string.map));
			break;
		case 4:
			screen_text.setText(getLocaledString(R.string.about));
			break;
		case 5:
			screen_text.setText(getLocaledString(R.string.language));
			break;
		}

	}

	// Resource strings hold "ru|en|ro" variants separated by '|'
	public String getLocaledString(int resourceId)
	{
		String localized = getResources().getString(resourceId);
		if (language.equals("ro"))
		{
			localized = localized.substring(localized.lastIndexOf('|') + 1);
		} else
		{
			if (language.equals("en"))
			{
				localized = localized.substring(localized.indexOf('|') + 1, localized.lastIndexOf('|'));
			} else
			{
				localized = localized.substring(0, localized.indexOf('|'));
			}
		}

		return localized;

	}

	@Override
	public void onLocationChanged(Location location)
	{

	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

}
