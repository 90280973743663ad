/*
 * Drives MainActivity under Robolectric into the map window while the App rule serves the rates.
 * The answer helper delivers permission results through Activity's own dispatch path, and the map
 * view and its two overlays are read by reflection. Taps and drags go in as synthetic touch
 * events. Each test starts a fresh activity and then checks category switching, grouping by zoom,
 * the point bubble, the location fix, the bounds, and refused permissions.
 */
package md.point.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.Projection;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The map and its categories, the point bubble and locate me, on the README's start
 * screen (a 720 x 1280 phone: point markers 57 px wide).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapTest {

	/**
	 * These are in the order the request lists them. answer pairs its results with them by
	 * position, so the results G, D, G deny only coarse location.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE };
	private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;
	/**
	 * The expected start centre. The tests accept any centre within 25 of it, as measured by
	 * GeoPoint.distanceTo.
	 */
	private static final GeoPoint CHISINAU = new GeoPoint(47.025611, 28.833854);

	@Rule
	public final ExternalResource rates = App.rates();

	@Test
	public void mapOpensOnChisinauAndEachCategoryShowsItsPointsGroupedUntilZoomedIn() {
		MainActivity activity = App.start().get();
		activity.findViewById(R.id.icon_settings).performClick();
		activity.findViewById(R.id.layout_zoomoptions).performClick();
		activity.findViewById(R.id.icon_map).performClick();
		// The first press of icon_map only asks for permissions, so the map window stays hidden
		// until the answer comes.
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
		assertFalse(activity.findViewById(R.id.window_map).isShown());
		// Permissions are granted at the application level as well as in the delivered answer, so
		// both agree.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		answer(activity, G, G, G);

		BoundedMapView map = map(activity);
		assertTrue(activity.findViewById(R.id.window_map).isShown());
		assertTrue(activity.findViewById(R.id.layout_zoombuttons).isShown());
		assertEquals(13, map.getZoomLevel());
		assertTrue(centre(map).distanceTo(CHISINAU) < 25);
		ViewGroup rows = activity.findViewById(R.id.layout_map_categories);
		// Rows: 0 banks and exchanges (chosen at start), 1 exchanges, 2 ATMs, 3 terminals, 4 Codru Bank.
		int[] order = { 1, 2, 3, 4, 0 };
		// Four labels start with a space; the Codru Bank row's label does not.
		String[] labels = { " ТОЛЬКО ОБМЕННЫЕ ПУНКТЫ", " БАНКОМАТЫ", " ПЛАТЁЖНЫЕ ТЕРМИНАЛЫ", "CODRU BANK", " БАНКИ И ОБМЕННЫЕ ПУНКТЫ" };
		// Points and groups at zoom 13, then at 15.
		int[][] markers = { { 6, 1, 7, 1 }, { 6, 3, 10, 1 }, { 6, 2, 8, 1 }, { 3, 1, 5, 1 }, { 7, 4, 15, 2 } };
		// Each pass opens the dropdown and picks a row. It checks that only that row has a
		// right-hand drawable, then counts markers at zoom 13. Two zoom-ins then reach 15, and two
		// zoom-outs return to 13 so the next category starts from the same level. Example:
		// exchanges show 6 points plus 1 group at 13, and 7 plus 1 at 15.
		for (int k = 0; k < order.length; k++) {
			activity.findViewById(R.id.btn_dropdown_map).performClick();
			assertTrue(activity.findViewById(R.id.scroll_map_categories).isShown());
			rows.getChildAt(order[k]).performClick();
			assertFalse(activity.findViewById(R.id.scroll_map_categories).isShown());
			assertEquals(labels[k], App.text(activity, R.id.btn_dropdown_map));
			// The loop stops before the last child, so that child is never checked.
			for (int i = 0; i < rows.getChildCount() - 1; i++)
				assertEquals("row " + i, i == order[k], ((TextView) rows.getChildAt(i)).getCompoundDrawables()[2] != null);
			// Points and groups are joined into one string so a failure shows both counts.
			assertEquals(labels[k], markers[k][0] + "+" + markers[k][1], points(map).size() + "+" + groups(map).size());
			zoom(activity, 0);
			zoom(activity, 0);
			assertEquals(labels[k], markers[k][2] + "+" + markers[k][3], points(map).size() + "+" + groups(map).size());
			zoom(activity, 1);
			zoom(activity, 1);
		}
	}

	@Test
	public void onceLocationIsGrantedIconMapOpensTheMapWithoutAskingAgain() {
		// openMap grants everything, so the location permission is already held before the map is
		// left.
		MainActivity activity = openMap();
		PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		App.key(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(activity.findViewById(R.id.window_map).isShown());

		App.click(activity, R.id.icon_map);
		// assertSame holds only if no new request was made after the map was reopened.
		assertSame(asked, shadowOf(activity).getLastRequestedPermission());
		assertTrue(activity.findViewById(R.id.window_map).isShown());
	}

	@Test
	public void mapOpenedFromOptionsWhileTheRatesStillLoadShowsTheMapWindow() throws Exception {
		// The silent proxy takes the download and never answers, so the loader keeps running while
		// the map opens.
		ServerSocket silent = App.silentRates();
		// App.start is not used here, since it waits for the loader to finish, which cannot happen
		// until the socket is closed.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu key brings up the options, where icon_map can be pressed.
		App.key(activity, KeyEvent.KEYCODE_MENU);
		activity.findViewById(R.id.icon_map).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		answer(activity, G, G, G);
		assertTrue(activity.findViewById(R.id.window_map).isShown());
		// Closing the socket ends the stalled download, so waitLoaded can return before the test
		// ends.
		silent.close();
		App.waitLoaded(activity);
	}

	@Test
	public void tappedPointShowsItsBubbleWhoseButtonsDialAndBrowseAndASecondTapClosesIt() {
		MainActivity activity = openMap();
		BoundedMapView map = map(activity);
		ExtendedOverlayItem item = item(map, "Casa de schimb Prut, Botanica");

		tap(map, item);
		View bubble = (View) activity.findViewById(R.id.bubble_title).getParent();
		assertEquals("Casa de schimb Prut, Botanica", App.text(activity, R.id.bubble_title));
		assertEquals("str. Sarmizegetusa 33", App.text(activity, R.id.bubble_address));
		// The expected text is 32 characters followed by "...".
		assertEquals("Круглосуточно, обмен USD, EUR, R...", App.text(activity, R.id.bubble_description));
		assertEquals("0(22) 521190", App.text(activity, R.id.bubble_phone));
		assertEquals("prutinvest.example", App.text(activity, R.id.bubble_site));
		// Centred on the point, a sixth of the screen above the marker's top (a phone).
		Point p = map.getProjection().toPixels(item.getPoint(), null);
		// The bubble's layout edges are shifted by the map's scroll before they are compared with
		// the projected point.
		assertEquals(p.x, (bubble.getLeft() + bubble.getRight()) / 2 - map.getScrollX());
		// If getScreenHeight returns 1280, the gap is 1280 / 6 = 213 px above the marker's top.
		assertEquals(p.y - item.getMarker().getHeight() - activity.getScreenHeight() / 6, bubble.getBottom() - map.getScrollY());

		activity.findViewById(R.id.bubble_phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Only digits are kept: "0(22) 521190" becomes 022521190.
		assertEquals("tel:022521190", dial.getDataString());
		activity.findViewById(R.id.bubble_site).performClick();
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://prutinvest.example/", site.getDataString());

		// Tapping the same marker again detaches the bubble view from the map.
		tap(map, item);
		assertNull(bubble.getParent());
	}

	@Test
	public void iconMapOnTheMapMovesItToTheLocationFix() {
		MainActivity activity = openMap();
		BoundedMapView map = map(activity);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(46.99);
		fix.setLongitude(28.86);
		fix.setTime(System.currentTimeMillis());
		// The fix reaches the location listeners, but the centre check below shows it does not
		// move an open map by itself.
		shadowOf(locationManager()).simulateLocation(fix);
		App.idle();
		assertTrue(centre(map).distanceTo(CHISINAU) < 25);

		// Pressing icon_map while the map is already shown is what recentres it on the latest fix.
		App.click(activity, R.id.icon_map);
		assertTrue(activity.findViewById(R.id.window_map).isShown());
		assertTrue(centre(map).distanceTo(new GeoPoint(46.99, 28.86)) < 25);
	}

	@Test
	public void categoriesAtTheMaximumZoomShowAllTheirObjectsUngrouped() {
		MainActivity activity = openMap();
		BoundedMapView map = map(activity);
		// Five zoom-ins from 13 reach 18, the level the next assert expects.
		for (int i = 0; i < 5; i++)
			zoom(activity, 0);
		assertEquals(18, map.getZoomLevel());
		ViewGroup rows = activity.findViewById(R.id.layout_map_categories);
		int[] order = { 1, 2, 3, 4, 0 };
		// Title patterns per category in the same order as the rows. The last category accepts
		// both banks and exchanges.
		String[] names = { "Casa de schimb .*", "Bancomat .*", "Terminal .*", ".*Codru.*", "(.* Bank, .*|Casa de schimb .*)" };
		int[] counts = { 9, 12, 10, 7, 20 };
		for (int k = 0; k < order.length; k++) {
			activity.findViewById(R.id.btn_dropdown_map).performClick();
			rows.getChildAt(order[k]).performClick();
			assertEquals(names[k], counts[k], points(map).size());
			// At zoom 18 no category shows any group.
			assertEquals(0, groups(map).size());
			for (ExtendedOverlayItem item : map.itemizedOverlayPoints.overlayItemList)
				assertTrue(item.getTitle(), item.getTitle().trim().matches(names[k]));
		}
	}

	@Test
	public void markersCloserThanTwoMarkerWidthsMergeIntoAGroupAtEveryZoomBelowTheMaximum() {
		MainActivity activity = openMap();
		BoundedMapView map = map(activity);
		// Zoom 18 is the starting point because there every point of the chosen category is shown
		// on its own, so "all" gets each point.
		for (int i = 0; i < 5; i++)
			zoom(activity, 0);
		List<GeoPoint> all = points(map);
		// The marker width in pixels, 57 on this screen per the class comment.
		int width = map.itemizedOverlayPoints.overlayItemList.get(0).getMarker().getWidth();
		int x = activity.getScreenWidth() / 2, y = activity.getScreenHeight() / 2;
		// Each pass zooms out one step first, so zoom names the level after the click, from 17
		// down to 13.
		for (int zoom = 17; zoom >= 13; zoom--) {
			zoom(activity, 1);
			Projection projection = map.getProjection();
			// The ground distance spanned by two marker widths at the screen centre; with 57 px
			// markers that is 114 px.
			int twoWidths = ((GeoPoint) projection.fromPixels(x - width, y)).distanceTo(projection.fromPixels(x + width, y));
			List<GeoPoint> shown = points(map);
			shown.addAll(groups(map));
			// No two shown markers, points and groups alike, may be closer than twoWidths.
			for (int i = 0; i < shown.size(); i++)
				for (int j = i + 1; j < shown.size(); j++)
					assertTrue("zoom " + zoom, shown.get(i).distanceTo(shown.get(j)) >= twoWidths);
			// Every original point must have a shown marker within twoWidths, so no point
			// disappears without a group near it.
			for (GeoPoint point : all) {
				int nearest = Integer.MAX_VALUE;
				for (GeoPoint marker : shown)
					nearest = Math.min(nearest, point.distanceTo(marker));
				assertTrue("zoom " + zoom + " " + point, nearest < twoWidths);
			}
		}
	}

	@Test
	public void bankPhonesDialWithoutBracketsAndSpacesSitesLoseWwwAndNoPhoneHidesTheButton() {
		MainActivity activity = openMap();
		BoundedMapView map = map(activity);
		activity.findViewById(R.id.btn_dropdown_map).performClick();
		((ViewGroup) activity.findViewById(R.id.layout_map_categories)).getChildAt(4).performClick();

		tap(map, item(map, "Codru Bank, filiala Buiucani"));
		// In this category the phone text starts with a space.
		assertEquals(" 0(22) 749012", App.text(activity, R.id.bubble_phone));
		assertEquals("codrubank.example", App.text(activity, R.id.bubble_site));
		activity.findViewById(R.id.bubble_phone).performClick();
		assertEquals("tel:022749012", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.bubble_site).performClick();
		assertEquals("http://codrubank.example/", shadowOf(activity).getNextStartedActivity().getDataString());

		tap(map, item(map, "Bancomat Codru, Centru"));
		assertEquals("Bancomat Codru, Centru", App.text(activity, R.id.bubble_title).trim());
		// The phone button of this ATM's bubble is hidden.
		assertFalse(activity.findViewById(R.id.bubble_phone).isShown());
	}

	@Test
	public void phoneWithoutASpaceAfterTheAreaCodeStaysAsStored() {
		MainActivity activity = App.start().get();
		// The row is written straight into the app's database file and closed before the map
		// opens. The ten values follow the objects columns: x_coord 47.3, y_coord 28.5, name,
		// address, phone, website, three descriptions, and category_id 1.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("data_money.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO objects VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);", new Object[] { 47.3, 28.5,
				"Codru Bank, filiala Orhei", "str. Vasile Mahu 1", "+373 22123456", "codrubank.example", "-", "-", "-", 1 });
		db.close();
		BoundedMapView map = map(openMap(activity));
		// "+373 22123456" has no space after an area code, so it stays unchanged. It is checked in
		// the default category and again after switching to row 4.
		assertEquals("+373 22123456", item(map, "Codru Bank, filiala Orhei").getSubDescription());

		activity.findViewById(R.id.btn_dropdown_map).performClick();
		((ViewGroup) activity.findViewById(R.id.layout_map_categories)).getChildAt(4).performClick();
		assertEquals("+373 22123456", item(map, "Codru Bank, filiala Orhei").getSubDescription());
	}

	@Test
	public void draggingStopsAtMoldovasBounds() {
		MainActivity activity = openMap();
		BoundedMapView map = map(activity);

		// A drag of 100000 px overshoots any bound. Moving the finger up and left clamps the
		// centre to 45.45 N, 30.14 E, and the opposite drag clamps it to 48.48 N, 26.59 E.
		drag(map, -100000, -100000);
		assertEquals(45.45, centre(map).getLatitude(), 0.001);
		assertEquals(30.14, centre(map).getLongitude(), 0.001);
		drag(map, 100000, 100000);
		assertEquals(48.48, centre(map).getLatitude(), 0.001);
		assertEquals(26.59, centre(map).getLongitude(), 0.001);
	}

	@Test
	public void refusedOrCancelledPermissionShowsAToastAndNoMap() {
		MainActivity activity = App.start().get();

		// One denied permission among three results is enough for the toast.
		pressIconMap(activity, G, D, G);
		assertEquals("please add Permission", ShadowToast.getTextOfLatestToast());
		// With no results answer delivers null data, which is a cancelled request; it too shows a
		// toast, as the count of two confirms.
		pressIconMap(activity);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(activity.findViewById(R.id.window_money).isShown());
		assertFalse(activity.findViewById(R.id.window_map).isShown());
	}

	@Test
	public void withoutAFixIconMapOffersTheLocationSettingsOnlyWhenGpsIsOff() {
		ActivityController<MainActivity> controller = App.start();
		MainActivity activity = openMap(controller.get());

		// With GPS enabled and no fix, pressing icon_map shows no dialog.
		App.click(activity, R.id.icon_map);
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		App.click(activity, R.id.icon_map);
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertEquals("Местоположение недоступно", ((TextView) message.findViewById(R.id.message1)).getText().toString());
		// Yes closes the message and starts the location source settings screen.
		message.findViewById(R.id.yes).performClick();
		assertFalse(message.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// The activity is registered as a GPS listener while open, and destroying it removes that
		// registration.
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(activity));
		controller.pause().stop().destroy();
		assertFalse(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(activity));
	}

	private static MainActivity openMap() {
		return openMap(App.start().get());
	}

	/** From the started app: options, zoom buttons on, then icon_map with every permission granted. */
	private static MainActivity openMap(MainActivity activity) {
		activity.findViewById(R.id.icon_settings).performClick();
		activity.findViewById(R.id.layout_zoomoptions).performClick();
		activity.findViewById(R.id.icon_map).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		answer(activity, G, G, G);
		return activity;
	}

	private static void pressIconMap(MainActivity activity, int... results) {
		activity.findViewById(R.id.icon_map).performClick();
		answer(activity, results);
	}

	/**
	 * The answer to the last permission request, delivered the way Android does it, which also
	 * ends the request (a new one while it is open is cancelled at once). No results: cancelled.
	 */
	private static void answer(MainActivity activity, int... results) {
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Null data stands for a cancelled request; otherwise the names come from the request
		// itself, so results only need to match its order.
		Intent data = results.length == 0 ? null : new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		// Activity's private dispatch method is called by reflection with the request's own code,
		// as the platform delivers it.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
				ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, data));
		// Idling runs whatever the result handler posted to the main looper.
		App.idle();
	}

	private static BoundedMapView map(MainActivity activity) {
		// BmapView is read by reflection because the test cannot reach the activity's field
		// directly.
		return (BoundedMapView) App.field(activity, "BmapView");
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static GeoPoint centre(BoundedMapView map) {
		// The centre is the geo point under the middle pixel of the view.
		return (GeoPoint) map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
	}

	/** Zoom button 0 (in) or 1 (out). */
	private static void zoom(MainActivity activity, int button) {
		((ViewGroup) activity.findViewById(R.id.layout_zoombuttons)).getChildAt(button).performClick();
		App.idle();
	}

	private static List<GeoPoint> points(BoundedMapView map) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i < map.itemizedOverlayPoints.size(); i++)
			points.add(map.itemizedOverlayPoints.getItem(i).getPoint());
		return points;
	}

	private static List<GeoPoint> groups(BoundedMapView map) {
		// The group overlay is read from a field that the map does not expose.
		MyItemizedOverlay<?> groups = (MyItemizedOverlay<?>) App.field(map, "itemizedOverlayGroups");
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i < groups.size(); i++)
			points.add(groups.getItem(i).getPoint());
		return points;
	}

	private static ExtendedOverlayItem item(BoundedMapView map, String title) {
		for (ExtendedOverlayItem item : map.itemizedOverlayPoints.overlayItemList)
			if (item.getTitle().trim().equals(title))
				return item;
		// Fails the test at once if no point has that title.
		throw new AssertionError("no point " + title);
	}

	/** A tap on the middle of the item's marker, whose bottom-centre sits on its point. */
	private static void tap(BoundedMapView map, ExtendedOverlayItem item) {
		Point p = map.getProjection().toPixels(item.getPoint(), null);
		// The down and up events land at the same pixel, so the map sees a tap and not a drag.
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - item.getMarker().getHeight() / 2);
		touch(map, MotionEvent.ACTION_UP, p.x, p.y - item.getMarker().getHeight() / 2);
	}

	private static void drag(BoundedMapView map, int dx, int dy) {
		int x = map.getWidth() / 2, y = map.getHeight() / 2;
		touch(map, MotionEvent.ACTION_DOWN, x, y);
		// A single move event covers the whole distance before the finger lifts.
		touch(map, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(map, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the 0 is the meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		App.idle();
	}
}
