package md.point.money;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import example.rates.RatesServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the rates server replacement on a copy of stubs/rates.json, the app started as
 * Android starts it, and the main looper run until the loader thread ends.
 */
final class App {

	static RatesServer server;
	static File rates;

	/** Serves a fresh copy of the shipped rates file; tests may change the copy. */
	static void serveRates() throws Exception {
		rates = File.createTempFile("rates", ".json");
		rates.deleteOnExit();
		Files.copy(new File("stubs/rates.json").toPath(), rates.toPath(), StandardCopyOption.REPLACE_EXISTING);
		server = RatesServer.start(rates, 0);
		server.useAsHttpProxy();
	}

	/** The proxy keeps pointing at the closed port, so the rates server can't be reached. */
	static void stopRates() {
		if (server != null)
			server.stop();
	}

	/** Serves the rates around each test of a class that holds it as its @Rule. */
	static ExternalResource rates() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				serveRates();
			}

			@Override
			protected void after() {
				stopRates();
			}
		};
	}

	/** A server that takes the request and never answers: the loader waits in its download until it is closed. */
	static ServerSocket silentRates() throws IOException {
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		return silent;
	}

	static ActivityController<MainActivity> start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitLoaded(controller.get());
		return controller;
	}

	static void waitLoaded(MainActivity activity) {
		long end = System.currentTimeMillis() + 30000;
		do {
			idle();
			sleep(5);
		} while ((Boolean) field(activity, "AlreadyLoading") && System.currentTimeMillis() < end);
		idle();
	}

	static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void key(MainActivity activity, int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Object field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
