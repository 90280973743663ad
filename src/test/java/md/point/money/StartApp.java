/*
 * Starts MainActivity once and prints what its screen shows. If the loader is shown, it prints the
 * loader's message; otherwise it prints the window title, the chosen bank, a six-row rates table,
 * each currency field and the best buy and sell offers. It then draws the decor view into a PNG.
 * Which pair of columns the table prints depends on which layout is shown.
 */
package md.point.money;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app started under Robolectric with the rates server replacement on
 * stubs/rates.json (none with -Drates=none), what the screen shows printed, target/start.png
 * written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * The order of the table rows and of the edit fields below. Index 0 is the header row of the
	 * table, so its label prints blank.
	 */
	private static final String[] CURRENCIES = { "MDL", "USD", "EUR", "UAH", "RUB", "RON" };

	@Test
	public void start() throws Exception {
		App.serveRates();
		// serveRates runs first so that -Drates=none can stop the server before the activity
		// starts, which sends the start down the loader path.
		if ("none".equals(System.getProperty("rates")))
			App.stopRates();
		MainActivity activity = App.start().get();

		if (activity.findViewById(R.id.window_loader).isShown()) {
			System.out.println("Window: loader, " + App.text(activity, R.id.loader_nointernet));
		} else {
			System.out.println("Window: " + App.text(activity, R.id.screen_text));
			System.out.println("Bank: " + App.text(activity, R.id.btn_dropdown_banks));
			// If the buy/sell layout is shown, its two columns are printed; otherwise the rate and
			// trend columns are. Both pairs are read by child index 0 to 5.
			boolean buySell = activity.findViewById(R.id.layout_pokupaet).isShown();
			ViewGroup left = (ViewGroup) activity.findViewById(buySell ? R.id.layout_pokupaet : R.id.layout_kurs);
			ViewGroup right = (ViewGroup) activity.findViewById(buySell ? R.id.layout_prodaet : R.id.layout_trend);
			for (int i = 0; i < 6; i++)
				System.out.printf("%-4s %-12s %-12s%n", i == 0 ? "" : CURRENCIES[i],
						((TextView) left.getChildAt(i)).getText(), ((TextView) right.getChildAt(i)).getText());
			int[] fields = { R.id.edit_mdl, R.id.edit_usd, R.id.edit_eur, R.id.edit_uah, R.id.edit_rub, R.id.edit_ron };
			for (int i = 0; i < 6; i++)
				System.out.println(CURRENCIES[i] + " field: " + App.text(activity, fields[i]));
			System.out.println("Best buy: " + App.text(activity, R.id.Buy_BankName) + " " + App.text(activity, R.id.Buy_Value)
					+ ", best sell: " + App.text(activity, R.id.Sell_BankName) + " " + App.text(activity, R.id.Sell_Value));
		}

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
		// produce real pixels for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
		// Stops the server started at the top of the test.
		App.stopRates();
	}
}
