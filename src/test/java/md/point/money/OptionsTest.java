/*
 * Robolectric tests that drive MainActivity through its settings, language and about windows, the
 * back and menu keys, tablet rotation and the screen-view log, then check what the views show and
 * what lands in the other_info row. Each test starts the activity with App.start(), clicks views
 * by id and reads the result back from the views, from ShadowLog or through stored(). Texts start
 * out in Russian and change only when a language is chosen. The rotation row stays hidden on the
 * default qualifiers and is used only under xlarge-port.
 */
package md.point.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Options, languages, about, back and menu keys, rotation on a tablet, screen-view reports;
 * then getLocaledString, the back key on the map and the loader, and
 * the stored options read back by LoadOtherInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * JUnit runs this ExternalResource around every test of the class, so a test that wants the
	 * server down calls App.stopRates() inside its body, after the rule's setup has already run.
	 */
	@Rule
	public final ExternalResource rates = App.rates();

	/**
	 * Each click on layout_zoomoptions flips three things together: the check box, the zoom-button
	 * layout and the stored zoom_enabled column. The first click gives checked, VISIBLE, "1" and
	 * the second gives unchecked, GONE, "0", so both directions are covered.
	 */
	@Test
	public void optionsShowTheRatesDateAndToggleTheZoomButtons() {
		MainActivity activity = App.start().get();

		App.click(activity, R.id.icon_settings);

		assertTrue(activity.findViewById(R.id.window_options).isShown());
		assertEquals("Настройки", App.text(activity, R.id.screen_text));
		// The date row must read today in dd.MM.yyyy. StoredRatesTest checks the same format in
		// the stored date_lastkurs column.
		assertEquals(DateFormat.format("dd.MM.yyyy", new Date()).toString(), App.text(activity, R.id.date_date));
		// On the default screen the rotation row is hidden; the xlarge-port tests below cover it.
		assertFalse(activity.findViewById(R.id.layout_rotation).isShown());
		CheckBox zoom = (CheckBox) activity.findViewById(R.id.zoombuttons_check);
		App.click(activity, R.id.layout_zoomoptions);
		assertTrue(zoom.isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_zoombuttons).getVisibility());
		assertEquals("1", stored(activity, "zoom_enabled"));
		App.click(activity, R.id.layout_zoomoptions);
		assertFalse(zoom.isChecked());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_zoombuttons).getVisibility());
		assertEquals("0", stored(activity, "zoom_enabled"));
	}

	/**
	 * A click on the rotation row flips autorotate_enabled and the requested orientation together.
	 * Checked with "1" frees it (UNSPECIFIED). Unchecked with "0" pins it, here to PORTRAIT
	 * because the qualifier is port.
	 */
	@Test
	@Config(qualifiers = "xlarge-port")
	public void autorotationRowOnATabletFreesAndPinsTheOrientation() {
		MainActivity activity = App.start().get();
		App.click(activity, R.id.icon_settings);

		assertTrue(activity.findViewById(R.id.layout_rotation).isShown());
		App.click(activity, R.id.layout_rotation);
		assertTrue(((CheckBox) activity.findViewById(R.id.rotation_check)).isChecked());
		assertEquals("1", stored(activity, "autorotate_enabled"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		App.click(activity, R.id.layout_rotation);
		assertEquals("0", stored(activity, "autorotate_enabled"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	/**
	 * One language choice must update texts across several windows, move the check mark and store
	 * the code in locale. The back key then walks languages → settings → money, and the titles
	 * stay in the chosen language.
	 */
	@Test
	public void choosingALanguageReloadsTheTextsMovesTheMarkAndIsStored() {
		MainActivity activity = App.start().get();
		App.click(activity, R.id.icon_settings);
		App.click(activity, R.id.layout_language);
		assertTrue(activity.findViewById(R.id.window_languages).isShown());
		assertEquals("Язык", App.text(activity, R.id.screen_text));

		App.click(activity, R.id.language_romanian);
		assertEquals("Limba", App.text(activity, R.id.screen_text));
		assertEquals("Cursuri din data", App.text(activity, R.id.date_text));
		assertEquals("Română", App.text(activity, R.id.language_language));
		assertEquals("Curs", App.text(activity, R.id.kurs_text));
		// The loader text and the about text are read while the languages window is shown, so the
		// switch must also update views outside the current window.
		assertEquals("Se încarcă cursurile valutare...", App.text(activity, R.id.loader_progress_text));
		assertMarked(activity, R.id.language_romanian);
		assertEquals("ro", stored(activity, "locale"));

		App.click(activity, R.id.language_english);
		assertEquals("Language", App.text(activity, R.id.screen_text));
		assertEquals("Rates as of", App.text(activity, R.id.date_text));
		assertEquals("Map zoom buttons", App.text(activity, R.id.zoombuttons_text));
		assertEquals("Rate", App.text(activity, R.id.kurs_text));
		assertTrue(App.text(activity, R.id.about_about).startsWith("Money shows"));
		assertMarked(activity, R.id.language_english);
		assertEquals("en", stored(activity, "locale"));

		// The first back leaves languages for settings and the second leaves settings for the
		// money window; the English titles show that the language outlives the window changes.
		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertEquals("Settings", App.text(activity, R.id.screen_text));
		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.findViewById(R.id.window_money).isShown());
		assertEquals("Currency converter", App.text(activity, R.id.screen_text));
	}

	/**
	 * The about window opens from settings in the default Russian text. Both logo views must be
	 * shown there too, not only on the loader.
	 */
	@Test
	public void aboutShowsItsTextsAndLogosAndThePortalLinkOpensTheBrowser() {
		MainActivity activity = App.start().get();
		App.click(activity, R.id.icon_settings);

		App.click(activity, R.id.layout_about);
		assertTrue(activity.findViewById(R.id.window_about).isShown());
		assertEquals("О программе", App.text(activity, R.id.screen_text));
		assertTrue(App.text(activity, R.id.about_about).startsWith("Money показывает"));
		assertTrue(activity.findViewById(R.id.loader_money).isShown());
		assertTrue(activity.findViewById(R.id.loader_point).isShown());
		// The click must start an ACTION_VIEW intent carrying that URL. Robolectric records it
		// instead of launching a browser, and getNextStartedActivity returns it.
		activity.findViewById(R.id.about_simpals).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news-portal.example/", browser.getDataString());
	}

	/**
	 * Back closes the innermost thing first. The open bank list closes while money stays shown.
	 * Back from about returns to options, and back from options returns to money. Only back on
	 * money finishes the activity. Menu on money opens options.
	 */
	@Test
	public void backClosesTheBankListThenWalksUpAndLeavesFromMoneyAndMenuOpensOptions() {
		MainActivity activity = App.start().get();
		App.click(activity, R.id.btn_dropdown_banks);
		assertTrue(activity.findViewById(R.id.scroll_banks).isShown());

		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(activity.findViewById(R.id.scroll_banks).isShown());
		assertTrue(activity.findViewById(R.id.window_money).isShown());
		assertFalse(activity.isFinishing());
		App.key(activity, KeyEvent.KEYCODE_MENU);
		assertTrue(activity.findViewById(R.id.window_options).isShown());
		App.click(activity, R.id.layout_about);
		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.findViewById(R.id.window_options).isShown());
		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.findViewById(R.id.window_money).isShown());
		assertFalse(activity.isFinishing());
		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	/**
	 * With autorotation switched on, a landscape configuration change must keep the same activity
	 * instance (assertSame) and the current window, yet the row sizes must be recomputed for the
	 * new width.
	 */
	@Test
	@Config(qualifiers = "xlarge-port")
	public void turningATabletRebuildsTheLayoutsAndKeepsTheWindow() {
		ActivityController<MainActivity> controller = App.start();
		MainActivity activity = controller.get();
		App.click(activity, R.id.icon_settings);
		App.click(activity, R.id.layout_rotation);

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		App.idle();

		assertSame(activity, controller.get());
		assertTrue(activity.findViewById(R.id.window_options).isShown());
		assertEquals("Настройки", App.text(activity, R.id.screen_text));
		assertFalse(activity.isPortrait());
		// Row height is width × 1.3 / 24, truncated. For example, a width of 1280 gives 1664 / 24
		// = 69.33, so 69. Both the date row and the first bank's view must use it.
		int row = (int) (activity.getScreenWidth() * 1.3 / 24);
		assertTrue(activity.getScreenWidth() > activity.getScreenHeight());
		assertEquals(row, activity.findViewById(R.id.layout_date).getLayoutParams().height);
		assertEquals(row, activity.getBanks().get(0).getView().getLayoutParams().height);
		// This click turns autorotation off again and pins the orientation to LANDSCAPE, the
		// orientation the screen is in after the change.
		App.click(activity, R.id.layout_rotation);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	/**
	 * Every window switch logs one line under the tag "Analytics" in the form "tracker type:
	 * screen". After start the last line is WINDOW_MAIN. The four clicks must then produce exactly
	 * four lines in order, and the calc icon on the map reports WINDOW_MAIN.
	 */
	@Test
	public void eachWindowShownIsReportedToTheTracker() {
		MainActivity activity = App.start().get();
		List<ShadowLog.LogItem> atStart = ShadowLog.getLogsForTag("Analytics");
		assertEquals("APP_TRACKER screenview: WINDOW_MAIN", atStart.get(atStart.size() - 1).msg);
		// Clearing the log drops the start's lines, so the list below holds only what the clicks
		// report.
		ShadowLog.clear();

		App.click(activity, R.id.icon_settings);
		App.click(activity, R.id.layout_about);
		// The map icon is clicked only after grantMap has granted the permissions on the shadow
		// application.
		grantMap(activity);
		App.click(activity, R.id.icon_map);
		App.click(activity, R.id.icon_calc);

		List<String> reports = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			reports.add(item.msg);
		assertEquals(Arrays.asList("APP_TRACKER screenview: WINDOW_SETTINGS", "APP_TRACKER screenview: WINDOW_ABOUT",
				"APP_TRACKER screenview: WINDOW_MAP", "APP_TRACKER screenview: WINDOW_MAIN"), reports);
	}

	/**
	 * getLocaledString(CurrentLanguageCode) must follow each switch: ro, then en, then back to ru.
	 * The return to ru also checks that the mark moves back to the first language row.
	 */
	@Test
	public void getLocaledStringTakesTheFirstMiddleOrLastPart() {
		MainActivity activity = App.start().get();
		App.click(activity, R.id.icon_settings);
		App.click(activity, R.id.layout_language);

		App.click(activity, R.id.language_romanian);
		assertEquals("ro", activity.getLocaledString(R.string.CurrentLanguageCode));
		App.click(activity, R.id.language_english);
		assertEquals("en", activity.getLocaledString(R.string.CurrentLanguageCode));
		App.click(activity, R.id.language_russian);
		assertEquals("ru", activity.getLocaledString(R.string.CurrentLanguageCode));
		assertMarked(activity, R.id.language_russian);
	}

	/**
	 * The map dropdown label follows both the chosen category and the language. It starts as the
	 * English label of the default category. After picking the category at child index 1 and
	 * switching to Romanian, it must show that category's Romanian name.
	 */
	@Test
	public void languageChangeLabelsTheMapDropdownByItsCategory() {
		MainActivity activity = App.start().get();
		App.click(activity, R.id.icon_settings);
		App.click(activity, R.id.layout_language);
		App.click(activity, R.id.language_english);
		assertEquals("Banks and exchange offices", App.text(activity, R.id.btn_dropdown_map));

		grantMap(activity);
		App.click(activity, R.id.icon_map);
		App.click(activity, R.id.btn_dropdown_map);
		((ViewGroup) activity.findViewById(R.id.layout_map_categories)).getChildAt(1).performClick();
		App.click(activity, R.id.icon_settings);
		App.click(activity, R.id.layout_language);
		App.click(activity, R.id.language_romanian);
		assertEquals("Doar case de schimb", App.text(activity, R.id.btn_dropdown_map));
	}

	/**
	 * On the map, the first back only closes the open category list and stays on the map; the
	 * second back returns to the money window.
	 */
	@Test
	public void backOnTheMapClosesTheCategoryListThenLeadsToMoney() {
		MainActivity activity = App.start().get();
		grantMap(activity);
		App.click(activity, R.id.icon_map);
		App.click(activity, R.id.btn_dropdown_map);
		assertTrue(activity.findViewById(R.id.scroll_map_categories).isShown());

		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(activity.findViewById(R.id.scroll_map_categories).isShown());
		assertTrue(activity.findViewById(R.id.window_map).isShown());
		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.findViewById(R.id.window_money).isShown());
	}

	/**
	 * With the server stopped and no stored rates, start stays on the loader, and a single back
	 * there finishes the activity.
	 */
	@Test
	public void backOnTheLoaderClosesTheApp() {
		App.stopRates();
		MainActivity activity = App.start().get();
		assertTrue(activity.findViewById(R.id.window_loader).isShown());

		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	/**
	 * The second start finds the server down, the path where the stored window is always shown: a
	 * start that downloads rates first shows the loader (WINDOW = 0), and the stored window then
	 * comes back only if the loader thread reads WINDOW before the UI thread has run that, a race.
	 */
	@Test
	public void storedWindowZoomAndLanguageAreReadBackOnTheNextStart() {
		ActivityController<MainActivity> controller = App.start();
		MainActivity activity = controller.get();
		App.click(activity, R.id.icon_settings);
		App.click(activity, R.id.layout_zoomoptions);
		App.click(activity, R.id.layout_language);
		App.click(activity, R.id.language_english);
		// Back from languages returns to settings, so settings is the window left for the next
		// start to read back.
		App.key(activity, KeyEvent.KEYCODE_BACK);
		// The full teardown ends the first activity, so the second start has no in-memory state
		// left from it and must rebuild window, language and zoom from other_info.
		controller.pause().stop().destroy();
		App.stopRates();

		activity = App.start().get();

		assertTrue(activity.findViewById(R.id.window_options).isShown());
		assertEquals("Settings", App.text(activity, R.id.screen_text));
		assertEquals("Rate", App.text(activity, R.id.kurs_text));
		assertMarked(activity, R.id.language_english);
		assertTrue(((CheckBox) activity.findViewById(R.id.zoombuttons_check)).isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_zoombuttons).getVisibility());
	}

	/**
	 * The first restart must restore autorotation (checked, UNSPECIFIED). The SQL then writes
	 * autorotate_enabled 0 and orientation 1 directly, and the third start must turn that into an
	 * unchecked box and LANDSCAPE.
	 */
	@Test
	@Config(qualifiers = "xlarge-port")
	public void storedAutorotationOrOrientationIsReadBackOnATablet() {
		ActivityController<MainActivity> controller = App.start();
		App.click(controller.get(), R.id.icon_settings);
		App.click(controller.get(), R.id.layout_rotation);
		controller.pause().stop().destroy();

		controller = App.start();
		assertTrue(((CheckBox) controller.get().findViewById(R.id.rotation_check)).isChecked());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());
		controller.get().getDatabase().execSQL("UPDATE other_info SET autorotate_enabled = 0, orientation = 1;");
		controller.pause().stop().destroy();

		MainActivity activity = App.start().get();
		assertFalse(((CheckBox) activity.findViewById(R.id.rotation_check)).isChecked());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	/**
	 * Grants fine and coarse location plus external storage read and write on the shadow
	 * application. Every test calls it before opening the map.
	 */
	private static void grantMap(MainActivity activity) {
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The check mark stands right of the chosen language only. */
	private static void assertMarked(MainActivity activity, int chosen) {
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
		// mark. The chosen row must have one and both others none, so a mark left on the previous
		// language fails the test.
		for (int id : new int[] { R.id.language_russian, R.id.language_romanian, R.id.language_english }) {
			Object mark = ((TextView) activity.findViewById(id)).getCompoundDrawables()[2];
			if (id == chosen)
				assertNotNull(mark);
			else
				assertNull(mark);
		}
	}

	/**
	 * Reads the named column from the first row of other_info as a String, so flags compare as
	 * "1"/"0" and locale as "en". It relies on the table holding at least one row.
	 */
	private static String stored(MainActivity activity, String column) {
		Cursor cursor = activity.getDatabase().getData("other_info", new String[] { column }, null, null, null, null, null);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}
}
