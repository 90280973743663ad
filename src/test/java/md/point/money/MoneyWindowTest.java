/*
 * Starts the app before each test with rates served, then works the money window through clicks
 * and raw touch events. It chooses banks from the dropdown, types amounts on the keypad, and
 * switches between buy and sell. It also checks the best-rate banks, dashes for missing rates, the
 * national bank's trends, and layout sizes. The bank and touch helpers find a bank by name and
 * send a single down event.
 */
package md.point.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choose a bank, convert with the keypad, best rates. */
@RunWith(RobolectricTestRunner.class)
public class MoneyWindowTest {

	/**
	 * Set again before each test by start().
	 */
	private MainActivity activity;

	@Rule
	public final ExternalResource rates = App.rates();

	@Before
	public void start() {
		activity = App.start().get();
	}

	@Test
	public void chooseBanksFromTheDropdown() {
		activity.findViewById(R.id.btn_dropdown_banks).performClick();
		assertTrue(activity.findViewById(R.id.scroll_banks).isShown());
		Bank codru = bank("Codru Bank");
		codru.getView().performClick();

		assertFalse(activity.findViewById(R.id.scroll_banks).isShown());
		assertEquals(" CODRU BANK", App.text(activity, R.id.btn_dropdown_banks));
		// Element 2 is the right-hand drawable, the chosen bank's mark.
		assertNotNull(codru.getView().getCompoundDrawables()[2]);
		assertTrue(activity.findViewById(R.id.layout_pokupaet).isShown());
		// With Codru chosen, the buy/sell layout shows USD at 17.60 to buy and 17.79 to sell.
		assertEquals("17.60", App.text(activity, R.id.pokupaet_usd));
		assertEquals("17.79", App.text(activity, R.id.prodaet_usd));

		bank("Nistru Bank").getView().performClick();
		// Choosing another bank removes the mark from the previous one.
		assertNull(codru.getView().getCompoundDrawables()[2]);
		assertEquals("19.15", App.text(activity, R.id.pokupaet_eur));
		assertEquals("19.45", App.text(activity, R.id.prodaet_eur));
	}

	@Test
	public void typeAnAmountAndSwitchTheSide() {
		bank("Codru Bank").getView().performClick();
		touch(R.id.edit_usd);
		assertTrue(activity.findViewById(R.id.Keyboard).isShown());
		key(R.id.btn_2);
		key(R.id.btn_5);

		assertEquals("25", App.text(activity, R.id.edit_usd));
		// On the buy side, 25 × 17.60 = 440.00 MDL.
		assertEquals("440.00", App.text(activity, R.id.edit_mdl));
		assertEquals("22.56", App.text(activity, R.id.edit_eur));

		activity.findViewById(R.id.layout_prodaet).performClick();
		// layout_prodaet switches to the sell rate: 25 × 17.79 = 444.75.
		assertEquals("444.75", App.text(activity, R.id.edit_mdl));
		assertEquals("23.16", App.text(activity, R.id.edit_eur));

		activity.findViewById(R.id.icon_calc).performClick();
		App.idle();
		assertFalse(activity.findViewById(R.id.Keyboard).isShown());
		activity.findViewById(R.id.icon_calc).performClick();
		App.idle();
		assertTrue(activity.findViewById(R.id.Keyboard).isShown());
		// Reopening the keypad with icon_calc clears the field. A touch outside then closes it and
		// brings back 25.
		assertEquals("", App.text(activity, R.id.edit_usd));
		touch(R.id.window_money);
		assertFalse(activity.findViewById(R.id.Keyboard).isShown());
		assertEquals("25", App.text(activity, R.id.edit_usd));
	}

	@Test
	public void bestRatesForEurAndChooseTheBank() {
		touch(R.id.edit_eur);
		assertEquals("PRUT", App.text(activity, R.id.Buy_BankName));
		// Best rates are shown with three decimals.
		assertEquals("19.250", App.text(activity, R.id.Buy_Value));
		assertEquals("STEJAR", App.text(activity, R.id.Sell_BankName));
		assertEquals("19.420", App.text(activity, R.id.Sell_Value));

		// Clicking the best-seller's name selects that bank in the dropdown.
		activity.findViewById(R.id.Sell_BankName).performClick();
		assertEquals(" STEJAR BANK", App.text(activity, R.id.btn_dropdown_banks));
	}

	@Test
	public void bestSellSkipsZeroRates() {
		touch(R.id.edit_ron);
		assertEquals("VATRA", App.text(activity, R.id.Buy_BankName));
		assertEquals("STEJAR", App.text(activity, R.id.Sell_BankName));
		// The expected seller is the one chosen when zero sell rates are left out.
		assertEquals("3.850", App.text(activity, R.id.Sell_Value));
	}

	@Test
	public void keypadPointDecimalsAndBackspace() {
		touch(R.id.edit_usd);
		key(R.id.btn_1);
		key(R.id.btn_point);
		// A second point is ignored, and only two decimals are accepted, so the 7 after 1.00 is
		// dropped.
		assertEquals("1.", App.text(activity, R.id.edit_usd));
		key(R.id.btn_point);
		key(R.id.btn_0);
		assertEquals("1.0", App.text(activity, R.id.edit_usd));
		key(R.id.btn_0);
		assertEquals("1.00", App.text(activity, R.id.edit_usd));
		key(R.id.btn_7);
		assertEquals("1.00", App.text(activity, R.id.edit_usd));
		key(R.id.btn_backspace);
		// Two backspaces take 1.00 back to 1., and 5 gives 1.5.
		key(R.id.btn_backspace);
		key(R.id.btn_5);
		assertEquals("1.5", App.text(activity, R.id.edit_usd));
		key(R.id.btn_backspace);
		key(R.id.btn_backspace);
		key(R.id.btn_backspace);
		// Three more backspaces go 1.5 → 1. → 1 → 0, so an emptied field shows 0.
		assertEquals("0", App.text(activity, R.id.edit_usd));
	}

	@Test
	public void keypadStopsAtTheFieldLength() {
		touch(R.id.edit_usd);
		for (int i = 0; i < 30; i++)
			key(R.id.btn_9);
		int length = App.text(activity, R.id.edit_usd).length();
		int editLength = (Integer) App.field(activity, "EditLength");
		// One character of slack over EditLength is allowed.
		assertTrue(length >= editLength && length <= editLength + 1);
	}

	@Test
	public void longPressRepeatsTheKey() {
		touch(R.id.edit_usd);
		View key = activity.findViewById(R.id.btn_4);
		key.setPressed(true);
		// The key stays pressed for about 600 ms while the looper runs, so the repeat fires. After
		// release, another 300 ms must add nothing.
		key.performLongClick();
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			App.sleep(20);
			App.idle();
		}
		key.setPressed(false);
		App.sleep(300);
		App.idle();
		// Spaces are stripped before matching; at least three 4s are expected.
		assertTrue(App.text(activity, R.id.edit_usd).replace(" ", "").matches("444+"));
	}

	@Test
	public void missingRateShowsDash() {
		bank("Prut Invest Bank").getView().performClick();
		assertEquals("-", App.text(activity, R.id.prodaet_ron));
		assertEquals("-", App.text(activity, R.id.pokupaet_ron));
		assertEquals("-", App.text(activity, R.id.edit_ron));
		touch(R.id.edit_ron);
		// A field without a rate shows a dash and does not open the keypad.
		assertFalse(activity.findViewById(R.id.Keyboard).isShown());
	}

	@Test
	public void nationalBankShowsRateAndChange() {
		bank("Codru Bank").getView().performClick();
		bank("Banca Nationala a Moldovei").getView().performClick();
		// The national bank swaps the buy/sell layout for the rate layout. Its trend colours are
		// green_white for USD and black_white for EUR.
		assertTrue(activity.findViewById(R.id.layout_kurs).isShown());
		assertFalse(activity.findViewById(R.id.layout_pokupaet).isShown());
		assertEquals("19.35", App.text(activity, R.id.kurs_eur));
		int rising = ((TextView) activity.findViewById(R.id.trend_usd)).getCurrentTextColor();
		int falling = ((TextView) activity.findViewById(R.id.trend_eur)).getCurrentTextColor();
		assertEquals(activity.getResources().getColorStateList(R.color.green_white).getDefaultColor(), rising);
		assertEquals(activity.getResources().getColorStateList(R.color.black_white).getDefaultColor(), falling);
		// Returning to the national bank restores the 100 USD default conversion.
		assertEquals("1 771.25", App.text(activity, R.id.edit_mdl));
	}

	@Test
	public void flagsKeepTheirShape() {
		Drawable mdl = ((TextView) activity.findViewById(R.id.edit_mdl)).getCompoundDrawables()[0];
		Drawable usd = ((TextView) activity.findViewById(R.id.edit_usd)).getCompoundDrawables()[0];
		// Equal bounds mean both flags are drawn at the same size.
		assertEquals(mdl.getBounds(), usd.getBounds());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeArrowMatchesTheFieldRow() {
		touch(R.id.edit_eur);
		// In landscape the arrow shown for EUR is as tall as the EUR field.
		assertEquals(activity.findViewById(R.id.edit_eur).getLayoutParams().height,
				activity.findViewById(R.id.arrow_left).getLayoutParams().height);
	}

	private Bank bank(String name) {
		for (Bank bank : activity.getBanks())
			if (bank.getName().equals(name))
				return bank;
		// Fails with the missing bank's name.
		throw new AssertionError(name);
	}

	private void touch(int id) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, at (1, 1) inside the view; the tests rely on that alone to
		// open or close the keypad.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		App.idle();
	}

	private void key(int id) {
		// Unlike App.click this does not idle the looper, since the checks that follow need no
		// posted work.
		activity.findViewById(id).performClick();
	}
}
