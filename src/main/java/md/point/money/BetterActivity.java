package md.point.money;

import android.app.Activity;

/**
 * Base of every activity of the app. Activity already has all that MainActivity overrides,
 * onRequestPermissionsResult included.
 */
public class BetterActivity extends Activity {
}
