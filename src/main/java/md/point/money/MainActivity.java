package md.point.money;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Single activity that shows one of several windows at a time (loader, rates, options, map, about,
 * languages). WINDOW records which one is on screen, and all the layouts are rebuilt in place on
 * rotation.
 */
public class MainActivity extends BetterActivity implements LocationListener{

	private MainActivity activity;
	
	/**
	 * Static, so every instance shares these typefaces. Each onCreate loads them again from assets
	 * and overwrites them.
	 */
	static Typeface Gotham_MD_Med;
	static Typeface Gotham_MD_Bold;
	static Typeface Arial;
	static Typeface ArialBold;
	static Typeface SkolarCyrillic_BoldItalic;
	
	private int ScreenWidth;	// Ширина экрана
	private int ScreenHeight;		// Высота экрана
	private int dropDownHeight;		// Высота выпадающего меню банков
    private float proportia;        // Соотношение сторон экрана
	private float Otstup;						// Отступ для расстановки
    private Locale locale;
	
    private final int WINDOW_LOADER = 0;
    private final int WINDOW_MONEY = 1;
    private final int WINDOW_OPTIONS = 2;
    private final int WINDOW_MAP = 3;
    private final int WINDOW_ABOUT = 4;
    private final int WINDOW_LANGUAGES = 5;
    /**
     * Starts on the loader window. The back key and the loader thread both branch on this value,
     * so it must always hold one of the WINDOW_ constants.
     */
    private int WINDOW = WINDOW_LOADER ; // Какое окно выведено на экран
	
	//------------------------ На экране с котировками
	private RelativeLayout layout_kurs, layout_zoomoptions, layout_pokupaet, layout_prodaet, layout_best, layout_date, layout_trend;
    private TextView screen_text;
        /**
         * Each of these arrays has six slots, so any index used with them must stay in 0..5.
         */
        private TextView textview_kurs[]=new TextView[6];
        private EditText edittext_currency[]=new EditText[6]; 
        private  TextView textview_trend[]=new TextView[6];	
        private  TextView textview_pokupaet[]=new TextView[6];	
        private  TextView textview_prodaet[]=new TextView[6];
        private  Drawable flags1[] = new Drawable[6];		//---- arrays with images
        private  Drawable flags2[] = new Drawable[6];
        private TextView Buy_Text, Buy_po, Buy_BankName, Buy_Value, Sell_Text, Sell_po, Sell_BankName, Sell_Value, Loader_Kurs, Loader_Kurs_Text;
        private TextView text_best;
        private RelativeLayout layout_rotation, layout_not_loader;
        private ImageView icon_map, arrow_left, icon_calc, icon_tools;
        private RelativeLayout layout_keyboard;
        private ImageView top_bar, bottom_bar;
        private int bottom_bar_height;
        private List<Bank> Banks = new ArrayList<Bank>();               	//------ Список банков
        private int CurrencyChosen = 1;       	//--------- выбранная валюта
		private int nonLeuCurrencyChosen = 1;
		private long ValueInt = 100;  	        //--------- Значение с клавиатуры
        private float ValueFloat1 = -1;  		//--------- Значение с клавиатуры
        private float ValueFloat2 = -1;			//--------- Значение с клавиатуры
        private int EditLength = 0;
        private ScrollView scroll_banks;
        private LinearLayout layout_banks;
        private boolean PointEntered = false;
        private DataBase Database;
        private ProgressBar progress_loading;
        private boolean DataExist = true;
        private boolean BanksLoaded = false;
        private final String BancaNationalaID = "EAFF1A5131B74635A5B18A858F46DBD0";
        private TextView loader_progress_text;
        private String DateNow = "", DateMemory = "";
        private String lastText = "100.00";
        private Button btn_dropdown_banks;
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
        private boolean Portrait = false, KeyboardShown = false;
        private RelativeLayout layout_language;
        
    //----------------------- Конец экрана с загрузчиком
        
        private BoundedMapView BmapView;
        private Button dropdown_map;
        
    //-------------------------- Языки
        private String language = "ru";
        
        /**
         * Set last in onCreate. The loader thread started in onResume spins until it becomes true,
         * so that thread never touches views before they exist.
         */
        private boolean Created = false;
        private boolean Loaded = false;
        private boolean KeyboardTouched = false;
        private boolean TodaysKurs = false;
        private String ETAG = "";
        
        private int Prodaet = 0;
        private float Rate = 1;
        private final float Delitel = 24;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                
                // Phones are locked to portrait. Tablets may rotate and then go through
                // onConfigurationChanged.
                if(!isTablet(this))  // на телефоне только портретная ориентация
                		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                
                activity = this;
                
                setContentView(R.layout.activity_main);
                
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            	ScreenHeight = displaymetrics.heightPixels;
            	ScreenWidth = displaymetrics.widthPixels;
            // Portrait is still at its field default here, so OldPortrait is false on every fresh
            // instance.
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
    		// Scale factor: the short side of the screen divided by the decoded width of the
    		// bottom bar, then times 0.8. For example, 1080 px over a 720 px bitmap gives 1.5 *
    		// 0.8 = 1.2.
    		Rate/=tempBmp.getWidth();
    		Rate*=8;
    		Rate/=10;

            proportia = (float) ScreenHeight / ScreenWidth;
            // Otstup gets integer division before the value is stored in the float. For example,
            // 1080 / 28 gives 38, not 38.57.
            if(Portrait)
            {
                // Portrait example: 1080 * 3.3 / 24 = 148.5, truncated to 148.
                dropDownHeight = (int) (ScreenWidth*3.3 / 24);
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
                // In landscape this uses ScreenWidth, the longer side. For example, 1920 * 1.3 /
                // 24 = 104.
                dropDownHeight = (int) (ScreenWidth*1.3 / 24);
                if(proportia >= 1.6)
                    Otstup = ScreenHeight / 28;
                else
                    Otstup = ScreenHeight/ 32;
            }
             	
            locale = Locale.getDefault();

            //------ Fonts
            Gotham_MD_Med = Typeface.createFromAsset(getAssets(), "fonts/Gotham_MD_Med.ttf");
            Gotham_MD_Bold = Typeface.createFromAsset(getAssets(), "fonts/Gotham_MD_Bold.ttf");
            Arial = Typeface.createFromAsset(getAssets(), "fonts/Arial.ttf");
            ArialBold = Typeface.createFromAsset(getAssets(), "fonts/ArialBold.ttf");
            SkolarCyrillic_BoldItalic = Typeface.createFromAsset(getAssets(), "fonts/SkolarCyrillic_BoldItalic.ttf");
            // Order matters: views are looked up first, then sized and laid out, and listeners are
            // attached last, once the views they attach to exist.
            LayoutDefine();
            LoaderMake();
            LayoutMake();

            OptionsMake();
            LayoutListeners();

            progress_loading.setVisibility(View.VISIBLE);

            Created = true;
        }

    @Override
    protected void onResume()
    {
        super.onResume();

        Log.d("Converter", "onResume");

                        // Guards against starting a second loader thread when onResume fires again
                        // while one is still running. The flag is cleared near the end of run().
                        if(!AlreadyLoading)
                        {
                            AlreadyLoading = true;
                            new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // Busy-waits until onCreate has finished building the views.
                                    while(!Created){ }
                                    if(Database == null)
                                        PrepareSQL();
                                    if(!Database.isOpen())
                                        Database.openDataBase();

                                    LoadOtherInfo();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ReloadStrings();
                                            Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
                                            // The width uses integer division first. For example,
                                            // 148 / 3 = 49, and 49 * 1.4285 gives 69, keeping the
                                            // checkmark's aspect ratio at about 10:7.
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

                                    updateProgress(5);

                                    LoadBanks();

                                    LoadMap();

                                    if (ExistBanksToShow()) {
                                        // The first bank is chosen and the first window shown only
                                        // once per instance. Loaded is set on this thread right
                                        // after posting, so it can be true before the posted
                                        // runnable has run.
                                        if (!Loaded) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Reads the first bank while holding the Banks
                                                    // monitor.
                                                    synchronized (Banks) {
                                                        ChooseBank(Banks.get(0));
                                                    }
                                                    findBestKurs();
                                                    if (WINDOW == WINDOW_LOADER)
                                                        ShowWindow(WINDOW_MONEY);
                                                    else
                                                        ShowWindow(WINDOW);
                                                }
                                            });
                                            Loaded = true;
                                        }

                                        // When the date held in DateMemory differs from DateNow,
                                        // the user is shown that date in a message.
                                        if (!DateMemory.equals(DateNow)) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ShowMessage(getLocaledString(R.string.date_text), DateMemory, null,
                                                            MakeSize(80F * Rate), MakeSize(80F * Rate));
                                                }
                                            });
                                        }
                                    } else if (isNetworkAvailable()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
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
                                    // Records the current orientation: 0 for portrait, 1 for
                                    // landscape.
                                    String sql;
                                    if (Portrait)
                                        sql = "UPDATE other_info SET orientation = 0;";
                                    else
                                        sql = "UPDATE other_info SET orientation = 1;";

                                    Log.d("Converter", sql);
                                    // onPause closes the database, so if a pause happens during
                                    // loading this write is skipped.
                                    if (Database != null && Database.isOpen())
                                        Database.execSQL(sql);

                                    AlreadyLoading = false;

                                    if (WINDOW != WINDOW_LOADER)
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
            // Database is still null if the loader thread has not reached PrepareSQL yet. The
            // catch also covers that case.
            Database.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        if(BmapView!=null)
            BmapView.disableOverlays();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev)
    {
        // Back walks up the window tree: options, map and the money window lead back toward the
        // money window, about and languages go back to options, and the loader or money window
        // closes the activity. Back is always consumed.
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
                    // An open bank dropdown is closed first, with its arrow reset to point down.
                    // Only a second press closes the activity.
                    if(scroll_banks.isShown())
                    {
                        btn_dropdown_banks.setSelected(false);
                        Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
                        // Integer division first. For example, 148 / 4 = 37, and 37 * 1.2631 gives
                        // 46.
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
                    // An open category list is closed before the map window is left.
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
            // Menu opens options only when DataExist is true, but the key is consumed either way.
            if(DataExist)
            ShowWindow(WINDOW_OPTIONS);
            return true;
        }

        // Other keys are reported as not handled and are not passed to the superclass.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration myConfig)
    {
        super.onConfigurationChanged(myConfig);
        Log.e("Converter", "Orientation change");
        //-------------------------- Меняем ориентацию
        int orient = this.getResources().getConfiguration().orientation;
        // Any other orientation value leaves Portrait as it was.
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
        // Same scale and spacing formulas as in onCreate. The two copies must be changed together,
        // or rotated layouts will size differently from freshly created ones.
        if(Portrait)
            Rate = ScreenWidth;
        else
            Rate = ScreenHeight;
        Rate/=tempBmp.getWidth();
        Rate*=8;
        Rate/=10;

        proportia = (float) ScreenHeight / ScreenWidth;
        if(Portrait)
        {
            dropDownHeight = (int) (ScreenWidth*3.3 / 24);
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
            dropDownHeight = (int) (ScreenWidth*1.3 / 24);
            if(proportia >= 1.6)
                Otstup = ScreenHeight / 28;
            else
                Otstup = ScreenHeight/ 32;
        }

        //---------------- Редактирование радных элементов при изменении ориентации экрана
        LoaderMake();
        // Rebuild order follows onCreate: loader, money window, options, then the map. Bank views
        // are rebuilt after that, since they depend on the new dropDownHeight.
        LayoutMake();
        OptionsMake();
        LoadMap();
        MapLayout();

        for(Bank bank:Banks)
        {
            bank.makeViews();
        }

        // The dropdown arrow is resized for the new dropDownHeight and keeps its up or down
        // direction to match the list's visibility.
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

        if(findViewById(R.id.scroll_map_categories).isShown())
        {
            ShowMapCategories(true);
        }
        else
            ShowMapCategories(false);

        // Shows the window that was on screen before rotation again.
        ShowWindow(WINDOW);
    }
}
