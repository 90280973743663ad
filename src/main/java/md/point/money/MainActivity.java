/*
 * Runs a bank-rate currency converter whose screens are RelativeLayout windows, shown one at a
 * time by toggling their visibility, with most view sizes computed in pixels from the display
 * metrics. onCreate measures the screen, loads fonts, builds the layouts and attaches listeners.
 * onResume then starts one background thread. That thread waits for Created, opens the DataBase
 * and reads saved settings from other_info. It rebuilds Banks from the banks table, fills rates
 * from a remote JSON feed or from the kurs table, creates the map, and finally picks a bank and
 * shows the saved window. Banks is shared between that thread and the UI thread and is mostly
 * guarded by synchronized(Banks); view work from the thread goes through runOnUiThread.
 */
package md.point.money;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;

/**
 * Implements LocationListener so isGPSAvailable can register this activity for GPS updates; the
 * four callbacks at the end are empty and onDestroy unregisters the listener again.
 */
public class MainActivity extends BetterActivity implements LocationListener{

	/**
	 * Same object as this, kept so anonymous listeners and Runnables can pass the activity as a
	 * Context without writing MainActivity.this.
	 */
	private MainActivity activity;
	
	/**
	 * Static typefaces created from assets in onCreate before LoaderMake, LayoutMake and
	 * OptionsMake run, all of which read them; they stay null until onCreate has assigned them.
	 */
	static Typeface Gotham_MD_Med;
	static Typeface Gotham_MD_Bold;
	static Typeface Arial;
	static Typeface ArialBold;
	static Typeface SkolarCyrillic_BoldItalic;
	
	/**
	 * Pixel sizes taken from DisplayMetrics, re-read in onCreate and in onConfigurationChanged;
	 * most sizes below are fractions of these, often counted in 24ths of the width.
	 */
	private int ScreenWidth;	// Ширина экрана
	private int ScreenHeight;		// Высота экрана
	/**
	 * Height of one dropdown or list row: width*3.3/24 in portrait and width*1.3/24 in landscape.
	 * A 1080-pixel-wide portrait screen gives 148.5, stored as 148 by the cast.
	 */
	private int dropDownHeight;		// Высота выпадающего меню банков
    /**
     * Height divided by width; the thresholds 1.6 and 1.34 pick different bar images, margins and
     * gaps in the layout methods.
     */
    private float proportia;        // Соотношение сторон экрана
	/**
	 * Common gap between blocks: width/24, /28 or /50 in portrait and height/28 or /32 in
	 * landscape. The divisions are done on ints before the result is stored, so 720/28 yields 25
	 * rather than 25.7.
	 */
	private float Otstup;						// Отступ для расстановки
    private Locale locale;
	
    /**
     * Window ids. The current one is held in WINDOW and written to other_info.window_to_load by
     * ShowWindow; LoadOtherInfo reads it back, so a restart reopens the same window.
     */
    private final int WINDOW_LOADER = 0;
    private final int WINDOW_MONEY = 1;
    private final int WINDOW_OPTIONS = 2;
    private final int WINDOW_MAP = 3;
    private final int WINDOW_ABOUT = 4;
    private final int WINDOW_LANGUAGES = 5;
    /**
     * Starts on the loader; LoadOtherInfo overwrites it from the database early in the loader
     * thread.
     */
    private int WINDOW = WINDOW_LOADER ; // Какое окно выведено на экран
	
	//------------------------ На экране с котировками
	private RelativeLayout layout_kurs, layout_zoomoptions, layout_pokupaet, layout_prodaet, layout_best, layout_date, layout_trend;
    private TextView screen_text;
        /**
         * Six-element view arrays indexed by currency row. Index 0 of the kurs, trend, pokupaet
         * and prodaet arrays is the header cell, while index 0 of edittext_currency is the
         * edit_mdl field, whose rate addBank fixes at 1.
         */
        private TextView textview_kurs[]=new TextView[6];
        private EditText edittext_currency[]=new EditText[6]; 
        private  TextView textview_trend[]=new TextView[6];	
        private  TextView textview_pokupaet[]=new TextView[6];	
        private  TextView textview_prodaet[]=new TextView[6];
        /**
         * flags1 decorate the amount fields and flags2 the best-rate labels. Separate Drawable
         * instances are loaded because bounds belong to each instance, and the two sets get 0.55
         * and 0.75 of the field height.
         */
        private  Drawable flags1[] = new Drawable[6];		//---- arrays with images
        private  Drawable flags2[] = new Drawable[6];
        private TextView Buy_Text, Buy_po, Buy_BankName, Buy_Value, Sell_Text, Sell_po, Sell_BankName, Sell_Value, Loader_Kurs, Loader_Kurs_Text;
        private TextView text_best;
        private RelativeLayout layout_rotation, layout_not_loader;
        private ImageView icon_map, arrow_left, icon_calc, icon_tools;
        private RelativeLayout layout_keyboard;
        private ImageView top_bar, bottom_bar;
        private int bottom_bar_height;
        /**
         * Filled by the loader thread while the UI thread reads it, so most loops over it lock the
         * list itself; LoadBanks clears and refills it from the banks table in Name order.
         */
        private List<Bank> Banks = new ArrayList<Bank>();               	//------ Список банков
        /**
         * Index into edittext_currency of the field the keypad writes to; LayoutMake marks it
         * selected, and the default of 1 goes with the initial lastText and ValueInt.
         */
        private int CurrencyChosen = 1;       	//--------- выбранная валюта
		/**
		 * Last chosen field other than index 0; LayoutMake uses it to pick the flag shown beside
		 * the best buy and sell labels.
		 */
		private int nonLeuCurrencyChosen = 1;
		/**
		 * The typed amount kept as parts: ValueInt is everything before the point, ValueFloat1 the
		 * tenths value (0.3 for a typed 3) and ValueFloat2 the hundredths value (0.03). A value of
		 * -1 in either float means that place has not been typed yet.
		 */
		private long ValueInt = 100;  	        //--------- Значение с клавиатуры
        private float ValueFloat1 = -1;  		//--------- Значение с клавиатуры
        private float ValueFloat2 = -1;			//--------- Значение с клавиатуры
        /**
         * Maximum length the current field may have before digit keys are ignored; LayoutMake
         * derives it from the field width and caps it at 18.
         */
        private int EditLength = 0;
        private ScrollView scroll_banks;
        private LinearLayout layout_banks;
        /**
         * True once the point key was pressed for the current amount; digit keys then fill
         * ValueFloat1 and ValueFloat2 instead of ValueInt.
         */
        private boolean PointEntered = false;
        private DataBase Database;
        private ProgressBar progress_loading;
        /**
         * The menu key opens the options window only while this is true.
         */
        private boolean DataExist = true;
        /**
         * Result of the last ExistBanksToShow call; LoadBanks and LoadBankKurses use it to decide
         * whether the bank list and rates must be rebuilt or downloaded.
         */
        private boolean BanksLoaded = false;
        /**
         * ID of one bank that is handled differently: its rows show rate and trend instead of buy
         * and sell, it is skipped in the best-rate search, it has no map category row, and
         * LoadBanks makes it the default chosen bank.
         */
        private final String BancaNationalaID = "EAFF1A5131B74635A5B18A858F46DBD0";
        private TextView loader_progress_text;
        /**
         * DateNow is today as dd.MM.yyyy and DateMemory is the date of the rates held in the
         * database. They differ after a failed download, and onResume then shows DateMemory in a
         * dialog.
         */
        private String DateNow = "", DateMemory = "";
        /**
         * Text of the current field saved before it was cleared for typing, and afterwards the
         * text the keypad last wrote; ShowViews re-formats it into the field when the keypad mode
         * ends.
         */
        private String lastText = "100.00";
        private Button btn_dropdown_banks;
        /**
         * Bank whose rates drive CountValues and the rate columns; null until LoadBanks or
         * ChooseBank sets it, and the window and field touch handlers do nothing while it is null.
         */
        private Bank chosenBank;
        
	//-------------------- Конец экрана с котировками
        
	//--------------------- Экран с загрузчиком
        private ImageView loader_money, loader_point;
        private RelativeLayout window_loader;
        private TextView Text_NoInternet;
        private TextView Text_About;
        private TextView Text_Simpals;
        private RelativeLayout layout_about, window_money, window_options;
        private RelativeLayout window_map, window_about, window_languages;
        private LinearLayout mapCategories;
        private Dialog dlg_message;
        /**
         * Portrait comes from comparing height with width, or from the configuration after a
         * rotation. KeyboardShown records whether ShowViews(2) opened the keypad, which matters in
         * portrait since landscape keeps the keypad visible.
         */
        private boolean Portrait = false, KeyboardShown = false;
        private RelativeLayout layout_language;
        
    //----------------------- Конец экрана с загрузчиком
        
        private BoundedMapView BmapView;
        private Button dropdown_map;
        
    //-------------------------- Языки
        private String language = "ru";
        
        /**
         * Set at the end of onCreate; the loader thread spins on it so it does not use views or
         * the database handle before onCreate has assigned them.
         */
        private boolean Created = false;
        /**
         * Keeps later resumes from choosing the first bank again; LoadBankKursFromURL clears it,
         * so after a fresh download a bank is chosen anew.
         */
        private boolean Loaded = false;
        /**
         * True while a long-press repeat thread started by KeyboardButton is running; any key
         * press is ignored until it ends.
         */
        private boolean KeyboardTouched = false;
        /**
         * Set by LoadOtherInfo when the stored rate date equals today; one of the conditions under
         * which LoadBankKurses skips the download.
         */
        private boolean TodaysKurs = false;
        /**
         * ETag header of the last successful download, read from and saved to other_info; an
         * unchanged header is another condition for using the stored rates.
         */
        private String ETAG = "";
        
        /**
         * Which rate column the user tapped: 0 for pokupaet and 1 for prodaet. For ordinary banks
         * CountValues converts into leu with the opposite rate set and out of leu with this one.
         */
        private int Prodaet = 0;
        /**
         * Scale for dialog sizes and paddings: the short screen side divided by the width of the
         * bottom_bar_1_6 bitmap, times 0.8. A 1080 side over a 540-pixel bitmap gives
         * 1080/540*8/10 = 1.6.
         */
        private float Rate = 1;
        /**
         * Number of grid columns that the row-height arithmetic divides the width by; getDelitel
         * returns the same 24.
         */
        private final float Delitel = 24;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                
                // isTablet counts only xlarge screens, so every other device is locked to portrait
                // here before the layout is inflated; tablets later follow the autorotate option
                // that LoadOtherInfo applies.
                if(!isTablet(this))  // на телефоне только портретная ориентация
                		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                
                activity = this;
                
                // Must come before LayoutDefine, whose findViewById calls need the inflated views.
                setContentView(R.layout.activity_main);
                
                DisplayMetrics displaymetrics = new DisplayMetrics();
                // Pixel size of the current display; onConfigurationChanged reads it again after a
                // rotation.
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            	ScreenHeight = displaymetrics.heightPixels;
            	ScreenWidth = displaymetrics.widthPixels;
            // Compares with the orientation held before this call; a change clears BanksLoaded so
            // the loader thread's LoadBanks rebuilds the bank list. Equal width and height count
            // as landscape.
            boolean OldPortrait = Portrait;     // Сохранение того, как ориентирован экран до поворота
            Portrait = ScreenHeight > ScreenWidth;
            if(Portrait != OldPortrait)
                BanksLoaded = false;
                // Масштаб считается от ширины нижней панели
            Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_6);
            if(Portrait)
                Rate = ScreenWidth;
            else
                Rate = ScreenHeight;
    		Rate/=tempBmp.getWidth();
    		Rate*=8;
    		Rate/=10;

            // For a 1080x1920 portrait screen proportia is 1.78, so the first branch gives Otstup
            // = 1080/24 = 45 and dropDownHeight = 148.
            proportia = (float) ScreenHeight / ScreenWidth;
            if(Portrait)
            {
                dropDownHeight = (int) (ScreenWidth*3.3 / Delitel);
                if(proportia >= 1.6)
                    Otstup = ScreenWidth / 24;
                else
                if(proportia >= 1.34)
                    Otstup = ScreenWidth / 28;
                else
                    Otstup = ScreenWidth / 50;
            }
            else
            {
                dropDownHeight = (int) (ScreenWidth*1.3 / Delitel);
                if(proportia >= 1.6)
                    Otstup = ScreenHeight / 28;
                else
                    Otstup = ScreenHeight/ 32;
            }
             	
            // Used for DecimalFormatSymbols in the number formatters and for upper-casing bank and
            // category names.
            locale = Locale.getDefault();

            //------ Fonts
            Gotham_MD_Med = Typeface.createFromAsset(getAssets(), "fonts/Gotham_MD_Med.ttf");
            Gotham_MD_Bold = Typeface.createFromAsset(getAssets(), "fonts/Gotham_MD_Bold.ttf");
            Arial = Typeface.createFromAsset(getAssets(), "fonts/Arial.ttf");
            ArialBold = Typeface.createFromAsset(getAssets(), "fonts/ArialBold.ttf");
            SkolarCyrillic_BoldItalic = Typeface.createFromAsset(getAssets(), "fonts/SkolarCyrillic_BoldItalic.ttf");
            // Order matters: LayoutDefine binds the fields the next three methods size, and
            // LayoutListeners attaches handlers to the same views. MapLayout is not called here;
            // LoadMap calls it once the map view exists.
            LayoutDefine();
            LoaderMake();
            LayoutMake();

            OptionsMake();
            LayoutListeners();

            // The bar stays visible until the loader thread hides it for a missing-rates message
            // or a window switch hides the loader.
            progress_loading.setVisibility(View.VISIBLE);

            // Releases the loader thread started in onResume, which spins on this flag.
            Created = true;
        }

    @Override
    protected void onResume()
    {
        super.onResume();

        Log.d("Converter", "onResume");

                        // Keeps a repeated resume from starting a second loader while one is
                        // running; the thread clears the flag near its end.
                        if(!AlreadyLoading)
                        {
                            AlreadyLoading = true;
                            new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // onResume is called after onCreate has returned and set
                                    // Created, so on a normal start this loop ends at once.
                                    while(!Created){ }
                                    // The database is created on the first resume and reopened on
                                    // later ones because onPause closes it.
                                    if(Database == null)
                                        PrepareSQL();
                                    if(!Database.isOpen())
                                        Database.openDataBase();

                                    // Must run before ReloadStrings, which needs language, and
                                    // before LoadBanks, which needs DateNow, DateMemory,
                                    // TodaysKurs and ETAG.
                                    LoadOtherInfo();

                                    // View work is posted to the UI thread; when it runs, it reads
                                    // language and WINDOW as LoadOtherInfo left them.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ReloadStrings();
                                            Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
                                            // The check-mark bounds keep the image's aspect ratio:
                                            // a third of a row tall and 1.4285 times that wide.
                                            drw_chosen.setBounds(0, 0, (int) (dropDownHeight / 3 * 1.4285), dropDownHeight / 3);

                                            TextView tempTextView = (TextView) findViewById(R.id.language_russian);
                                            if (language.equals("ru"))
                                                tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
                                            else
                                                tempTextView.setCompoundDrawables(null, null, null, null);

                                            tempTextView = (TextView) findViewById(R.id.language_romanian);
                                            if (language.equals("ro"))
                                                tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
                                            else
                                                tempTextView.setCompoundDrawables(null, null, null, null);

                                            tempTextView = (TextView) findViewById(R.id.language_english);
                                            if (language.equals("en"))
                                                tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
                                            else
                                                tempTextView.setCompoundDrawables(null, null, null, null);
                                        }
                                    });

                                    // The first 5 percent marks setup; LoadBankKurses moves the
                                    // bar from 5 toward 100 as it walks the banks.
                                    updateProgress(5);

                                    // LoadBanks fills Banks and their rates before LoadMap,
                                    // because MapLayout adds one map category row per bank.
                                    LoadBanks();

                                    LoadMap();

                                    // Three outcomes: some rate exists, so the converter is shown;
                                    // no rates but a connected network, so the NoConnection text
                                    // replaces the progress bar; or no network at all, so the
                                    // NoInternet text does.
                                    if (ExistBanksToShow()) {
                                        if (!Loaded) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    synchronized (Banks) {
                                                        // Banks is sorted by Name, so the alphabetically
                                                        // first bank becomes the chosen bank, replacing the
                                                        // default that LoadBanks set.
                                                        ChooseBank(Banks.get(0));
                                                    }
                                                    findBestKurs();
                                                    // A stored WINDOW_LOADER would leave the loader on
                                                    // screen, so the money window is shown instead.
                                                    if (WINDOW == WINDOW_LOADER)
                                                        ShowWindow(WINDOW_MONEY);
                                                    else
                                                        ShowWindow(WINDOW);
                                                }
                                            });
                                            // Set on this thread right after posting, so later
                                            // resumes skip the choice unless LoadBankKursFromURL
                                            // clears the flag again.
                                            Loaded = true;
                                        }

                                        // The rates in use are not from today, because the
                                        // download failed and the stored ones were loaded; the
                                        // dialog shows the date they belong to.
                                        if (!DateMemory.equals(DateNow)) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Both text sizes are 80 pixels scaled by Rate and
                                                    // made odd by MakeSize: at Rate 1.6, 128 becomes
                                                    // 129.
                                                    ShowMessage(getLocaledString(R.string.date_text), DateMemory, null,
                                                            MakeSize(80F * Rate), MakeSize(80F * Rate));
                                                }
                                            });
                                        }
                                    } else if (isNetworkAvailable()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The loader window is shown with the message in
                                                // place of the progress bar and its caption.
                                                ShowWindow(WINDOW_LOADER);
                                                progress_loading.setVisibility(View.GONE);
                                                loader_progress_text.setVisibility(View.GONE);
                                                Text_NoInternet.setText(getLocaledString(R.string.NoConnection));
                                                Text_NoInternet.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ShowWindow(WINDOW_LOADER);
                                                progress_loading.setVisibility(View.GONE);
                                                loader_progress_text.setVisibility(View.GONE);
                                                Text_NoInternet.setText(getLocaledString(R.string.NoInternet));
                                                Text_NoInternet.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                    // Saves orientation as 0 for portrait and 1 for landscape;
                                    // LoadOtherInfo requests it again on the next start when
                                    // autorotate is off.
                                    String sql;
                                    if (Portrait)
                                        sql = "UPDATE other_info SET orientation = 0;";
                                    else
                                        sql = "UPDATE other_info SET orientation = 1;";

                                    Log.d("Converter", sql);
                                    // Skipped when onPause has closed the database while this
                                    // thread was still running.
                                    if (Database != null && Database.isOpen())
                                        Database.execSQL(sql);

                                    // Cleared before the final step so that a later resume may
                                    // start a new loader.
                                    AlreadyLoading = false;

                                    // Without rates the loader's message stays on screen.
                                    if (BanksLoaded && WINDOW != WINDOW_LOADER)
                                        ShowWindow(WINDOW);
                                }
                            }).start();

                        }
    }

    private boolean AlreadyLoading = false;

    @Override
    protected void onPause(){
        //------- close database
        try{
            // Closing here is why onResume's thread reopens the database. If the loader has not
            // created it yet, Database is null and the resulting exception is caught and printed.
            Database.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        // Map overlays are turned off while paused; ShowWindow turns them on again only when the
        // map window is shown.
        if(BmapView!=null)
            BmapView.disableOverlays();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev)
    {
        // Back walks up the window tree: options and map return to the money window, about and
        // languages return to options, and the loader and money windows finish the activity.
        // Returning true consumes the key so the default Back handling does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK )
        {
            switch(WINDOW)
            {
                case WINDOW_LOADER:
                {
                    finish();
                    break;
                }
                case WINDOW_MONEY:
                {
                    // An open bank list is closed first, with its arrow reset to point down, doing
                    // what the dropdown button's own toggle does; only a second Back leaves.
                    if(scroll_banks.isShown())
                    {
                        btn_dropdown_banks.setSelected(false);
                        Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
                        tempDrw.setBounds(0, 0, (int) (dropDownHeight / 4 * 1.2631), dropDownHeight / 4);
                        btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);
                        scroll_banks.setVisibility(View.GONE);
                    }
                    else
                        finish();
                    break;
                }
                case WINDOW_OPTIONS:
                {
                    ShowWindow(WINDOW_MONEY);
                    break;
                }
                case WINDOW_MAP:
                {
                    // An open category list is closed before the map window itself is left.
                    if(findViewById(R.id.scroll_map_categories).isShown())
                    {
                        ShowMapCategories(false);
                    }
                    else
                        ShowWindow(WINDOW_MONEY);
                    break;
                }
                case WINDOW_ABOUT:
                {
                    ShowWindow(WINDOW_OPTIONS);
                    break;
                }
                case WINDOW_LANGUAGES:
                {
                    ShowWindow(WINDOW_OPTIONS);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            // The menu key opens options from any window while DataExist holds, and is consumed
            // either way.
            if(DataExist)
            ShowWindow(WINDOW_OPTIONS);
            return true;
        }

        // Other keys are left to the default handling.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration myConfig)
    {
        // Called when the activity handles a configuration change itself instead of being
        // recreated. It repeats onCreate's size arithmetic and every layout pass, then restores
        // the open dropdowns and the current window.
        super.onConfigurationChanged(myConfig);
        Log.e("Converter", "Orientation change");
        //-------------------------- Меняем ориентацию
        int orient = this.getResources().getConfiguration().orientation;
        switch(orient) {
            case Configuration.ORIENTATION_PORTRAIT:
            {
                Portrait = true;
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE:
            {
                Portrait = false;
                break;
            }
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	ScreenHeight = displaymetrics.heightPixels;
    	ScreenWidth = displaymetrics.widthPixels;
        // Масштаб считается от ширины нижней панели
        Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_6);
        if(Portrait)
            Rate = ScreenWidth;
        else
            Rate = ScreenHeight;
        Rate/=tempBmp.getWidth();
        Rate*=8;
        Rate/=10;

        // Same thresholds and divisors as onCreate, recomputed for the rotated metrics.
        proportia = (float) ScreenHeight / ScreenWidth;
        if(Portrait)
        {
            dropDownHeight = (int) (ScreenWidth*3.3 / Delitel);
            if(proportia >= 1.6)
                Otstup = ScreenWidth / 24;
            else
            if(proportia >= 1.34)
                Otstup = ScreenWidth / 28;
            else
                Otstup = ScreenWidth / 50;
        }
        else
        {
            dropDownHeight = (int) (ScreenWidth*1.3 / Delitel);
            if(proportia >= 1.6)
                Otstup = ScreenHeight / 28;
            else
                Otstup = ScreenHeight/ 32;
        }

        //---------------- Редактирование радных элементов при изменении ориентации экрана
        LoaderMake();
        LayoutMake();
        OptionsMake();
        LoadMap();
        MapLayout();

        for(Bank bank:Banks)
        {
            bank.makeViews();
        }

        // LayoutMake reset the arrow to point down, so it is set again to match whether the bank
        // list is open.
        if(scroll_banks.isShown())
        {
            Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_up);
            tempDrw.setBounds(0, 0, (int) (dropDownHeight / 4 * 1.2631), dropDownHeight / 4);
            btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);
        }
        else
        {
            Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
            tempDrw.setBounds(0, 0, (int) (dropDownHeight / 4 * 1.2631), dropDownHeight / 4);
            btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);
        }

        // MapLayout reset the category arrow too; calling ShowMapCategories with the current
        // visibility re-applies the matching icon.
        if(findViewById(R.id.scroll_map_categories).isShown())
        {
            ShowMapCategories(true);
        }
        else
            ShowMapCategories(false);

        // ShowWindow re-sizes the loader logos for the loader and about windows and re-enables map
        // overlays when the map is current.
        ShowWindow(WINDOW);
    }


	/**
	 * Binds the views from activity_main to fields once; the layout methods that follow only
	 * change sizes, fonts and text, so this must run before any of them.
	 */
	private void LayoutDefine() {
		loader_progress_text = (TextView) findViewById(R.id.loader_progress_text);
		progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
		layout_not_loader = (RelativeLayout) findViewById(R.id.layout_not_loader);
		window_loader = (RelativeLayout) findViewById(R.id.window_loader);
		window_money = (RelativeLayout) findViewById(R.id.window_money);
		window_options = (RelativeLayout) findViewById(R.id.window_options);
		window_map = (RelativeLayout) findViewById(R.id.window_map);
		window_about = (RelativeLayout) findViewById(R.id.window_about);
		window_languages = (RelativeLayout) findViewById(R.id.window_languages);
		layout_language = (RelativeLayout) findViewById(R.id.layout_language);
		layout_zoomoptions = (RelativeLayout) findViewById(R.id.layout_zoomoptions);
		layout_rotation = (RelativeLayout) findViewById(R.id.layout_rotation);
		layout_about = (RelativeLayout) findViewById(R.id.layout_about);
		layout_date = (RelativeLayout) findViewById(R.id.layout_date);
		loader_money = (ImageView) findViewById(R.id.loader_money);
		loader_point = (ImageView) findViewById(R.id.loader_point);
		top_bar = (ImageView) findViewById(R.id.top_bar);
		bottom_bar = (ImageView) findViewById(R.id.bottom_bar);
		btn_dropdown_banks = (Button) findViewById(R.id.btn_dropdown_banks);
		scroll_banks = (ScrollView) findViewById(R.id.scroll_banks);
		layout_banks = (LinearLayout) findViewById(R.id.layout_banks);
		layout_kurs = (RelativeLayout) findViewById(R.id.layout_kurs);
		layout_trend = (RelativeLayout) findViewById(R.id.layout_trend);
		layout_pokupaet = (RelativeLayout) findViewById(R.id.layout_pokupaet);
		layout_prodaet = (RelativeLayout) findViewById(R.id.layout_prodaet);
		layout_best = (RelativeLayout) findViewById(R.id.layout_best);
		// The order of the fields fixes the currency index of each amount field: 0 is edit_mdl,
		// and 1 to 5 follow the same USD, EUR, UAH, RUB, RON order that LoadBankKursFromURL writes
		// as currency ids 1 to 5.
		edittext_currency[0] = (EditText) findViewById(R.id.edit_mdl);
		edittext_currency[1] = (EditText) findViewById(R.id.edit_usd);
		edittext_currency[2] = (EditText) findViewById(R.id.edit_eur);
		edittext_currency[3] = (EditText) findViewById(R.id.edit_uah);
		edittext_currency[4] = (EditText) findViewById(R.id.edit_rub);
		edittext_currency[5] = (EditText) findViewById(R.id.edit_ron);
		screen_text = (TextView) findViewById(R.id.screen_text);
		textview_kurs[0] = (TextView) findViewById(R.id.kurs_text);
		textview_kurs[1] = (TextView) findViewById(R.id.kurs_usd);
		textview_kurs[2] = (TextView) findViewById(R.id.kurs_eur);
		textview_kurs[3] = (TextView) findViewById(R.id.kurs_rub);
		textview_kurs[4] = (TextView) findViewById(R.id.kurs_uah);
		textview_kurs[5] = (TextView) findViewById(R.id.kurs_ron);
		textview_trend[0] = (TextView) findViewById(R.id.trend_text);
		textview_trend[1] = (TextView) findViewById(R.id.trend_usd);
		textview_trend[2] = (TextView) findViewById(R.id.trend_eur);
		textview_trend[3] = (TextView) findViewById(R.id.trend_rub);
		textview_trend[4] = (TextView) findViewById(R.id.trend_uah);
		textview_trend[5] = (TextView) findViewById(R.id.trend_ron);
		textview_pokupaet[0] = (TextView) findViewById(R.id.pokupaet_text);
		textview_pokupaet[1] = (TextView) findViewById(R.id.pokupaet_usd);
		textview_pokupaet[2] = (TextView) findViewById(R.id.pokupaet_eur);
		textview_pokupaet[3] = (TextView) findViewById(R.id.pokupaet_rub);
		textview_pokupaet[4] = (TextView) findViewById(R.id.pokupaet_uah);
		textview_pokupaet[5] = (TextView) findViewById(R.id.pokupaet_ron);
		textview_prodaet[0] = (TextView) findViewById(R.id.prodaet_text);
		textview_prodaet[1] = (TextView) findViewById(R.id.prodaet_usd);
		textview_prodaet[2] = (TextView) findViewById(R.id.prodaet_eur);
		textview_prodaet[3] = (TextView) findViewById(R.id.prodaet_rub);
		textview_prodaet[4] = (TextView) findViewById(R.id.prodaet_uah);
		textview_prodaet[5] = (TextView) findViewById(R.id.prodaet_ron);
		Loader_Kurs_Text = (TextView) findViewById(R.id.loader_kurs_text);
		Loader_Kurs = (TextView) findViewById(R.id.loader_kurs);
		Text_NoInternet = (TextView) findViewById(R.id.loader_nointernet);
		Text_About = (TextView) findViewById(R.id.about_about);
		Text_Simpals = (TextView) findViewById(R.id.about_simpals);
		icon_map = (ImageView) findViewById(R.id.icon_map);
		icon_calc = (ImageView) findViewById(R.id.icon_calc);
		icon_tools = (ImageView) findViewById(R.id.icon_settings);
		arrow_left = (ImageView) findViewById(R.id.arrow_left);
		layout_keyboard = (RelativeLayout) findViewById(R.id.Keyboard);
		text_best = (TextView) findViewById(R.id.Text_Best);
		Buy_BankName = (TextView) findViewById(R.id.Buy_BankName);
		Buy_Text = (TextView) findViewById(R.id.Buy_Text);
		Buy_po = (TextView) findViewById(R.id.Buy_po);
		Buy_Value = (TextView) findViewById(R.id.Buy_Value);
		Sell_BankName = (TextView) findViewById(R.id.Sell_BankName);
		Sell_Text = (TextView) findViewById(R.id.Sell_Text);
		Sell_po = (TextView) findViewById(R.id.Sell_po);
		Sell_Value = (TextView) findViewById(R.id.Sell_Value);
		flags1[0] = getApplicationContext().getResources().getDrawable(
				R.drawable.mdl);
		flags1[1] = getApplicationContext().getResources().getDrawable(
				R.drawable.usd);
		flags1[2] = getApplicationContext().getResources().getDrawable(
				R.drawable.eur);
		flags1[3] = getApplicationContext().getResources().getDrawable(
				R.drawable.uah);
		flags1[4] = getApplicationContext().getResources().getDrawable(
				R.drawable.rub);
		flags1[5] = getApplicationContext().getResources().getDrawable(
				R.drawable.ron);
		flags2[0] = getApplicationContext().getResources().getDrawable(
				R.drawable.mdl);
		flags2[1] = getApplicationContext().getResources().getDrawable(
				R.drawable.usd);
		flags2[2] = getApplicationContext().getResources().getDrawable(
				R.drawable.eur);
		flags2[3] = getApplicationContext().getResources().getDrawable(
				R.drawable.uah);
		flags2[4] = getApplicationContext().getResources().getDrawable(
				R.drawable.rub);
		flags2[5] = getApplicationContext().getResources().getDrawable(
				R.drawable.ron);
	}


	/**
	 * Sizes the loader screen's logo, bottom logo, progress bar and captions from the screen
	 * width. In portrait the logo is 14/24 of the width wide and 0.16431 of it tall: 630x177 for
	 * 1080 pixels, which keeps the image's ratio.
	 */
	private void LoaderMake() {
		RelativeLayout.LayoutParams params;
		if (Portrait) {
			params = new RelativeLayout.LayoutParams(
				(int) (ScreenWidth * 14 / 24f),
				(int) (ScreenWidth * 0.16431));
		} else {
			params = new RelativeLayout.LayoutParams(
					(int) (ScreenWidth * 11 / 24f),
					(int) (ScreenWidth * 0.12914));
		}

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Taller screens push the logo further down: 6/24 of the width above 1.34 (270 pixels at
		// 1080), otherwise 3/24.
		if (Portrait) {
			if (proportia > 1.34) {
				params.setMargins(0, (int) (ScreenWidth * 6 / 24f), 0, 0);
			} else {
				params.setMargins(0, (int) (ScreenWidth * 3 / 24f), 0, 0);
			}
		} else {
			params.setMargins(0, (int) (ScreenWidth * 1.5 / 24f), 0, 0);
		}
		loader_money.setLayoutParams(params);
		// The bottom logo is a quarter of the width wide and 0.10334 of it tall, anchored to the
		// bottom edge.
		params = new RelativeLayout.LayoutParams(
				(int) (ScreenWidth * 6 / 24f),
				(int) (ScreenWidth * 0.10334));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (Portrait) {
			params.setMargins(0, 0, 0, (int) (ScreenWidth * 3 / 24f));
		} else {
			params.setMargins(0, 0, 0, (int) (ScreenWidth * 1.5 / 24f));
		}
		loader_point.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				(int) (ScreenWidth * 18 / 24f),
				LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The caption sits above the progress bar, which is centered in the window, so the two
		// stay together at any size.
		params1.addRule(RelativeLayout.ABOVE, R.id.progress_loading);
		params1.setMargins(0, 0, 0, (int) (ScreenWidth * 0.5 / 24f));
		loader_progress_text.setLayoutParams(params1);
		// Bar height equals Otstup, so it grows with the same gap used elsewhere.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				(int) (ScreenWidth * 14 / 24f), (int) Otstup);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		progress_loading.setLayoutParams(params2);
		Drawable tempDrw = getResources().getDrawable(R.drawable.progress);
		progress_loading.setProgressDrawable(tempDrw);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		params3.setMargins(0, (int) (ScreenWidth * 3 / 24f), 0,
				(int) (ScreenWidth * 3 / 24f));
		Text_NoInternet.setLayoutParams(params3);
		// Caption sizes are fractions of dropDownHeight, so they scale with the row height used
		// across the app.
		if (Portrait) {
			loader_progress_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(MakeSize(dropDownHeight * 0.35)));
		} else {
			loader_progress_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(MakeSize(dropDownHeight * 0.5)));
		}
		loader_progress_text.setTypeface(Arial);
		Loader_Kurs_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(MakeSize(dropDownHeight * 0.4)));
		Loader_Kurs.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(MakeSize(dropDownHeight * 0.4)));
		Text_NoInternet.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(MakeSize(dropDownHeight * 0.4)));
	}

		
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void OptionsMake(){
    	RelativeLayout.LayoutParams params;
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.BELOW, R.id.top_bar);
    	params.setMargins((int)Otstup, (int)Otstup, (int)Otstup, 0);
    	window_options.setLayoutParams(params);
    	
    	// Date row: a label on the left and, on the right, the date of the loaded rates, which
    	// LoadBanks fills from DateMemory.
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
    	layout_date.setLayoutParams(params);
    	TextView temp;
    	temp = (TextView) findViewById(R.id.date_text);
    	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	temp.setLayoutParams(params4);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
    	// Labels are inset 60*Rate pixels from the left; the controls on the right use margins of
    	// 50 to 70*Rate, so both ends scale together.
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
    	// The current-language label sits left of the arrow icon with an Otstup gap.
    	params5.addRule(RelativeLayout.LEFT_OF, R.id.language_button);
    	params5.setMargins(0, 0, (int)Otstup, 0);
    	temp.setLayoutParams(params5);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));
    	temp.setTypeface(Arial);
    	ImageView tempImg;
    	tempImg = (ImageView) findViewById(R.id.language_button);
    	// The arrow icon is half a row tall with a width of 0.64788 times its height, matching its
    	// image's ratio.
    	RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((int)(dropDownHeight/2*0.64788), dropDownHeight/2);
    	params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	params6.addRule(RelativeLayout.CENTER_VERTICAL);
    	params6.setMargins(0,0,(int)(70*Rate), 0);
    	tempImg.setLayoutParams(params6);
    	
    	final CheckBox tempChk = (CheckBox) findViewById (R.id.zoombuttons_check);    	
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
    	params.addRule(RelativeLayout.BELOW, R.id.layout_language);    	
    	layout_zoomoptions.setLayoutParams(params);
    	// The whole row toggles the checkbox, which is made non-clickable below so taps go to the
    	// row.
    	layout_zoomoptions.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {tempChk.setChecked(!tempChk.isChecked());}});
    	temp = (TextView) findViewById(R.id.zoombuttons_text);
    	RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);    	
    	temp.setLayoutParams(params7);
    	temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.35));
    	temp.setPadding((int) (60*Rate), 0, 0, 0);
    	temp.setTypeface(Arial); 
    	// Checkboxes are square, two thirds of a row on each side.
    	RelativeLayout.LayoutParams params7_1 = new RelativeLayout.LayoutParams(dropDownHeight*2/3, dropDownHeight*2/3);    	
    	params7_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	params7_1.addRule(RelativeLayout.CENTER_VERTICAL);
    	params7_1.setMargins(0,0,(int)(50*Rate),0);
    	tempChk.setLayoutParams(params7_1);
    	tempChk.setClickable(false);
    	// Fires for user toggles and also for LoadOtherInfo's setChecked(true) when that changes
    	// the state, so restoring the option also shows the zoom buttons and writes the same value
    	// back.
    	tempChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
    		if(isChecked){ 
    			findViewById(R.id.layout_zoombuttons).setVisibility(View.VISIBLE);    			
    			String sql = "UPDATE other_info SET zoom_enabled = 1;";    			    	    		
	    		Log.d("Converter", sql);
	    		// The write is skipped when the database is null or closed, for example after
	    		// onPause; the visible change still happens but is not saved.
	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    		} else{ 
    			findViewById(R.id.layout_zoombuttons).setVisibility(View.GONE);
    			String sql = "UPDATE other_info SET zoom_enabled = 0;";    			    	    		
	    		Log.d("Converter", sql);
	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    		}
    	}});
    	
    	// The autorotate row exists only on xlarge screens; elsewhere it is hidden and the about
    	// row moves up under the zoom row.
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
        	tempChk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        		if(isChecked){ 
        			String sql = "UPDATE other_info SET autorotate_enabled = 1;";    			    	    		
    	    		Log.d("Converter", sql);
    	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    	    		// Checked frees the orientation so the device sensor decides; unchecked locks
    	    		// the orientation the screen has right now.
    	    		MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        		} else{ 
        			String sql = "UPDATE other_info SET autorotate_enabled = 0;";    			    	    		
    	    		Log.d("Converter", sql);
    	    		if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
    	    		// Portrait here is the orientation at the moment of unchecking.
    	    		if (Portrait) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
    	    		else { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); }    	    		
        		}
        	}});
    	} else 
    		layout_rotation.setVisibility(View.GONE);
    	
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);
    	// Must mirror the tablet check above, because layout_rotation is GONE on phones and the
    	// about row then anchors below the zoom row.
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
    	
    	// The language window sits under the top bar with the same side margins as the options
    	// window.
    	RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params0.addRule(RelativeLayout.BELOW, R.id.top_bar);
    	params0.setMargins((int)Otstup, (int)Otstup, (int)Otstup, 0);
    	window_languages.setLayoutParams(params0);
		window_languages.setPadding(0, 0, 0, 0);
		// check mark shown next to the selected language
		Drawable drw_chosen = getResources().getDrawable(R.drawable.galka); drw_chosen.setBounds(0, 0, (int) (dropDownHeight/3 * 1.4285), dropDownHeight/3);
		temp = (TextView) findViewById(R.id.language_russian);
    	RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight);    	
		temp.setLayoutParams(params15);			
		// Only the row for the current language gets the check mark; setLanguage and onResume
		// repeat this after the language changes.
		if(language.equals("ru")){
			temp.setCompoundDrawables(null, null, drw_chosen, null);		
		} else{
			temp.setCompoundDrawables(null, null, null, null);
		}	
		// Language rows use the same text size and 60*Rate side padding as the option labels.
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


    // lays out the views according to screen size, orientation and aspect ratio
    private void LayoutMake() {

        //****LOGO & SKOLAR TEXT***,****************************************************************

        RelativeLayout.LayoutParams params;

        // Three aspect tiers choose the top bar height and the bottom bar image. The bottom bar
        // height is the image height scaled to the screen width: a 540x90 bitmap on a 1080-pixel
        // screen gives 90*1080/540 = 180.
        if (proportia > 1.6)
        {
            if (Portrait) {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(3.5 * ScreenWidth / 24 * 0.6));
                screen_text.setVisibility(View.VISIBLE);
                // bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_66);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_1_66);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            } else {
                // In landscape the title shares one LayoutParams object with the top bar, so both
                // get the same size.
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.3 * ScreenHeight / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.4)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_landscape);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_landscape);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            }
        } else if (proportia > 1.34) {
            if (Portrait) {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((3.5 * ScreenWidth / 24 * 0.6)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_6);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_1_6);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            } else {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.3 * ScreenHeight / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.4)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_landscape);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_landscape);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            }
        } else {
            if (Portrait) {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.5 * ScreenWidth / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.5 * ScreenWidth / 24));
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.6)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_33);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_1_33);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            } else {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.3 * ScreenHeight / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.4)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_landscape);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_landscape);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            }
        }
        // BOTTOM BAR
        // here we set height of the bar

        params = new RelativeLayout.LayoutParams(ScreenWidth, bottom_bar_height);
        // bottom_bar_height is reused for icon sizes, text sizes and bottom margins in the rest of
        // this method and in MapLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_bar.setLayoutParams(params);

        //********************************
        // BUTTON "ALL BANKS"
        //*******************************

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dropDownHeight);
        // The dropdown button spans the width minus Otstup on each side.
        params.setMargins((int) Otstup, (int) Otstup, (int) Otstup, 0);
        btn_dropdown_banks.setLayoutParams(params);
        // dropdown icon
        Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
        // The arrow icon is a quarter row tall with a width of 1.2631 times that, matching its
        // image; the same bounds are used wherever the arrow is swapped.
        tempDrw.setBounds(0, 0, (int) ((dropDownHeight / 4) * 1.2631), dropDownHeight / 4);
        btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);

        // In landscape the row is width*1.3/24, 104 pixels at 1920, so a half-row font of about 52
        // stays close to the portrait 0.3*148, about 44.
        if (Portrait) btn_dropdown_banks.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight * 0.3));
        else btn_dropdown_banks.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight * 0.5));
        // Inner padding keeps the text a sixth of a row from the left edge and the arrow a fifth
        // from the right.
        btn_dropdown_banks.setPadding(dropDownHeight / 6, 0, dropDownHeight / 5, 0);


        // scroll view with the list of all banks

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The bank list fills the space under the button but stops two thirds of the bar height
        // above the bottom.
        params.setMargins((int) Otstup, 0, (int) Otstup, bottom_bar_height * 2 / 3);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        scroll_banks.setLayoutParams(params);


        //******************************
        // EDITTEXTS
        //******************************

        //main elements heights
        int EditHeight;
        if (Portrait) {
            // At a 1080-pixel portrait width EditHeight is 1080*11/24/6 = 82, so six fields and
            // five Otstup gaps of 45 take 717 pixels, which is also the keypad's height.
            EditHeight = (int) (11 * ScreenWidth / 24F / 6F);
        } else {
            EditHeight = (int) (11 * ScreenHeight / 24F / 7F);
        }

        // keyboard's buttons size
        int ButtonSize = (int) ((6 * EditHeight + Otstup * 5 - 3.75 * Otstup) / 4);
        // width of the rate columns
        int KursWidth;
        // Portrait rate columns are 1.5 keys plus 1.5 gaps wide, 273 pixels in the example;
        // landscape uses 4/24 of the height.
        if (Portrait) KursWidth = (int) (1.5 * ButtonSize + 1.5 * Otstup);
        else KursWidth = (int) (4 * ScreenHeight / 24F);

        // first editext

        params = new RelativeLayout.LayoutParams((int) (ScreenWidth - 6 * Otstup - 9 * ScreenWidth / 24F), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.setMargins((int) Otstup, (int) Otstup, 0, 0);
        } else {
            // In landscape the left margin skips the two rate columns and their gaps, and the
            // right margin reserves 5*Otstup + 5*EditHeight.
            params.setMargins((int) (KursWidth * 2 + 3 * Otstup), (int) Otstup, (int) (5 * Otstup + 5 * EditHeight), 0);
        }

        // Flags
        flags1[0].setBounds(0, 0, (int) (EditHeight * 0.55 * 1.40351), (int) (EditHeight * 0.55));
        flags2[0].setBounds(0, 0, (int) (EditHeight * 0.75 * 1.40351), (int) (EditHeight * 0.75));

        // About one character per half field height: 405/41 gives 9 characters in the example.
        // With the cap of 18, an all-digit field stays below 10^18, inside ValueInt's long range.
        EditLength = (int) ((ScreenWidth - 6 * Otstup - 9 * ScreenWidth / 24F) / (EditHeight * 0.5));
        if (EditLength>18) EditLength=18;
        Log.i("Converter", "EditLength: " + EditLength);

        edittext_currency[0].setCompoundDrawables(flags1[0], null, null, null);
        edittext_currency[0].setLayoutParams(params);
        edittext_currency[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        edittext_currency[0].setPadding(EditHeight / 4, 0, EditHeight / 4, 0);

        // other editTexts

        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (ScreenWidth - 6 * Otstup - 9 * ScreenWidth / 24F), EditHeight);
            params.addRule(RelativeLayout.BELOW, edittext_currency[i - 1].getId());
            if (Portrait) {
                params.setMargins((int) Otstup, (int) Otstup, 0, 0);
            } else {
                params.setMargins((int) (KursWidth * 2 + 3 * Otstup), (int) Otstup, (int) (5 * Otstup + 5 * EditHeight), 0);
            }

            edittext_currency[i].setLayoutParams(params);
            edittext_currency[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
            // Flags
            flags1[i].setBounds(0, 0, (int) (EditHeight * 0.55 * 1.40351), (int) (EditHeight * 0.55));
            flags2[i].setBounds(0, 0, (int) (EditHeight * 0.75 * 1.40351), (int) (EditHeight * 0.75));

            edittext_currency[i].setCompoundDrawables(flags1[i], null, null, null);

            edittext_currency[i].setPadding(EditHeight / 4, 0, EditHeight / 4, 0);
        }

        // Marks the field the keypad writes to; after a rotation this keeps the earlier choice.
        edittext_currency[CurrencyChosen].setSelected(true);

        //*******************************
        //KURSES FOR SCREEN TEXTS
        //*******************************
        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            // In portrait the rate columns sit right of the fields, the second one aligned to the
            // right edge; in landscape both sit at the left, the second one column further in.
            params.addRule(RelativeLayout.RIGHT_OF, edittext_currency[0].getId());
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        } else {
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        }
        layout_kurs.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, (int) (Otstup + 1), (int) Otstup, 0);
        } else {
            params.setMargins((int) (KursWidth + Otstup * 2), (int) (Otstup + 1), 0, 0);
        }

        layout_trend.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.addRule(RelativeLayout.RIGHT_OF, edittext_currency[0].getId());
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        } else {
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        }
        layout_pokupaet.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, (int) (Otstup + 1), (int) Otstup, 0);
        } else {
            params.setMargins((int) (KursWidth + Otstup * 2), (int) (Otstup + 1), 0, 0);
        }

        layout_prodaet.setLayoutParams(params);

        // Header cells sit directly under the dropdown; each later cell goes BELOW the one before
        // with an Otstup gap, matching the field rows.
        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_kurs[0].setLayoutParams(params);
        // Header text is slightly smaller (0.6 of the field height) than the values (0.65) below
        // it.
        textview_kurs[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.6));

        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_kurs[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_kurs[i].setLayoutParams(params);
            textview_kurs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        }

        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_trend[0].setLayoutParams(params);
        textview_trend[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.6));
        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_trend[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_trend[i].setLayoutParams(params);
            textview_trend[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.55));
        }

        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_pokupaet[0].setLayoutParams(params);
        textview_pokupaet[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.45));
        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_pokupaet[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_pokupaet[i].setLayoutParams(params);
            textview_pokupaet[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        }

        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_prodaet[0].setLayoutParams(params);
        textview_prodaet[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.45));
        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_prodaet[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_prodaet[i].setLayoutParams(params);
            textview_prodaet[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        }


        //**********************************
        // Arrow pointing at keyboard
        //**********************************

        params = new RelativeLayout.LayoutParams((int) (EditHeight * 0.52055), EditHeight);
        params.addRule(RelativeLayout.LEFT_OF, layout_keyboard.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, edittext_currency[1].getId());
        params.setMargins(0, 0, 0, 0);
        arrow_left.setLayoutParams(params);

        //*********************************
        // KEYBOARD
        //*********************************

        params = new RelativeLayout.LayoutParams((int) (ButtonSize * 3 + Otstup * 3), (int) (Otstup * 5 + EditHeight * 6));
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, (int) Otstup, (int) Otstup, 0);
        layout_keyboard.setLayoutParams(params);
        // In landscape the keypad is always visible; in portrait it follows KeyboardShown, so a
        // rotation keeps the open or closed state.
        if (Portrait) {
            if (KeyboardShown) {
                layout_keyboard.setVisibility(View.VISIBLE);
                arrow_left.setVisibility(View.VISIBLE);
            } else {
                layout_keyboard.setVisibility(View.GONE);
                arrow_left.setVisibility(View.GONE);
            }
        } else {
            layout_keyboard.setVisibility(View.VISIBLE);
            arrow_left.setVisibility(View.VISIBLE);
        }
        // Keys form a 4x3 grid through RIGHT_OF and BELOW rules: 1 2 3, 4 5 6, 7 8 9, then
        // backspace, 0 and point.
        Button tempBtn = (Button) layout_keyboard.findViewById(R.id.btn_1);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn.setLayoutParams(params);

        Button tempBtn1 = (Button) layout_keyboard.findViewById(R.id.btn_2);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_1);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn1.setLayoutParams(params);

        Button tempBtn2 = (Button) layout_keyboard.findViewById(R.id.btn_3);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_2);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn2.setLayoutParams(params);

        Button tempBtn3 = (Button) layout_keyboard.findViewById(R.id.btn_4);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.BELOW, R.id.btn_1);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn3.setLayoutParams(params);

        Button tempBtn4 = (Button) layout_keyboard.findViewById(R.id.btn_5);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_4);
        params.addRule(RelativeLayout.BELOW, R.id.btn_2);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn4.setLayoutParams(params);

        Button tempBtn5 = (Button) layout_keyboard.findViewById(R.id.btn_6);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_5);
        params.addRule(RelativeLayout.BELOW, R.id.btn_3);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn5.setLayoutParams(params);

        Button tempBtn6 = (Button) layout_keyboard.findViewById(R.id.btn_7);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.BELOW, R.id.btn_4);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn6.setLayoutParams(params);

        Button tempBtn7 = (Button) layout_keyboard.findViewById(R.id.btn_8);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_7);
        params.addRule(RelativeLayout.BELOW, R.id.btn_5);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn7.setLayoutParams(params);

        Button tempBtn8 = (Button) layout_keyboard.findViewById(R.id.btn_9);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_8);
        params.addRule(RelativeLayout.BELOW, R.id.btn_6);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn8.setLayoutParams(params);

        Button tempBtn9 = (Button) layout_keyboard.findViewById(R.id.btn_backspace);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.BELOW, R.id.btn_7);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn9.setLayoutParams(params);

        Button tempBtn10 = (Button) layout_keyboard.findViewById(R.id.btn_0);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_backspace);
        params.addRule(RelativeLayout.BELOW, R.id.btn_8);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn10.setLayoutParams(params);

        Button tempBtn11 = (Button) layout_keyboard.findViewById(R.id.btn_point);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_0);
        params.addRule(RelativeLayout.BELOW, R.id.btn_9);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn11.setLayoutParams(params);

        //*********************************
        // MAIN (BESTKURS)
        //*********************************


        int BestKursWidth;

        // The best-rate block spans the full width in portrait; in landscape it takes what remains
        // after four rate columns and two gaps.
        if (Portrait) {
            BestKursWidth = ScreenWidth;
        } else {
            BestKursWidth = (int) (ScreenWidth - (KursWidth * 4 + Otstup * 2));
        }

        // whole layout
        params = new RelativeLayout.LayoutParams(BestKursWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // The best-rate block starts under the last field, edit_ron, and ends 0.9 of the bar
        // height above the bottom.
        params.addRule(RelativeLayout.BELOW, R.id.edit_ron);
        if (Portrait) {
            params.setMargins((int) Otstup, (int) Otstup, (int) Otstup, (int) (0.9 * bottom_bar_height));
        } else {
            params.setMargins((int) (KursWidth * 2 + Otstup), (int) Otstup, (int) Otstup, (int) (0.9 * bottom_bar_height));
        }
        layout_best.setLayoutParams(params);

        // "BEST KURS for...?"
        params = new RelativeLayout.LayoutParams(BestKursWidth, EditHeight);
        params.addRule(RelativeLayout.BELOW, edittext_currency[5].getId());
        if (Portrait) {
            if (proportia > 1.6) {
                params.setMargins((int) (3 * ScreenWidth / 24F), 0, (int) (3 * ScreenWidth / 24F), 0);
            } else {
                params.setMargins((int) (3 * ScreenWidth / 24F), 0, (int) (3 * ScreenWidth / 24F), 0);
            }
        } else {
            params.setMargins((int) (3 * ScreenWidth / 24F), 0, (int) (3 * ScreenWidth / 24F), 0);
        }
        text_best.setLayoutParams(params);
        // The best-rate texts are shown only in portrait; every piece of that block is set GONE in
        // landscape.
        if (Portrait) {
            text_best.setVisibility(View.VISIBLE);
        } else {
            text_best.setVisibility(View.GONE);
        }

        //BUY

        // BANK NAME
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 8 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, text_best.getId());
        Buy_BankName.setLayoutParams(params);
        Buy_BankName.setPadding((int) (0.75 * EditHeight / 4), 0, (int) (20 * Rate), 0);
        if (Portrait) {
            Buy_BankName.setVisibility(View.VISIBLE);
        } else {
            Buy_BankName.setVisibility(View.GONE);
        }

        // buy text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 7.2 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, text_best.getId());
        params.setMargins((int) (BestKursWidth * 7.8 / 24F), 0, 0, 0);
        Buy_Text.setLayoutParams(params);
        // The flag beside the labels is the large version for the last non-leu currency chosen.
        Buy_Text.setCompoundDrawables(null, null, flags2[nonLeuCurrencyChosen], null);
        if (Portrait) {
            Buy_Text.setVisibility(View.VISIBLE);
        } else {
            Buy_Text.setVisibility(View.GONE);
        }
        // "po" text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 2.3 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, text_best.getId());
        params.setMargins((int) (BestKursWidth * 15.25 / 24F), 0, 0, 0);
        Buy_po.setLayoutParams(params);
        if (Portrait) {
            Buy_po.setVisibility(View.VISIBLE);
        } else {
            Buy_po.setVisibility(View.GONE);
        }

        // KURS
        if (Portrait) {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.75));
            params.setMargins((int) (BestKursWidth * 16 / 24F), 0, 0, 0);
        } else {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.9));
            // A negative top margin lifts the larger landscape value by a fifth of the field
            // height.
            params.setMargins((int) (BestKursWidth * 16 / 24F), (int) (-EditHeight * 0.2), 0, 0);
        }
        params.addRule(RelativeLayout.BELOW, text_best.getId());

        Buy_Value.setLayoutParams(params);
        if (Portrait) {
            Buy_Value.setVisibility(View.VISIBLE);
        } else {
            Buy_Value.setVisibility(View.GONE);
        }


        //SELL

        // BANK NAME
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 8 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());
        params.setMargins(0, (int) Otstup, 0, 0);
        Sell_BankName.setLayoutParams(params);
        Sell_BankName.setPadding((int) (0.75 * EditHeight / 4), 0, (int) (20 * Rate), 0);
        if (Portrait) {
            Sell_BankName.setVisibility(View.VISIBLE);
        } else {
            Sell_BankName.setVisibility(View.GONE);
        }

        // sell text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 7.2 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());
        params.setMargins((int) (BestKursWidth * 7.8 / 24F), (int) Otstup, 0, 0);
        Sell_Text.setLayoutParams(params);
        Sell_Text.setCompoundDrawables(null, null, flags2[nonLeuCurrencyChosen], null);
        if (Portrait) {
            Sell_Text.setVisibility(View.VISIBLE);
        } else {
            Sell_Text.setVisibility(View.GONE);
        }

        // "po" text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 2.3 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());
        params.setMargins((int) (BestKursWidth * 15.25 / 24F), (int) Otstup, 0, 0);
        Sell_po.setLayoutParams(params);
        if (Portrait) {
            Sell_po.setVisibility(View.VISIBLE);
        } else {
            Sell_po.setVisibility(View.GONE);
        }

        // KURS
        if (Portrait) {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.75));
            // The sell value is pushed down by 0.4 of the field height in portrait and 0.5 in
            // landscape to line up with its row.
            params.setMargins((int) (BestKursWidth * 16 / 24F), 4 * EditHeight / 10, 0, 0);
        } else {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.9));
            params.setMargins((int) (BestKursWidth * 16 / 24F), 5 * EditHeight / 10, 0, 0);
        }
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());

        Sell_Value.setLayoutParams(params);
        if (Portrait) {
            Sell_Value.setVisibility(View.VISIBLE);
        } else {
            Sell_Value.setVisibility(View.GONE);
        }

        // Landscape uses larger fractions of EditHeight, which there is based on the height split
        // over seven rows.
        if (Portrait) {
            text_best.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.5));
            Buy_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Buy_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Buy_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Buy_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
            Sell_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Sell_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Sell_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Sell_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        } else {
            text_best.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.6));
            Buy_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Buy_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Buy_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Buy_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.8));
            Sell_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Sell_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Sell_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Sell_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.8));
        }
        //***************************************
        // BOTTOM BAR ICONS
        //***************************************

        //ICON_MAP


        params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3 / 5), (int) (bottom_bar_height * 3 / 5));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Side icons sit a fifth of the bar height from the edges and a tenth of it above the
        // bottom, a twentieth in landscape.
        if (Portrait) params.setMargins((int) (bottom_bar_height * 2 / 10), 0, 0, (int) (bottom_bar_height * 1 / 10));
        else params.setMargins((int) (bottom_bar_height * 2 / 10), 0, 0, (int) (bottom_bar_height * 0.5 / 10));
        icon_map.setLayoutParams(params);

        // ICON_CALC

        if (proportia > 1.6) {
            params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3.2 / 5), (int) (bottom_bar_height * 3.2 / 5));
        } else {
            params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3.5 / 5), (int) (bottom_bar_height * 3.5 / 5));
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, (int) (bottom_bar_height * 1.7 / 10));
        icon_calc.setLayoutParams(params);

        //ICON TOOLS

        params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3 / 5), (int) (bottom_bar_height * 3 / 5));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (Portrait) params.setMargins(0, 0, (int) (bottom_bar_height * 2 / 10), (int) (bottom_bar_height * 1 / 10));
        else params.setMargins(0, 0, (int) (bottom_bar_height * 2 / 10), (int) (bottom_bar_height * 0.5 / 10));
        icon_tools.setLayoutParams(params);

        //TEXT_ABOUT

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // About-text margins are in 24ths of the width, larger on taller screens; ReloadStrings
        // repeats the text-size rule below after a language switch.
        if (proportia > 1.34) params.setMargins((int) (3 * ScreenWidth / 24F), (int) (7 * ScreenWidth / 24F), (int) (3 * ScreenWidth / 24F), 0);
        else params.setMargins((int) (2 * ScreenWidth / 24F), (int) (4 * ScreenWidth / 24F), (int) (2 * ScreenWidth / 24F), 0);
        Text_About.setLayoutParams(params);
        if (Portrait) {
            // Romanian text gets 0.28 of the bar height instead of 0.30 in portrait.
            if (language.equals("ro"))
                Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.28));
            else Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.30));
        } else{
            Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.25));
        }

        // text below the about text

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.about_about);
        params.setMargins(0, (int) (bottom_bar_height * 1 / 24F), 0, 0);
        Text_Simpals.setLayoutParams(params);
        if (Portrait) {
            if (language.equals("ro"))
                Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.28));
            else Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.3));
        } else{
            Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.25));
        }


        //****************************************************************
        //fonts & colors
        //****************************************************************

        TextView tempTextView = (TextView)findViewById(R.id.Text_Best);
        // Figures and headings use Gotham_MD_Med, body text Arial, the title
        // SkolarCyrillic_BoldItalic, and the row-0 header cell of each column ArialBold.
        tempTextView.setTypeface(Gotham_MD_Med);
        Text_Simpals.setTypeface(Arial);
        Loader_Kurs_Text.setTypeface(Arial);
        Loader_Kurs.setTypeface(ArialBold);
        Text_NoInternet.setTypeface(Arial);
        Text_About.setTypeface(Arial);

        Log.i("Converter", "Setting typeface");

        screen_text.setTypeface(SkolarCyrillic_BoldItalic);


        for (int i = 0; i < 6; i++) {
            edittext_currency[i].setTypeface(Gotham_MD_Med);
            textview_kurs[i].setTypeface(Gotham_MD_Med);
            textview_trend[i].setTypeface(Gotham_MD_Med);
            textview_pokupaet[i].setTypeface(Gotham_MD_Med);
            textview_prodaet[i].setTypeface(Gotham_MD_Med);
        }
        textview_kurs[0].setTypeface(ArialBold);
        textview_trend[0].setTypeface(ArialBold);
        textview_pokupaet[0].setTypeface(ArialBold);
        textview_prodaet[0].setTypeface(ArialBold);

        text_best.setTypeface(Gotham_MD_Med);
        Buy_BankName.setTypeface(Gotham_MD_Bold);
        Buy_Text.setTypeface(Gotham_MD_Med);
        Buy_po.setTypeface(Gotham_MD_Med);
        Buy_Value.setTypeface(Gotham_MD_Med);

        Sell_BankName.setTypeface(Gotham_MD_Bold);
        Sell_Text.setTypeface(Gotham_MD_Med);
        Sell_po.setTypeface(Gotham_MD_Med);
        Sell_Value.setTypeface(Gotham_MD_Med);


        // Buy cells start green and sell cells black, matching Prodaet = 0; the pokupaet and
        // prodaet click handlers swap them.
        for (int i = 0; i < 6; i++) {
            TextView tempTV = textview_pokupaet[i];
            tempTV.setTextColor(getResources().getColorStateList(R.color.green_white));
            tempTV = textview_prodaet[i];
            tempTV.setTextColor(getResources().getColorStateList(R.color.black_white));
            // TYPE_NULL keeps the soft keyboard from opening for these fields, so only the
            // on-screen keypad changes their text.
            edittext_currency[i].setInputType(InputType.TYPE_NULL);
        }

        btn_dropdown_banks.setTypeface(ArialBold);

        for (int i = 0; i < edittext_currency.length; i++) {
            edittext_currency[i].setTypeface(Gotham_MD_Med);

        }
    }

    
  //Creating of map
    private void MapLayout()
    {
        //BoundedMapView that contains all map
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
 	    // Sizes the map, rebuilds the category dropdown and its list, and lays out the zoom
 	    // buttons. It runs from LoadMap when the map is created and from onConfigurationChanged,
 	    // rebuilding the category list each time.
 	    BmapView.setLayoutParams(params);
 	    
 	   //Button with actual category
 	    dropdown_map=(Button)findViewById(R.id.btn_dropdown_map);
        
 	    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight);
        params1.setMargins((int)Otstup, (int)Otstup, (int)Otstup, 0);
        // Same size and margins as the bank dropdown, so the map and money windows line up.
        dropdown_map.setLayoutParams(params1); 
        
        // Reset to the all-banks label on every rebuild.
        dropdown_map.setText(getLocaledString(R.string.BanksAndChanges).toUpperCase(locale));
        
        if(Portrait)
        {
        	// The unit is pixels, so the text takes 30% of the row height in portrait and 50% in
        	// landscape, passed through MakeSize.
        	dropdown_map.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));	
        }
        else
        {
        	dropdown_map.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.5));
        }
        
        dropdown_map.setTypeface(ArialBold);
        dropdown_map.setPadding(dropDownHeight/6, //left
        						0, //top
        						dropDownHeight/5, //right
        						0);//bottom
                
  		Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);        
  		tempDrw.setBounds(0,0,(int)(dropDownHeight/4*1.2631),dropDownHeight/4);
  		
        dropdown_map.setCompoundDrawables(null, null, tempDrw, null);

        //If map categories are shown then hide them, otherwise show them
  	    dropdown_map.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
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
  	    // Same bottom gap as the bank list: the list stops two thirds of the bar height above the
  	    // bottom.
  	    params2.setMargins((int)Otstup, 0, (int)Otstup, bottom_bar_height*2/3 );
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
  		Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
  		// The check mark marks the active category; the all-banks row starts with it.
  		drw_chosen.setBounds(0,0,(int)(dropDownHeight/3*1.4285),dropDownHeight/3);
  		
  		view.setText(" "+getLocaledString(R.string.BanksAndChanges));
  		view.setGravity(Gravity.LEFT); view.setGravity(Gravity.CENTER_VERTICAL);
  		LinearLayout.LayoutParams ViewP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight);
  		view.setLayoutParams(ViewP);
  		view.setBackgroundResource(R.drawable.background_options_back);
  		 	  	  		      		      		
  		if(Portrait)
        {
  			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
        	view.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.5));	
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
       		 // Categories are coded in BmapView.CategoryToShow as -1 for all banks, -2 for only
       		 // changes, -3 for Bankomats, -4 for terminals, or a non-negative index into Banks;
       		 // tapping the fixed category already active does nothing.
       		 if(BmapView.CategoryToShow!=-1)
       		 {
       			// The item returned by getBubbledItem is removed from itemizedOverlayPoints before
       			// the category changes.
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
            	
             		// Every bank row loses its mark under the Banks lock before the tapped row
             		// gets it, so only the tapped row keeps the mark and green text.
             		synchronized(Banks)
	                 {
	                 	for(Bank bank : Banks)
	                 	{
	                 		bank.getViewMap().setCompoundDrawables(null, null, null, null);
	                 		bank.getViewMap().setTextColor(getResources().getColorStateList(R.color.black_white));
	                 	}
	                 }  
             		
    	      		view.setCompoundDrawables(null, null, drw_chosen, null);        
                    view.setTextColor(getResources().getColorStateList(R.color.green_white));        
                      
                    //Hide scroll view
                    ShowMapCategories(false);
                      
           		//Loading of overlays of BoundedMapView
           			BmapView.ReloadOverlays();
       		 }
       	 }
        });
        
        mapCategories.addView(view);
        	
        // The remaining fixed rows copy the first row's size, padding and font but start unmarked
        // in black.
        view2.setText(" "+getLocaledString(R.string.OnlyChanges));
        view2.setGravity(Gravity.LEFT); view2.setGravity(Gravity.CENTER_VERTICAL); 
        view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dropDownHeight));
        view2.setBackgroundResource(R.drawable.background_options_back);
        
        if(Portrait)
        {
       	 view2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
       	 view2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.5));	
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
       	 view3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
       	 view3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.5));	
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
       	  view4.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.3));	 
        }
        else
        {
       	  view4.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight*0.5));	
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
         // The loop holds the Banks lock while adding views on the UI thread, so the loader
         // thread's synchronized blocks wait while it runs.
         for(final Bank bank : Banks)
         { 
        	 //The bank with this ID is not added to the map categories
        	 if(!bank.getID().equals(BancaNationalaID))
        	 {
        		 final Bank tempBank=bank;
        		 
	             if(tempBank.getViewMap().getParent() == null)
	             {
	                 // addView throws IllegalStateException for a view that already has a parent;
	                 // the catch covers a bank row still attached elsewhere.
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
	                		 // A bank's category number is its index in Banks, looked up at tap
	                		 // time; tapping the bank already shown just closes the list.
	                		 if(BmapView.CategoryToShow!=Banks.indexOf(tempBank))
	                		 {
	                    		 BmapView.itemizedOverlayPoints.removeItem(BmapView.itemizedOverlayPoints.getBubbledItem());	
	                    		 
	                    		 BmapView.CategoryToShow=Banks.indexOf(tempBank);
	                    		 
	                    		 dropdown_map.setText(tempBank.getName().toUpperCase(locale));
	                         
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
        mapCategories.addView(tempView);
        
        //Layout of zoom buttons 
        LinearLayout tempLLayout = (LinearLayout)findViewById(R.id.layout_zoombuttons);
        RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramss.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramss.addRule(RelativeLayout.CENTER_VERTICAL);
        paramss.setMargins(0, 0, (int)(ScreenWidth*1/24f), 0); 
        tempLLayout.setLayoutParams(paramss);
        
        // Zoom buttons are 8 percent of the short screen side on tablets and 12 percent elsewhere:
        // 1080*12/100 = 129 pixels on a 1080-pixel phone.
        int ButtonSize;
        //Size of zoom buttons depends on screen's size
        if(isTablet(activity))
        {	
         	ButtonSize=getLowestScreenSize()*8/100;
        }
        else
        {
         	ButtonSize=getLowestScreenSize()*12/100;
        }
        
        //Zoom buttons, the second one is 1/24 of screen width below the first
        LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ButtonSize, ButtonSize);
        // Children 0 and 1 of layout_zoombuttons are zoom in and zoom out, the second placed 1/24
        // of the width below the first.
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


    /**
     * Attaches input handlers to every keypad key, the two rate columns, the option and language
     * rows, the currency fields and the bottom icons. Runs once from onCreate, after LayoutDefine.
     */
    private void LayoutListeners() {
        // Обработчики нажатий клавиатуры
        Button keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_1);
        // Each key passes a long press as shortClick false, which starts auto-repeat, and a tap as
        // true. Returning false leaves the long press unconsumed, so the framework also delivers
        // onClick when the finger lifts.
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_2);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_3);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_4);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_5);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_6);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_7);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_8);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_9);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_backspace);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_0);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_point);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });

        // A touch anywhere in the money window leaves keypad mode: rate and trend columns for the
        // special bank, buy and sell for others. Returning false lets the touch go on to the
        // touched view.
        window_money.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (chosenBank != null) {
                    if (chosenBank.getID().equals(BancaNationalaID)) {
                        ShowViews(0);
                    } else {
                        ShowViews(1);
                    }
                }
                return false;
            }
        });
        // Selecting the buy column sets Prodaet to 0, recomputes the other fields, colors this
        // column green and the other black, and swaps the header backgrounds.
        layout_pokupaet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Prodaet = 0;
                CountValues();
                for (int i = 0; i < 6; i++) {
                    // Child 0 of each column layout is the header cell and children 1 to 5 the
                    // values; the header background marks the active column.
                    TextView text = (TextView) layout_pokupaet.getChildAt(i);
                    text.setTextColor(getResources().getColorStateList(
                            R.color.green_white));
                    TextView text1 = (TextView) layout_prodaet.getChildAt(i);
                    text1.setTextColor(getResources().getColorStateList(
                            R.color.black_white));
                }
                ((TextView) layout_pokupaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_act);
                ((TextView) layout_prodaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_pass);
            }
        });
        layout_prodaet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Prodaet = 1;
                CountValues();
                for (int i = 0; i < 6; i++) {
                    TextView text = (TextView) layout_pokupaet.getChildAt(i);
                    text.setTextColor(getResources().getColorStateList(
                            R.color.black_white));
                    TextView text1 = (TextView) layout_prodaet.getChildAt(i);
                    text1.setTextColor(getResources().getColorStateList(
                            R.color.green_white));
                }
                ((TextView) layout_pokupaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_pass);
                ((TextView) layout_prodaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_act);
            }
        });
        // The empty handler makes the keypad area clickable, so taps between keys are consumed by
        // it rather than passed on to its parents.
        layout_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        layout_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowWindow(WINDOW_LANGUAGES);
            }
        });
        TextView languageRussianView = (TextView) findViewById(R.id.language_russian);
        languageRussianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setLanguage("ru");
            }
        });
        TextView languageRomanianView = (TextView) findViewById(R.id.language_romanian);
        languageRomanianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setLanguage("ro");
            }
        });
        TextView languageEnglishView = (TextView) findViewById(R.id.language_english);
        languageEnglishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setLanguage("en");
            }
        });
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowWindow(WINDOW_ABOUT);
            }
        });
        // Like the window listener, a touch on a currency field does nothing until a bank is
        // chosen.
        for (int i = 0; i < edittext_currency.length; i++) {
            // Captured per field so each listener knows its own index.
            final int currencyIndex = i;
            edittext_currency[currencyIndex]
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A field whose set-0 rate is zero for the chosen bank cannot be
                            // selected.
                            if (chosenBank != null && chosenBank.getKurs(currencyIndex, 0) != 0) {
                                // The previously selected field gets back the text saved when it
                                // was opened, and this field's current text is saved before it is
                                // cleared for new input.
                                edittext_currency[CurrencyChosen]
                                        .setText(lastText);
                                edittext_currency[CurrencyChosen]
                                        .setSelected(false);
                                lastText = edittext_currency[currencyIndex]
                                        .getText().toString();
                                edittext_currency[currencyIndex].setText("");
                                edittext_currency[currencyIndex]
                                        .setSelected(true);
                                int EditHeight;
                                if (Portrait) {
                                    // Portrait: 11/24 of the width shared by 6 rows. Landscape:
                                    // 11/24 of the height shared by 7. For a width of 1080:
                                    // 1080*11/24 = 495, /6 = 82.5, stored as 82.
                                    EditHeight = (int) (ScreenWidth * 11 / 24F / 6F);
                                } else {
                                    EditHeight = (int) (ScreenHeight * 11 / 24F / 7F);
                                }
                                // Arrow width keeps its image's aspect ratio
                                RelativeLayout.LayoutParams arrow_left_params = new RelativeLayout.LayoutParams(
                                        (int) (EditHeight * 0.52055),
                                        EditHeight);
                                // Moves the pointer arrow to the touched field's row, beside the
                                // keypad.
                                arrow_left_params.addRule(RelativeLayout.LEFT_OF,
                                        layout_keyboard.getId());
                                arrow_left_params.addRule(RelativeLayout.ALIGN_TOP,
                                        edittext_currency[currencyIndex].getId());
                                arrow_left_params.setMargins(0, 0, 0, 0);
                                arrow_left.setLayoutParams(arrow_left_params);

                                // Starting from ValueInt 0 with both decimals unset means the
                                // first key replaces the amount instead of appending to it.
                                CurrencyChosen = currencyIndex;
                                ValueInt = 0;
                                ValueFloat1 = -1F;
                                ValueFloat2 = -1F;
                                PointEntered = false;
                                // Index 0 has a fixed rate of 1, so only other currencies change
                                // the flag row and the best rates.
                                if (currencyIndex != 0) {
                                    nonLeuCurrencyChosen = currencyIndex;
                                    findBestKurs();
                                }
                                ShowViews(2);
                            }
                            // Returning false lets the EditText handle the touch as well.
                            return false;
                        }
                    });
            icon_calc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the money window this toggles the keypad. From any other window it
                    // first switches to the money window.
                    if (WINDOW == WINDOW_MONEY) {
                        if (KeyboardShown) {
                            if (chosenBank != null && chosenBank.getID().equals(BancaNationalaID)) {
                                ShowViews(0);
                            } else {
                                ShowViews(1);
                            }
                        } else {
                            ShowViews(2);
                        }
                    } else {
                        ShowWindow(WINDOW_MONEY);
                    }
                }
            });
            icon_tools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowWindow(WINDOW_OPTIONS);
                }
            });
            icon_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When SDK_INT is at least 6, permissionLocation runs first and reaches
                    // showMap only when permission is present, either directly or through
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 6) {
                        permissionLocation();
                    } else {
                        showMap();
                    }


                }
            });
        }
    }


    /**
     * Outside the map window this only opens it, and a second call recentres it. With a
     * known fix the map animates there and Touched is cleared first. With no fix and GPS off, a
     * dialog offers the location settings. With no fix and GPS on, nothing happens.
     */
    void showMap() {
        if (WINDOW == WINDOW_MAP) {
            GeoPoint myLocation = BmapView.myLocationOverlay
                    .getMyLocation();
            if (myLocation != null) {
                BmapView.Touched = false;
                ShowMapCategories(false);
                BmapView.getController().animateTo(
                        myLocation);
            } else {
                if (!isGPSAvailable()) {
                    // ShowMessage returns its yes button, which gets a handler that closes the
                    // dialog and opens the system location settings.
                    Button enableGPS = ShowMessage(
                            getLocaledString(R.string.NoLocationService),
                            getLocaledString(R.string.GPSdisabled),
                            getLocaledString(R.string.optionsGPS),
                            MakeSize(56F * Rate),
                            MakeSize(50F * Rate));
                    enableGPS
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg_message
                                            .dismiss();
                                    startActivityForResult(
                                            new Intent(
                                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                            0);
                                }
                            });
                }

            }
        } else {
            ShowWindow(WINDOW_MAP);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request made by permissionLocation, whose three permissions arrive in
        // grantResults in the order requested; all three must be granted before showMap runs.
        switch (requestCode) {

            case 1: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0

                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    showMap();

                } else {

                    // The toast text is fixed English and does not go through getLocaledString.
                    Toast.makeText(activity, "please add Permission", Toast.LENGTH_SHORT).show();

                }

                return;

            }

        }

    }


    void permissionLocation() {
        // Only fine location is checked; when it is missing, fine, coarse and storage access are
        // requested together under code 1 and the answer arrives later through
        // onRequestPermissionsResult.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        } else {
            showMap();
        }
    }


    /**
     * Creates a Bank from one banks-table row, adds it to Banks and queues its list row for
     * display. It is called from the loader thread, hence the lock and the posted addView.
     */
    private Bank addBank(String ID, String Name, String ShortName, String NameForSearch) {

        final Bank newBank = new Bank(activity, ID, Name, ShortName, NameForSearch);
        // Currency 0 gets rate 1 in both sets, so CountValues can treat a leu amount with the same
        // multiply-then-divide path as the other currencies.
        newBank.setKurs(0, 1F, 1F);
        // Tapping the bank's row in the list makes it the chosen bank.
        newBank.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseBank(newBank);
            }
        });
        synchronized (Banks) {
            Banks.add(newBank);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout_banks.addView(newBank.getView());
            }
        });
        return newBank;
    }


    /**
     * Switches the money window between three modes: 0 shows the rate and trend columns, 1 the buy
     * and sell columns, and 2 opens the keypad and clears the current field. Modes 0 and 1 also
     * close the keypad in portrait and write lastText back into the current field, re-formatted.
     */
    public void ShowViews(int number) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator('.');
        // Formats with space grouping and at most two decimals: 1234.5 is shown as 1 234.5.
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        float value;
        // Grouping spaces are stripped first because parseFloat rejects them; unparsable text such
        // as an empty string falls back to 0.
        String s = lastText.replace(" ", "");
        try {
            value = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        String Value = formatter.format(value);

        switch (number) {
            case 0:
                layout_pokupaet.setVisibility(View.GONE);
                layout_prodaet.setVisibility(View.GONE);
                layout_kurs.setVisibility(View.VISIBLE);
                layout_trend.setVisibility(View.VISIBLE);
                KeyboardShown = false;
                if(Portrait){
                    layout_keyboard.setVisibility(View.GONE);
                    arrow_left.setVisibility(View.GONE);
                }else{
                    layout_keyboard.setVisibility(View.VISIBLE);
                    arrow_left.setVisibility(View.VISIBLE);
                }
                edittext_currency[CurrencyChosen].setText(Value);
                break;
            case 1:
                layout_pokupaet.setVisibility(View.VISIBLE);
                layout_prodaet.setVisibility(View.VISIBLE);
                layout_kurs.setVisibility(View.GONE);
                layout_trend.setVisibility(View.GONE);
                KeyboardShown = false;
                if (Portrait) {
                    layout_keyboard.setVisibility(View.GONE);
                    arrow_left.setVisibility(View.GONE);
                } else {
                    layout_keyboard.setVisibility(View.VISIBLE);
                    arrow_left.setVisibility(View.VISIBLE);
                }
                edittext_currency[CurrencyChosen].setText(Value);
                break;
            // Case 2 leaves the other fields and the column choice as they are.
            case 2:
                KeyboardShown = true;
                layout_keyboard.setVisibility(View.VISIBLE);
                arrow_left.setVisibility(View.VISIBLE);
                edittext_currency[CurrencyChosen].setSelected(true);
                edittext_currency[CurrencyChosen].setText("");
        }
    }

	
	// Hides every window, shows the requested one, reports it to analytics and stores it as the window to load
	private void ShowWindow(final int number) {
		// Posted to the UI thread, so the loader thread may call it directly; WINDOW is set only
		// after the views have switched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All windows and both loader logos are hidden first, so only the requested window
				// ends up visible.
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
				// Overlays are switched off on every change and only the map window turns them back on,
				// so the map draws nothing while hidden.
				if (BmapView!=null) BmapView.disableOverlays();
				String screenName=null;
				switch (number) {
					case WINDOW_LOADER:
						// The loader and about windows both reuse the loader logos with their own
						// sizes and margins; LoaderMake set the first sizes at layout time.
						RelativeLayout.LayoutParams params;
						if (Portrait) {
							params=new RelativeLayout.LayoutParams((int)(ScreenWidth*14/24f),(int)(ScreenWidth*0.16431));
							if (proportia>1.34) params.setMargins(0,(int)(ScreenWidth*6/24f),0,0);
							else params.setMargins(0,(int)(ScreenWidth*3/24f),0,0);
						} else {
							// In landscape the logo is 11/24 of the width wide and 0.12914 of it
							// tall.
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
					case WINDOW_MONEY:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_money.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.money));
						screenName="WINDOW_MAIN";
					break;
					case WINDOW_OPTIONS:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_options.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.options));
						screenName="WINDOW_SETTINGS";
					break;
					case WINDOW_MAP:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_map.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.map));
						screenName="WINDOW_MAP";
						icon_map.setBackgroundResource(R.drawable.icon_locate_back);
						// The map case reloads and enables the overlays; any exception from
						// animating to the overlay's fix is printed and ignored.
						if (BmapView!=null) {
							BmapView.ReloadOverlays();
							BmapView.enableOverlays(false);
							try {
								BmapView.getController().animateTo(BmapView.myLocationOverlay.getMyLocation());
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					break;
					case WINDOW_ABOUT:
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
					case WINDOW_LANGUAGES:
						layout_not_loader.setVisibility(RelativeLayout.VISIBLE);
						window_languages.setVisibility(RelativeLayout.VISIBLE);
						screen_text.setText(getLocaledString(R.string.language));
					break;
				}
				WINDOW=number;
				// The loader and language windows send no analytics screen view.
				if (screenName!=null) {
					// The analytics Tracker comes from MainApplication; one app-view hit is sent
					// per switch to a named window.
					Tracker t=((MainApplication)activity.getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
					t.setScreenName(screenName);
					t.send(new HitBuilders.AppViewBuilder().build());
				}
				// Every window, the loader included, is written to the database as the
				// window to load next, once the loader has opened it.
				String sql="UPDATE other_info SET window_to_load = "+WINDOW+";";
				Log.d("Converter",sql);
				if (Database != null) if (Database.isOpen()) { Database.execSQL(sql); }
			}
		});
	}

	// A short click enters the value once; a long click repeats it every 250 ms while the key stays pressed
	private void KeyboardButton(final View view, final boolean shortClick) {
		// While a repeat thread runs, every new press of any key is ignored.
		if (!KeyboardTouched) {
			if (shortClick) {
				InputValue(view);
			} else {
				// The repeat thread polls view.isPressed and posts InputValue to the UI thread on
				// each pass, because views are changed only there; it clears KeyboardTouched once
				// the key is released.
				new Thread(new Runnable() {
					@Override
					public void run() {
						KeyboardTouched=true;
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

	
	/**
	 * Applies one keypad key to the amount held in ValueInt, ValueFloat1 and ValueFloat2, rebuilds
	 * the field text, stores it in lastText and then recomputes the other currencies through
	 * CountValues.
	 */
	private void InputValue(View view){
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		symbols.setGroupingSeparator(' ');
		symbols.setDecimalSeparator('.');
		
		// The formatter drops trailing zeros after the point, so zeros typed there are added back
		// as text below.
		DecimalFormat formatterx = new DecimalFormat("###,###.##",symbols);
		
		double DoubleResult;
		String StringResult;
		String pointConcat; 
		
		switch (view.getId()) {
	  	//Number get
	  	case R.id.btn_0: 
	  		// Digits are accepted only while the field is shorter than EditLength; longer text
	  		// leaves the amount unchanged, but CountValues still runs.
	  		if (edittext_currency[CurrencyChosen].length()<EditLength) {
	  			// After the point the first digit fills ValueFloat1 and the second fills
	  			// ValueFloat2; a third digit changes nothing because both are set.
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = 0;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = 0;
	  			} else {
	  				// Before the point, 0 shifts the integer part: 12 becomes 120.
	  				ValueInt = ValueInt*10;
	  			}
	  				
	  			// DoubleResult adds the decimal parts that are set: typing 5, point, 2, 5 gives 5
	  			// + 0.2 + 0.05 = 5.25.
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
		  	}	  	
	  		break; 
	    case R.id.btn_1: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.1;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.01;
	  				
	  			} else {
	  				// Before the point each digit is appended: 12 followed by 3 gives 12*10 + 3 =
	  				// 123.
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+1;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	break;
	    // Cases 2 to 9 repeat case 1 with their own digit values.
	    case R.id.btn_2: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.2;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.02;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+2;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_3: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.3;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.03;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+3;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_4: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.4;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.04;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+4;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    	
	    case R.id.btn_5: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.5;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.05;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+5;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_6: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.6;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.06;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+6;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_7: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.7;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.07;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+7;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_8: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.8;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.08;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+8;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_9: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.9;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.09;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+9;
	  			}
	  			
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    	
	    	
	    	
	    case R.id.btn_point:
	    	// The point needs room for itself plus one digit, hence EditLength-1.
	    	if (edittext_currency[CurrencyChosen].length()<EditLength-1) {
	    		//draw .
		    	if (PointEntered) {
					
		    		// A second press of the point keeps the state and only re-renders the text.
		    		if (ValueFloat1 == -1)
		    			DoubleResult = ValueInt;
		    		else if (ValueFloat2 == -1)
		    			DoubleResult = ValueInt+ValueFloat1;
		    		else DoubleResult = ValueInt+ValueFloat1+ValueFloat2;
		    		
		    	} else {
		    		DoubleResult = ValueInt;
		    		PointEntered = true;
		    	}
		    	
		  	    
		    	StringResult = formatterx.format(DoubleResult);
		    	if (PointEntered) {
		    		// With no decimal typed yet, the point itself is appended, since the formatter
		    		// would drop it: 12 then point shows as 12. in the field.
		    		if (ValueFloat1 == -1) {
		    			pointConcat = ".";
		    			StringResult = StringResult + pointConcat;
		    		}
		    			
		    		if (ValueFloat1 == 0) {
		    			if (ValueFloat2 == -1) {
		    				pointConcat = ".0";
		    				StringResult = StringResult + pointConcat;
		    			} else if (ValueFloat2 == 0) {
		    				pointConcat = ".00";
		    				StringResult = StringResult + pointConcat;
		    			}
		    		} else if (ValueFloat2 == 0) {
		    			pointConcat = "0";
		    			StringResult = StringResult + pointConcat;
		    		}
		    	} 
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}
	    	break;
	    	
	    case R.id.btn_backspace: 
	    	
	    	// Backspace removes the last typed part in reverse order: second decimal, then first,
	    	// then the point, then one integer digit by integer division, so 123 becomes 12 and 0
	    	// stays 0.
	    	if (PointEntered) {
		    	if (ValueFloat1 == -1) {
		    		//убрать . 
    				PointEntered = false;
    			} else if (ValueFloat2 == -1)
    				//убрать цифру после . 
    				ValueFloat1 = -1;
    			else ValueFloat2 = -1;
    		} else {
    			ValueInt = ValueInt/10;
    		}
    		
	    	DoubleResult = ValueInt;
	    	if (ValueFloat1 != -1) {
	    		DoubleResult += ValueFloat1;
	    		if (ValueFloat2 != -1){
	    			DoubleResult += ValueFloat2;
	    		}
	    	}
	    
	    
	    	StringResult = formatterx.format(DoubleResult);
	    	
    		
    		if (PointEntered) {
	    		// After deleting, a lone point or a zero tenths digit is re-added as text: 5.
	    		// stays 5. and 5.0 stays 5.0.
	    		if (ValueFloat1 == -1) {
	    			pointConcat = ".";
	    			StringResult = StringResult + pointConcat;
	    		}
	    			
	    		else if (ValueFloat1 == 0) {
	    			pointConcat = ".0";
	    			StringResult = StringResult + pointConcat;
	    		} 
	    	}
    	    	
	    	lastText = StringResult;
	    	edittext_currency[CurrencyChosen].setText(StringResult);

	    	break;
		default:
			break;
		}
		
		CountValues();
	}

	
	/**
	 * Converts the amount in the current field into every other field through leu using the chosen
	 * bank's rates. Nothing happens when no bank is chosen or the field text does not parse, such
	 * as an empty field just opened for typing.
	 */
	private void CountValues(){
		if (chosenBank != null){
			int Prod;
			
			// For converting into leu an ordinary bank uses the rate set opposite to Prodaet, and
			// the special bank uses set 0.
			if (!chosenBank.getID().equals(BancaNationalaID)){
				if (Prodaet == 0){
					Prod = 1;
				} else Prod = 0;
				
			} else {
				Prod = 0;
			}
			
			float ChosenValue = -1;
			
			String ValueText = edittext_currency[CurrencyChosen].getText().toString()
					.replace(" ", "");
			
			try {
				ChosenValue = Float.parseFloat(ValueText);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			if (ChosenValue != -1){
				//the bank with this ID always uses rate set 0
				
				float Leu = ChosenValue *
						chosenBank.getKurs(CurrencyChosen, Prod);
				
				if (chosenBank.getID().equals(BancaNationalaID)){
					Prod = 0;
				} else Prod = Prodaet;
				
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
				symbols.setGroupingSeparator(' ');
				symbols.setDecimalSeparator('.');
				
				DecimalFormat formatterx = new DecimalFormat("###,###.##",symbols);
				
				String Value;
				float fValue;
				
				for (int i = 0; i < 6; i++){
					if (i != CurrencyChosen){
						if (chosenBank.getKurs(i, Prod) != 0){
							fValue = Leu / chosenBank.getKurs(i, Prod); 
							Value = formatterx.format(fValue);
					    	// Pads to two decimals: 1 750 becomes 1 750.00, and a value formatted
					    	// as 92.1 gets a trailing 0 because its point is closer than three
					    	// characters to the end.
					    	if (Value.lastIndexOf('.') == -1 ){
								Value = Value + ".00";
							} else {
								if (Value.lastIndexOf('.') > Value.length()-3){
									Value = Value + "0";
								}
							}
							edittext_currency[i].setText(Value);
						} else {
							// A zero rate is shown as a dash instead of being divided by.
							edittext_currency[i].setText("-");
						}
					}
				}
			}
			
		}
	}

	
	/**
	 * Rebuilds the bank list when it is not loaded, its rates are not from today, or no bank has
	 * any rate; otherwise the banks and rates already in memory are kept. Runs on the loader
	 * thread, so view changes are posted.
	 */
	private void LoadBanks(){
		
		Log.d("Converter", "LOADING BANKS");
		
		if( !BanksLoaded || !(DateMemory.equals(DateNow)) || !ExistBanksToShow() ){

			Log.d("Converter", "REALLY LOADING BANKS");

			runOnUiThread(new Runnable() {
		        public void run() {

		        	// The old rows are cleared on the UI thread; this post is queued before the
		        	// addView posts from addBank, so it runs first.
		        	layout_banks.removeAllViews();
		        	
		        }
		    });

	       	// The banks are read again from the database, so the old objects go.
	       	synchronized(Banks){
	       		Banks.clear();
	       	}

	       	String[] columnsToTake = new String[]{"string_id","Name","ShortName","NameForSearch"};
	       	// Banks come from the local banks table, ordered by Name.
	       	Cursor cursor = Database.getData("banks", columnsToTake, null, null, null, null, "Name");
	       	
	       	// On an empty table isAfterLast is true at once, so no bank is added.
	       	cursor.moveToFirst();
	       	while( !cursor.isAfterLast() ){
	       		
	       		addBank(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
	
	       		cursor.moveToNext();
	       		
	       	}
	       	cursor.close();
			
	       	// Rates are filled after every bank is in the list, so progress can be reported per
	       	// bank.
	       	LoadBankKurses();
	       	
	        runOnUiThread(new Runnable() {
		        public void run() {
			        
		    		// A blank row of list height ends the bank list, as in the map category list.
		    		TextView tempView = new TextView(activity);
		    		tempView.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, dropDownHeight) );
		    		tempView.setBackgroundResource( R.drawable.btn_dropdown_white );
		    		layout_banks.addView(tempView);
		    		
		    		TextView date_date = (TextView) findViewById( R.id.date_date );
		    		// The options date row shows the date the loaded rates belong to.
		    		date_date.setText(DateMemory);
	
		    		// Makes the special bank the default choice and labels the dropdown with it;
		    		// onResume's first-load step may then choose another.
		    		chosenBank = getBankByID(BancaNationalaID);
		    		btn_dropdown_banks.setText(chosenBank.getName().toUpperCase(locale));
		    		// The dropdown toggles the bank list, setting the arrow up when it opens and
		    		// down when it closes.
		    		btn_dropdown_banks.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
							if ( scroll_banks.isShown() ){
								
								btn_dropdown_banks.setSelected(false);
								Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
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

	
	/**
	 * Fills every bank's rates either from the kurs table or from a fresh download, deciding by
	 * the server's ETag, the stored date and what is already loaded.
	 */
	private void LoadBankKurses(){
     	
		HttpURLConnection connection;
		String etag_new = "nope";
		
		try {
			
			// Asking for a header makes HttpURLConnection send the request; only the ETag is read
			// before the connection is closed. On an exception etag_new stays nope, and a response
			// without that header gives null.
			connection = (HttpURLConnection)(new URL("http://rates.example/finansy/rates/")).openConnection();
			
			etag_new = connection.getHeaderField("ETag");
			connection.disconnect();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Rates are taken from the local database when the server data has not changed
		if( TodaysKurs && ETAG.equals(etag_new) && BanksLoaded && (DateMemory.equals(DateNow)) && ExistBanksToShow()){

	       	// Progress rises from 5 toward 100 in equal steps per bank: with 10 banks the bar
	       	// reads 14, then 24, and so on up to 100.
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
		
			// A successful download stores the new ETag and today's date, so a later start can
			// take the database path.
			if( LoadBankKursFromURL() ){
				
				ETAG = etag_new;

    	    	// Single quotes are doubled for the SQL literal, and String.valueOf turns a
    	    	// missing header into the text null.
    	    	String sql = "UPDATE other_info SET etag = '" + String.valueOf(etag_new).replace("'", "''") + "';";
    	    	Database.execSQL(sql);
				
				// DateMemory now equals DateNow, which keeps onResume from showing the old-date
				// dialog.
				DateMemory = DateNow;

				sql = "UPDATE other_info SET date_lastkurs = '" + DateNow + "';";
				Log.d("Converter", sql);
				Database.execSQL(sql);
				
			} else{
		
		       	// A failed download falls back to the stored rates; DateMemory keeps its old date,
		       	// which onResume then shows.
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

	
	/**
	 * Downloads the JSON feed and, for each bank in Banks, reads its rates for five currencies,
	 * applies them to the Bank and inserts them into the kurs table. Returns false if the download
	 * or the top-level parsing fails, and true once the loop finishes even when some banks or
	 * currencies were missing.
	 */
	private boolean LoadBankKursFromURL() {
		
		// Position in this array plus one is the currency index given to setKurs and the kurs
		// table: USD 1, EUR 2, UAH 3, RUB 4, RON 5.
		String[] finances = new String[]{"USD", "EUR", "UAH", "RUB", "RON"};
    	
    	try{
	
    		String info;
    		try {
    			info = this.getText("http://rates.example/finansy/rates/");
    		} catch (Exception e) {
    			e.printStackTrace();
    			return false;
    		}
	    
    		// Expected shape: organizations, keyed by bank ID, each holding rates keyed by
    		// currency code with buy and sell values.
    		JSONObject json = (JSONObject)JSONValue.parse(info);
		    JSONObject org = (JSONObject)json.get("organizations");
		    
		       	float prog;

		       	synchronized(this.Banks){ 

		    		int position = 0;
		    		int count = Banks.size();
		    		Log.d("Converter", "Banks.size = "+count);
		    		
		    		// Shows the loader with its progress bar while the feed is applied; clearing
		    		// Loaded makes onResume choose a bank again afterward.
		    		activity.runOnUiThread(new Runnable() {
				        public void run() {
				        	
				        	Loaded = false;
				        	
				        	ShowWindow(WINDOW_LOADER);
				        	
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
		    	    				// For the special bank the value passed as sell comes from
		    	    				// buy_diff instead of buy.
		    	    				if( bank.getID().equals(BancaNationalaID) ){
		    	    				
		    	    					Log.d("Converter", rate.toString());
		    	    					sell = Float.parseFloat(rate.get("buy_diff").toString());
		    	    				
		    	    				} else {
		    	    					
		    	    					sell = Float.parseFloat(rate.get("buy").toString());
		    	    					
		    	    				}
		    	    				buy = Float.parseFloat(rate.get("sell").toString());

		    		    			// setKurs receives the feed's sell value as buy and its buy or
		    		    			// buy_diff value as sell.
		    		    			bank.setKurs( i+1 , buy, sell );
		    		    			
		    		    			// Each downloaded rate is also inserted into kurs, which
		    		    			// LoadBankKursFromSQL reads when a later start skips the
		    		    			// download.
		    		    			String sql = "INSERT INTO kurs (bank_id, currency_id, buy, sell) VALUES ('" + bank.getID() + "', " + String.valueOf(i+1) + ", " + buy + ", " + sell + ");";
		    		    			Log.d("Converter", sql);
		    		    			Database.execSQL(sql);
		    	    				
		    	    			} catch(Exception ex){
		    	    				Log.i("Converter","No kurs for "+finances[i]);
		    	    			}
		    	    			
		    	    		}
		    	    		
		    			} catch(Exception ex){
		    				ex.printStackTrace();
		    			}
		    			
		    			prog = 5.0f + (position*(95.0f/count));
			    		Log.d("Converter", "Call updateProgress");
			    		Log.d("Converter", "count: " + count);
			    		Log.d("Converter", "position: " + position);
			    		Log.d("Converter", "Total: " + (int)prog);
		    			updateProgress((int)prog);

	        		}
		    		
		    	    return true;

		    	}
		    
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
	
	}


	/**
	 * Copies one bank's stored rows from the kurs table into the Bank; a null cursor leaves the
	 * bank unchanged.
	 */
	private void LoadBankKursFromSQL(Bank bank) throws SQLException{
		
		String[] columnsToTake2 = new String[]{"bank_id","currency_id","buy","sell"};
		int currency;
		float buy;
		float sell;

		// Rows are selected by the bank's ID and ordered by bank_id.
		String selection = "bank_id = '" + bank.getID() + "'";
		Log.d("Converter", selection);
		Cursor cursor2 = Database.getData("kurs", columnsToTake2, selection, null, null, null, "bank_id");
		
		if(cursor2!=null){
			
			Log.d("Converter", "size: "+cursor2.getCount());
			
			cursor2.moveToFirst();
			while( !cursor2.isAfterLast() ){

				// Columns 1 to 3 are currency_id, buy and sell, in the order of columnsToTake2.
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
	 * True when any bank has a non-zero rate in either set for currencies 1 to 5; currency 0 is
	 * left out, as addBank gives every bank 1 there. The result is also stored in BanksLoaded, and
	 * an empty list yields false.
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

	
	/**
	 * Creates the map once and places it in layout_map; later calls do nothing while a view with
	 * the map's id is still inside that layout. Runs on the UI thread because it builds views.
	 */
	private void LoadMap() {

		runOnUiThread(new Runnable() {
	        public void run() {
		
	    		if( (BmapView == null)  || ( findViewById(R.id.layout_map).findViewById(BmapView.getId()) == null ) ){
	    			
	    			if ( BmapView != null ){
	    				BmapView.disableOverlays();
	    			}
	    			
	    			// osmdroid tile source with zoom levels 8 to 18 and 256-pixel PNG tiles.
	    			ITileSource tileSource = new XYTileSource("Point", null, 8, 18, 256, ".png", new String[] {
		    			"https://tiles.example/map/1/"
		    		});
		        	BmapView = new BoundedMapView(activity, tileSource, 256);
		        	BmapView.setMultiTouchControls(true);
		        	// Id 1 is what the presence check above looks for.
		        	BmapView.setId(1);
		        	// The int GeoPoint constructor takes microdegrees, so the map starts at
		        	// 47.025611, 28.833854; scrolling is limited to the box below.
		        	GeoPoint startLoc = new GeoPoint(47025611, 28833854);
			    	BmapView.getController().setCenter(startLoc);
			    	double north = 48.48;
			    	double east = 30.14;
			    	double south = 45.45;
			    	double west = 26.59;
		    		// BoundingBoxE6 takes north, east, south and west in degrees.
		    		BoundingBoxE6 bBox = new BoundingBoxE6(north, east, south, west);
		    		BmapView.setScrollableAreaLimit(bBox);
		    		// Called before the map is added, so its layout params and the category list
		    		// are ready.
		    		MapLayout();
		        	
		        	RelativeLayout tempRLayout = (RelativeLayout) findViewById(R.id.layout_map);
		    		// Clears any earlier map view before adding the new one.
		    		tempRLayout.removeAllViews();
		    		tempRLayout.addView(BmapView);
		
		    		try{
		
		        		BmapView.getController().setZoom(13);
		
		        	} catch(Exception ex){
		        		ex.printStackTrace();
		        	}
	    			
	    		}
		    
	        }
	    });
        
		
	}


	/**
	 * Reads the whole response into one string; lines are joined without their line breaks, which
	 * JSON tolerates. The reader is closed even when reading fails.
	 */
	private String getText(String url) throws Exception {
		URL website = new URL(url);
		URLConnection connection = website.openConnection();
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuilder response = new StringBuilder();
		String inputLine;
	
		try {
			while ((inputLine = in.readLine()) != null){
				response.append(inputLine);
			}
		} finally {
			in.close();
		}
		return response.toString();
	}

	
	
	/**
	 * Linear search by ID under the Banks lock; returns null when no bank matches.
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

	
	/**
	 * Finds, among all banks except the special one, the highest set-1 rate and the lowest
	 * non-zero set-0 rate for CurrencyChosen, and shows each with its bank name; tapping a name
	 * chooses that bank.
	 */
	private void findBestKurs(){
		
		// Starting at 0 means banks with no set-1 rate cannot win; with no candidate the value
		// shows 0.000 and the name label keeps its old text.
		float BestBuy = 0;
		Bank BestBuyBank = null;
		
       	synchronized(this.Banks){ 
       		
        	for(Bank bank: this.Banks){
        		
        		if( ( bank.getKurs(CurrencyChosen, 1) > BestBuy ) && ( ! bank.getID().equals(BancaNationalaID) ) ){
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
		// %.3f uses the default locale, so commas are turned into points, and the substring
		// removes the line separator that %n adds, one character on Android. A rate of 17.5 shows
		// as 17.500.
		String Value = String.format("%.3f%n", BestBuy).replace(',', '.');
		Value = Value.substring(0, Value.length()-1);
		Buy_Value.setText(Value);
		
		
		// Starting at 100 means a set-0 rate of 100 or more is never picked, and with no candidate
		// 100.000 is shown.
		float BestSell = 100;
		Bank BestSellBank = null;
		
       	synchronized(this.Banks){ 
       		
        	for(Bank bank: this.Banks){
        		
        		if( ( bank.getKurs(CurrencyChosen, 0) < BestSell ) && ( bank.getKurs(CurrencyChosen, 0) != 0 ) && ( ! bank.getID().equals(BancaNationalaID) ) ){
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
		String Value1 = String.format("%.3f%n", BestSell).replace(',', '.');
		Value1 = Value1.substring(0, Value1.length()-1);
		Sell_Value.setText(Value1);
		
		
	}

	
	/**
	 * Makes newBank current: clears the marks from every list row, marks this one, closes the
	 * list, fills the rate columns in the mode this bank needs and recomputes the converted
	 * amounts.
	 */
	private void ChooseBank(Bank newBank){
		
       	synchronized(this.Banks){ 
        	for(Bank bank: this.Banks){
        		bank.getView().setCompoundDrawables(null, null, null, null);
        		bank.getView().setTextColor(getResources().getColorStateList(R.color.black_white));
        	}
       	}
		
		chosenBank = newBank;
		TextView thisView = newBank.getView();
		// The dropdown shows the row's text upper-cased for the current locale.
		btn_dropdown_banks.setText(thisView.getText().toString().toUpperCase(locale));
		scroll_banks.setVisibility(ScrollView.GONE);
		
		btn_dropdown_banks.setSelected(false);
		Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
		tempDrw.setBounds(0, 0, (int)((dropDownHeight/4)*1.2631), dropDownHeight/4 );
		btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);
		
		Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
		drw_chosen.setBounds(0, 0, (int)((dropDownHeight/3)*1.4285), dropDownHeight/3 );
		thisView.setCompoundDrawables(null, null, drw_chosen, null);
		thisView.setTextColor(getResources().getColorStateList(R.color.green_white));
		thisView.setTextColor(getResources().getColorStateList(R.color.green_white));
		
		// The special bank shows its rate and the daily change instead of buy/sell columns
		if( chosenBank.getID().equals(BancaNationalaID) ){
			
			// Prodaet is forced to 0 and the buy column colors reset, since this bank has no
			// column choice.
			Prodaet = 0;
			int i;
			for(i = 0; i < 6; i++){
				TextView text = textview_pokupaet[i];
				text.setTextColor(getResources().getColorStateList(R.color.green_white));
				text = textview_prodaet[i];
				text.setTextColor(getResources().getColorStateList(R.color.black_white));
			}
			
			// Mode 0 shows the rate and trend columns; in portrait it also closes the keypad.
			ShowViews(0);
			
			for(i = 1; i < 6; i++){
				
				TextView text = textview_kurs[i];
				float value = chosenBank.getKurs(i, 0);
				if( value != 0 ){
					// Rates show two decimals and trends four: a rate of 17.5 shows as 17.50, and
					// a positive trend is shown green.
					String Value = String.format("%.2f%n", value).replace(',', '.');
					Value = Value.substring(0, Value.length()-1);
					text.setText(Value);
				} else {
					text.setText("-");
				}
				
				text = textview_trend[i];
				value = chosenBank.getKurs(i, 1);
				String Value = String.format("%.4f%n", value).replace(',', '.');
				Value = Value.substring(0, Value.length()-1);
				text.setText(Value);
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
			
			// The sell column shows set 0 and the buy column set 1, with a dash for a zero rate.
			for(int i = 1; i < 6; i++){
				
				TextView text = textview_prodaet[i];
				float value = chosenBank.getKurs(i, 0);
				if( value != 0 ){
					String Value = String.format("%.2f%n", value).replace(',', '.');
					Value = Value.substring(0, Value.length()-1);
					text.setText(Value);
				} else {
					text.setText("-");
				}
				
				text = textview_pokupaet[i];
				value = chosenBank.getKurs(i, 1);
				if( value != 0 ){
					String Value = String.format("%.2f%n", value).replace(',', '.');
					Value = Value.substring(0, Value.length()-1);
					text.setText(Value);
				} else {
					text.setText("-");
				}
				
			}
			
		}
		
		// The converted amounts depend on chosenBank, so they are recomputed last.
		CountValues();
		
	}


	/**
	 * Posts the value because the loader thread calls this; setProgress runs on the UI thread.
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
	 * Saves the chosen language code to other_info, reloads all texts and moves the check mark to
	 * the matching row; choosing the current language does nothing.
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
	 * Truncates to an int and bumps an even result up by one, so every size returned is odd: 128.0
	 * gives 129, 14.7 gives 15 and 15.9 gives 15.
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
	 * Double overload with the same rule, so calls built from float or double arithmetic both
	 * resolve without casts.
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
	 * Creates the DataBase helper for data_money.sqlite and opens it; an IOException from
	 * createDataBase becomes an unchecked Error, which the loader thread that calls this does not
	 * catch.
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
	 * Loads saved settings from the other_info row. An invalid database is deleted, recreated and
	 * reopened, and the method then calls itself to check and read again.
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
			LoadOtherInfo();
		} else
		{

			// Column indexes used below follow this array: 0 locale, 1 date_lastkurs, 2
			// window_to_load, 3 zoom_enabled, 4 etag, 5 autorotate_enabled, 6 orientation.
			String[] columnsToTake =
			{ "locale", "date_lastkurs", "window_to_load", "zoom_enabled", "etag", "autorotate_enabled", "orientation" };
			Cursor cursor = Database.getData("other_info", columnsToTake, null, null, null, null, "locale");
			// Only the first row is read.
			cursor.moveToFirst();

			language = cursor.getString(0);

			// Date
			DateNow = DateFormat.format("dd.MM.yyyy", new Date()).toString();
			DateMemory = cursor.getString(1);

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
				// Checking the box fires the OptionsMake listener, which shows the zoom buttons
				// and writes the same value back.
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
				// On tablets checking fires the listener, which frees the orientation; on phones
				// OptionsMake attaches no listener, so only the box state changes.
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
				// With autorotate off, the orientation onResume stored last time is requested
				// again.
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

			cursor.close();

		}
	}


	/**
	 * Opens or closes the map category list and sets the dropdown's selected state and arrow to
	 * match.
	 */
	private void ShowMapCategories(boolean show)
	{

		if (show)
		{
			dropdown_map.setSelected(true);

			Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_up);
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


	/**
	 * Builds a tel: URI from the button's own text without parentheses or spaces, so (012) 34 56
	 * becomes tel:0123456, and opens the dialer with it. A device without a dialer is ignored. The
	 * public (View) signature is the form android:onClick attributes require.
	 */
	public void PhoneCall(View view)
	{

		Button thisView = (Button) view;

		String text = thisView.getText().toString().replace("(", "").replace(")", "").replace(" ", "");

		String url = "tel:" + text;
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		try
		{
			startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Opens a fixed web page in a browser.
	 */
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

		String url = "http://" + text + "/";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}


	/**
	 * Shows a dialog with one or two lines, an optional yes button and a close button, all sized
	 * by Rate; a dialog already showing is dismissed first. Returns the yes button so the caller
	 * can attach its action; with null yesButtonText that button is hidden.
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
		// A window feature must be requested before setContentView, or Android throws.
		dlg_message.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Size preparing
		int dialogHeight = MakeSize(520 * Rate);

		// Set layout
		dlg_message.setContentView(R.layout.dialog_message);
		LinearLayout layout = (LinearLayout) dlg_message.findViewById(R.id.dlgmessagelayout);
		// The dialog is 1000 by 520 units of Rate: at Rate 1.6, MakeSize gives 1601 by 833 pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MakeSize(1000 * Rate), dialogHeight);
		layout.setLayoutParams(params);

		// message
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				MakeSize(130 * Rate));

		params2.setMargins(MakeSize(50 * Rate), MakeSize(50 * Rate), MakeSize(50 * Rate), 0);
		TextView txt_message1 = (TextView) dlg_message.findViewById(R.id.message1);

		txt_message1.setText(message1);
		// COMPLEX_UNIT_PX gives the size in raw pixels.
		txt_message1.setTextSize(TypedValue.COMPLEX_UNIT_PX, message1size);
		txt_message1.setTypeface(ArialBold);

		txt_message1.setLayoutParams(params2);

		// message2 is left untouched when it is null.
		if (message2 != null)
		{
			LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					MakeSize(130 * Rate));

			params21.setMargins(MakeSize(50 * Rate), MakeSize(25 * Rate), MakeSize(50 * Rate), 0);
			TextView txt_message2 = (TextView) dlg_message.findViewById(R.id.message2);
			txt_message2.setText(message2);
			txt_message2.setTextSize(TypedValue.COMPLEX_UNIT_PX, message2size);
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
			btn_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(60 * Rate));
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
		// With a yes button the two buttons share the row with weight 1 each and the margins
		// between them are halved; alone, the close button gets full side margins.
		if (yesButtonText != null)
		{
			params21.setMargins(MakeSize(25 * Rate), MakeSize(25 * Rate), MakeSize(50 * Rate), MakeSize(50 * Rate));
		} else
		{
			params21.setMargins(MakeSize(50 * Rate), MakeSize(25 * Rate), MakeSize(50 * Rate), MakeSize(50 * Rate));
		}
		params21.weight = 1;

		Button btn_close = (Button) dlg_message.findViewById(R.id.no);
		btn_close.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(60 * Rate));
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


	/**
	 * True only when there is an active network that reports itself connected.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	/**
	 * Registers this activity for GPS updates at most every 1000 ms or 1 m, then reports whether
	 * the GPS provider is enabled. Any exception, such as a SecurityException when location
	 * permission is missing, yields false.
	 */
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
		// Screen size class xlarge or above counts as a tablet; large screens do not, and onCreate
		// locks them to portrait.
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
	 * Returns the shorter side, so sizes based on it are the same in both orientations.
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


	/**
	 * Returns the live list that the loader thread clears and refills, not a copy; this class
	 * locks on it when iterating.
	 */
	public List<Bank> getBanks()
	{
		return Banks;
	}


	public boolean isPortrait()
	{
		return Portrait;
	}


	/**
	 * Returns the literal 24, the same value as Delitel.
	 */
	public float getDelitel()
	{
		return 24;
	}


	/**
	 * Re-applies every translated text after the language is loaded or changed, including the map
	 * category rows, the dropdown label and the title of the current window. Must run on the UI
	 * thread because it changes views.
	 */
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
			// Category rows exist only after MapLayout has run; children 0 to 3 are the four fixed
			// rows it adds first.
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

				// The dropdown label is updated only for the four fixed categories; a bank
				// category keeps its bank name.
				switch (BmapView.CategoryToShow)
				{
				case -4:
					dropdown_map.setText(getLocaledString(R.string.Terminals));
					break;
				case -3:
					dropdown_map.setText(getLocaledString(R.string.Bankomats));
					break;
				case -2:
					dropdown_map.setText(getLocaledString(R.string.OnlyChanges));
					break;
				case -1:
					dropdown_map.setText(getLocaledString(R.string.BanksAndChanges));
					break;
				}

			}

		}

		// Repeats the about-text size rule from LayoutMake, because the Romanian size differs.
		if (Portrait)
		{
			if (language.equals("ro"))
			{
				Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.28));
			} else
			{
				Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.3));
			}

		} else
		{
			Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.25));
		}

		if (Portrait)
		{
			if (language.equals("ro"))
			{
				Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.28));
			} else
			{
				Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.3));
			}

		} else
		{
			Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.25));
		}

		// Every window but the loader sets the screen title; the loader keeps the current one.
		switch (WINDOW)
		{
		case WINDOW_MONEY:
			screen_text.setText(getLocaledString(R.string.money));
			break;
		case WINDOW_OPTIONS:
			screen_text.setText(getLocaledString(R.string.options));
			break;
		case WINDOW_MAP:
			screen_text.setText(getLocaledString(R.string.map));
			break;
		case WINDOW_ABOUT:
			screen_text.setText(getLocaledString(R.string.about));
			break;
		case WINDOW_LANGUAGES:
			screen_text.setText(getLocaledString(R.string.language));
			break;
		}

	}


	// Resource strings hold "ru|en|ro" variants separated by '|'
	public String getLocaledString(int resourceId)
	{
		// For a resource A|B|C, ro returns C (after the last bar), en returns B (between the first
		// and last bar), and any other code returns A. A resource without a bar makes indexOf
		// return -1, so the en and default branches throw StringIndexOutOfBoundsException and ro
		// returns the whole text.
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


	/**
	 * The location callbacks are empty; showMap takes the position from BmapView.myLocationOverlay
	 * instead.
	 */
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
