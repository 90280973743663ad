/*
 * Starts the app against the served rates and waits for the loader. It then checks that the money
 * window opens with the national bank and shows a USD rate, its change, and a 100 USD conversion.
 */
package md.point.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, load today's rates from the rates server, money window with the first bank. */
@RunWith(RobolectricTestRunner.class)
public class LoadRatesTest {

	/**
	 * The rule starts the rates server before the test and stops it afterwards.
	 */
	@Rule
	public final ExternalResource rates = App.rates();

	@Test
	public void startDownloadsTheServedRatesAndShowsThem() {
		MainActivity activity = App.start().get();

		assertTrue(activity.findViewById(R.id.window_money).isShown());
		assertEquals("Конвертер валют", App.text(activity, R.id.screen_text));
		assertEquals(" BANCA NATIONALA A MOLDOVEI", App.text(activity, R.id.btn_dropdown_banks));
		// A rate of 17.7125 fits both values: it shows as 17.71 here, and 100 × 17.7125 = 1 771.25
		// below, grouped with a space.
		assertEquals("17.71", App.text(activity, R.id.kurs_usd));
		assertEquals("0.0123", App.text(activity, R.id.trend_usd));
		assertEquals("100", App.text(activity, R.id.edit_usd));
		assertEquals("1 771.25", App.text(activity, R.id.edit_mdl));
	}
}
