/*
 * Robolectric tests of what the app shows and stores when the rates server answers, is stopped,
 * never answers, or serves JSON in which one bank's id was replaced. Each test sets the server
 * state before or after App.start with App.stopRates, App.silentRates or by rewriting App.rates's
 * file. Results are read from views, the latest dialog, the kurs and other_info tables through
 * getDatabase().getData, and the chosenBank field through App.field.
 */
package md.point.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Stored rates when the server can't be reached, and the loader without any rates. */
@RunWith(RobolectricTestRunner.class)
public class StoredRatesTest {

	@Rule
	public final ExternalResource rates = App.rates();

	/**
	 * After one good download the server is stopped and the stored date is overwritten. The
	 * pause/resume cycle then loads again, fails, and must fall back to the stored rates and show
	 * a dialog carrying date_lastkurs.
	 */
	@Test
	public void serverDownOnResumeShowsStoredRatesWithTheirDate() {
		ActivityController<MainActivity> controller = App.start();
		MainActivity activity = controller.get();
		App.stopRates();
		// A fixed past date makes the dialog text checkable; today's date from the first download
		// would match by chance.
		activity.getDatabase().execSQL("UPDATE other_info SET date_lastkurs = '01.02.2025';");

		controller.pause().resume();
		App.waitLoaded(activity);

		assertEquals("17.71", App.text(activity, R.id.kurs_usd));
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertEquals("01.02.2025", ((TextView) message.findViewById(R.id.message2)).getText().toString());
		List<Bank> banks = activity.getBanks();
		HashSet<String> ids = new HashSet<String>();
		// HashSet.add returns false on a repeat, so the loop fails if the fallback lists any bank
		// id twice. The list must still hold exactly 7 banks.
		for (Bank bank : banks)
			assertTrue(ids.add(bank.getID()));
		assertEquals(7, banks.size());
		Bank chosen = (Bank) App.field(activity, "chosenBank");
		assertTrue(banks.contains(chosen));
		// The chosen bank must be an object of the current list, and its view must sit in
		// layout_banks.
		assertSame(activity.findViewById(R.id.layout_banks), chosen.getView().getParent());
	}

	@Test
	public void downloadStoresRatesEtagAndDate() {
		MainActivity activity = App.start().get();

		// Floats come back from SQLite with rounding, hence the 0.0001 tolerance.
		Cursor kurs = activity.getDatabase().getData("kurs", new String[] { "buy", "sell" },
				"bank_id = 'B684721D1F444335B33F2964DF5AEA65' AND currency_id = 1", null, null, null, null);
		kurs.moveToFirst();
		assertEquals(17.79f, kurs.getFloat(0), 0.0001f);
		assertEquals(17.6f, kurs.getFloat(1), 0.0001f);
		kurs.close();
		Cursor count = activity.getDatabase().getData("kurs", new String[] { "count(*)" }, null, null, null, null, null);
		count.moveToFirst();
		// The row count must be 34, one short of 7 × 5.
		assertEquals(7 * 5 - 1, count.getInt(0));
		count.close();
		Cursor info = activity.getDatabase().getData("other_info", new String[] { "etag", "date_lastkurs" }, null, null, null, null, null);
		info.moveToFirst();
		// The etag column keeps the header value with its quotes: 40 lowercase hex digits, the
		// length of the server's SHA-1 ETag.
		assertTrue(info.getString(0).matches("\"[0-9a-f]{40}\""));
		assertEquals(DateFormat.format("dd.MM.yyyy", new Date()).toString(), info.getString(1));
		info.close();
	}

	/**
	 * The network is up but the server is down and nothing is stored, so the loader hides its
	 * progress bar and shows the server message. The test below differs only by having no network
	 * and expects the no-internet text instead.
	 */
	@Test
	public void noRatesWithNetworkShowsNoConnection() {
		App.stopRates();
		MainActivity activity = App.start().get();

		assertTrue(activity.findViewById(R.id.window_loader).isShown());
		assertFalse(activity.findViewById(R.id.progress_loading).isShown());
		assertTrue(activity.findViewById(R.id.loader_nointernet).isShown());
		assertEquals("Не удалось связаться с сервером. Попробуйте позже.", App.text(activity, R.id.loader_nointernet));
	}

	/**
	 * silentRates leaves an open ServerSocket that never answers, so loading stays in progress.
	 * Menu then calc reaches money during loading. There a touch on the USD field must not open
	 * the keypad, while each calc click toggles it. Closing the socket ends the hung request so
	 * waitLoaded can return.
	 */
	@Test
	public void whileRatesLoadTheMoneyWindowFromOptionsIgnoresFieldTouchesAndTheKeypadToggles() throws Exception {
		ServerSocket silent = App.silentRates();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		App.key(activity, KeyEvent.KEYCODE_MENU);
		App.click(activity, R.id.icon_calc);
		assertTrue(activity.findViewById(R.id.window_money).isShown());

		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN at (1,1) on the field. App.idle runs any posted work, so a keypad opened by
		// the touch would already show.
		activity.findViewById(R.id.edit_usd).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		App.idle();
		assertFalse(activity.findViewById(R.id.Keyboard).isShown());
		activity.findViewById(R.id.icon_calc).performClick();
		assertTrue(activity.findViewById(R.id.Keyboard).isShown());
		activity.findViewById(R.id.icon_calc).performClick();
		assertFalse(activity.findViewById(R.id.Keyboard).isShown());
		silent.close();
		App.waitLoaded(activity);
	}

	@Test
	public void noRatesWithoutNetworkShowsNoInternet() {
		App.stopRates();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = App.start().get();

		assertTrue(activity.findViewById(R.id.loader_nointernet).isShown());
		assertTrue(App.text(activity, R.id.loader_nointernet).startsWith("Нет подключения к интернету"));
	}

	@Test
	public void bankMissingFromTheJsonIsSkippedAlone() throws Exception {
		String json = new String(Files.readAllBytes(App.rates.toPath()), "UTF-8");
		// Before start, every quoted occurrence of that bank's id in the served file is replaced
		// by another id, so the JSON no longer matches that bank.
		Files.write(App.rates.toPath(), json.replace("\"B684721D1F444335B33F2964DF5AEA65\"", "\"00000000000000000000000000000000\"").getBytes("UTF-8"));
		MainActivity activity = App.start().get();

		for (Bank bank : activity.getBanks()) {
			// The bank matched by name here is the one whose id was replaced. Its getKurs(1, 0)
			// must be 0, while every other bank keeps a positive value, so one unmatched bank does
			// not stop the rest. Clicking it selects it.
			if (bank.getName().equals("Codru Bank")) {
				assertEquals(0f, bank.getKurs(1, 0), 0f);
				bank.getView().performClick();
			} else {
				assertTrue(bank.getName(), bank.getKurs(1, 0) > 0);
			}
		}
		// With the selected bank lacking values, its rows show "-" instead of a number.
		assertEquals("-", App.text(activity, R.id.prodaet_usd));
		assertEquals("-", App.text(activity, R.id.pokupaet_eur));
	}
}
