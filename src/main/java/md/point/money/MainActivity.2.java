package md.point.money;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MainActivity extends BetterActivity implements LocationListener {
	private RelativeLayout window_loader;
	private RelativeLayout window_money;
	private RelativeLayout window_options;
	private RelativeLayout window_map;
	private RelativeLayout window_about;
	private RelativeLayout window_languages;
	private RelativeLayout layout_language;
	private RelativeLayout layout_zoomoptions;
	private RelativeLayout layout_rotation;
	private RelativeLayout layout_about;
	private RelativeLayout layout_date;
	private Drawable[] flags1;
	private Drawable[] flags2;
	private ProgressBar progress_loading;
	private RelativeLayout layout_not_loader;
	private ImageView loader_money;
	private ImageView loader_point;
	private RelativeLayout layout_kurs;
	private RelativeLayout layout_trend;
	private RelativeLayout layout_pokupaet;
	private RelativeLayout layout_prodaet;
	private RelativeLayout layout_best;
	private TextView screen_text;
	private TextView loader_progress_text;
	private Button btn_dropdown_banks;
	private ScrollView scroll_banks;
	private LinearLayout layout_banks;
	private TextView Loader_Kurs_Text;
	private TextView Loader_Kurs;
	private TextView Text_NoInternet;
	private ImageView icon_map;
	private ImageView icon_calc;
	private ImageView icon_tools;
	private ImageView arrow_left;
	private int ScreenWidth;
	private RelativeLayout layout_keyboard;
	private TextView text_best;
	private EditText[] edittext_currency;
	private TextView[] textview_kurs;
	private TextView[] textview_trend;
	private TextView[] textview_pokupaet;
	private TextView[] textview_prodaet;
	private ImageView top_bar;
	private ImageView bottom_bar;
	private TextView Sell_Text;
	private TextView Buy_Text;
	private TextView Sell_po;
	private TextView Sell_Value;
	private TextView Buy_po;
	private TextView Buy_Value;
	private TextView Sell_BankName;
	private TextView Buy_BankName;
	private TextView Text_About;
	private TextView Text_Simpals;
	static Typeface Arial;

	/**
	 * Needs the content view already set, since findViewById returns null for ids outside it. The
	 * view and flag arrays must already be allocated with at least six slots; this method only
	 * fills them.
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
		edittext_currency[0] = (EditText) findViewById(R.id.edit_mdl);
		edittext_currency[1] = (EditText) findViewById(R.id.edit_usd);
		edittext_currency[2] = (EditText) findViewById(R.id.edit_eur);
		edittext_currency[3] = (EditText) findViewById(R.id.edit_uah);
		edittext_currency[4] = (EditText) findViewById(R.id.edit_rub);
		edittext_currency[5] = (EditText) findViewById(R.id.edit_ron);
		screen_text = (TextView) findViewById(R.id.screen_text);
		// Slot 0 of the kurs, trend, pokupaet and prodaet arrays is the header label, and slots 1
		// to 5 are cells. These rows order rub before uah, while edittext_currency and the flag
		// arrays put uah before rub, so one index does not mean the same currency across both
		// groups.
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
		// Both flag arrays use the same index order as edittext_currency: mdl, usd, eur, uah, rub,
		// ron.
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
	 * Sizes and margins are fractions of ScreenWidth in 24ths, so the loader scales with the
	 * screen. For example, a portrait width of 720 gives loader_money 420 by 118 pixels and a top
	 * margin of 180. LayoutDefine must have run first, or the views used here are still null.
	 */
	private void LoaderMake() {
		RelativeLayout.LayoutParams params;
		if (Portrait) {
			// Dividing by 24f keeps the quotient fractional until the int cast, which truncates
			// it. With an int 24, the division itself would already drop the remainder.
			params = new RelativeLayout.LayoutParams(
				(int) (ScreenWidth * 14 / 24f),
				(int) (ScreenWidth * 0.16431));
		} else {
			params = new RelativeLayout.LayoutParams(
					(int) (ScreenWidth * 11 / 24f),
					(int) (ScreenWidth * 0.12914));
		}

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (Portrait) {
			// Only portrait layouts with proportia above 1.34 get the larger 6/24 top margin; all
			// others get 3/24.
			if (proportia > 1.34) {
				params.setMargins(0, (int) (ScreenWidth * 6 / 24f), 0, 0);
			} else {
				params.setMargins(0, (int) (ScreenWidth * 3 / 24f), 0, 0);
			}
		} else {
			// Landscape always uses 1.5/24, whatever the value of proportia.
			params.setMargins(0, (int) (ScreenWidth * 1.5 / 24f), 0, 0);
		}
		loader_money.setLayoutParams(params);
		// A new params object is built here rather than editing the old one, because loader_money
		// still holds the previous instance and would pick up the changes.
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
		// This rule anchors the text to progress_loading by id, so both views must stay children
		// of the same RelativeLayout.
		params1.addRule(RelativeLayout.ABOVE, R.id.progress_loading);
		params1.setMargins(0, 0, 0, (int) (ScreenWidth * 0.5 / 24f));
		loader_progress_text.setLayoutParams(params1);
		// Bar height comes from Otstup, not from ScreenWidth. Width 14/24 matches the portrait
		// width of loader_money, so the two line up in portrait.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				(int) (ScreenWidth * 14 / 24f), (int) Otstup);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		progress_loading.setLayoutParams(params2);
		Drawable tempDrw = getResources().getDrawable(R.drawable.progress);
		progress_loading.setProgressDrawable(tempDrw);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		// With CENTER_IN_PARENT, equal top and bottom margins keep the message centred while
		// reserving 3/24 of the width on each side.
		params3.setMargins(0, (int) (ScreenWidth * 3 / 24f), 0,
				(int) (ScreenWidth * 3 / 24f));
		Text_NoInternet.setLayoutParams(params3);
		if (Portrait) {
			// COMPLEX_UNIT_PX passes the value as raw pixels, so the user's font scale setting
			// does not enlarge these texts. All loader text sizes derive from dropDownHeight,
			// which must already be set.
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

    /**
     * Base value for every loader text size in LoaderMake.
     */
    private int dropDownHeight;
    /**
     * Selects between the portrait and landscape size tables in LoaderMake.
     */
    private boolean Portrait;

    /**
     * Height in pixels of progress_loading, cast to int when applied.
     */
    private float Otstup;

    /**
     * Compared with 1.34 to pick the top margin of loader_money in portrait.
     */
    private float proportia;
}
