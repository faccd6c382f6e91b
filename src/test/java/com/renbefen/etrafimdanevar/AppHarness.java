/*
 * Base class for the Robolectric app tests. Once per class it starts a PlacesServer on a free port
 * and publishes that port as https.proxyPort. Before each test it grants permissions and resets
 * the Store fields that tests change, and after each test it waits for the app's threads to go
 * idle. The static helpers act as a user would and hand back the next screen through
 * AppLauncher.next, and await lets tests poll for work the app does on its own threads.
 */
package com.renbefen.etrafimdanevar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import launcher.AppLauncher;
import placesserver.PlacesServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app against the places server stand-in, started here on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	static ServerSocket server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 asks for any free port, which the next line reads back.
		server = new PlacesServer(Paths.get("stubs/server/places.txt")).start(0);
		System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
	}

	@AfterClass
	public static void stopServer() throws IOException {
		server.close();
	}

	@Before
	public void installApp() throws Exception {
		AppLauncher.grantPermissions();
		// Store is static and outlives each test, so location, section and map flag are reset here
		// to the state of a fresh start.
		Store.locationAvailable = false;
		Store.currentWay = 0;
		Store.mapsShowMyLocation = false;
	}

	/**
	 * Closes the dialogs, then lets every looper, the app's own threads' too, finish its work. A
	 * thread that ends without looping (a spinner's that opened a screen) is not waited for.
	 */
	@After
	public void settle() throws InterruptedException {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			dialog.dismiss();
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			Thread thread = looper.getThread();
			// A non-main looper's thread may still be working. Waiting until it is inside
			// Looper.loop, or until it has ended, means its queue is ready to drain.
			if (looper != Looper.getMainLooper())
				await(() -> !thread.isAlive() || runs(thread, Looper.class, "loop"));
			// idleFor also runs messages posted with delays of up to one second.
			if (thread.isAlive())
				shadowOf(looper).idleFor(Duration.ofSeconds(1));
		}
	}

	/** Starts the app from its launcher activity and returns the first screen. */
	static Activity launch() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity home = AppLauncher.next(null);
		await(splash::isFinishing);
		return home;
	}

	/** Does what a user does and returns the screen the app opens, or null for a dialog. */
	static Activity after(Runnable action) throws Exception {
		// Taken before the action runs, so any dialog the action shows is not yet the latest when
		// this is read.
		Dialog shown = ShadowDialog.getLatestDialog();
		action.run();
		return AppLauncher.next(shown);
	}

	static Activity pick(Activity activity, int listId, int position) throws Exception {
		ListView list = (ListView) activity.findViewById(listId);
		// The row view is built fresh and the adapter's own item id is passed, so listeners get
		// the same id as from a real tap, for example a category id.
		return after(() -> list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position)));
	}

	static Activity click(Activity activity, int viewId) throws Exception {
		return after(() -> activity.findViewById(viewId).performClick());
	}

	static Activity menu(Activity activity, int itemId) throws Exception {
		return after(() -> shadowOf(activity).clickMenuItem(itemId));
	}

	/** The texts of one list row, one a line. */
	static String row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		StringBuilder out = new StringBuilder();
		AppLauncher.texts(list.getAdapter().getView(position, null, list), out);
		// trim drops the break that an empty text leaves at the end, so a place without a distance
		// reads as its name alone.
		return out.toString().trim();
	}

	static int rows(Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
	}

	static Activity search(Activity home, String text) throws Exception {
		Activity search = menu(home, Constants.MENU_SEARCH);
		((EditText) search.findViewById(R.id.entry)).setText(text);
		return click(search, R.id.ok);
	}

	static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String alert() {
		return dialog().isShowing() ? shadowOf(dialog()).getMessage().toString() : null;
	}

	static String string(int id) {
		return AppLauncher.app().getString(id);
	}

	static Intent nextIntent() {
		return shadowOf(AppLauncher.app()).getNextStartedActivity();
	}

	/** A GPS fix reaching the Tracker that the app registered at start. */
	static void locate(int latE6, int lonE6) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// E6 values are millionths of a degree: 41030000 becomes 41.03.
		location.setLatitude(latE6 / 1E6);
		location.setLongitude(lonE6 / 1E6);
		// A new Tracker is used, so whatever onLocationChanged records must be shared with the
		// Tracker the app registered.
		new Tracker().onLocationChanged(location);
	}

	/** The map, once the screen has put its pins and fitted centre and zoom. */
	static MapView map(Activity activity) throws InterruptedException {
		MapView map = (MapView) activity.findViewById(R.id.mapview);
		await(() -> map.getMapCenter() != null);
		return map;
	}

	/** A tap on the map at a point: the topmost layer with a pin there takes it. */
	static Activity tap(MapView map, int latE6, int lonE6) throws Exception {
		return after(() -> {
			// Iterates from the last overlay, the one drawn on top, and stops at the first onTap
			// that returns true.
			for (int i = map.getOverlays().size() - 1; i >= 0; i--)
				if (map.getOverlays().get(i).onTap(new GeoPoint(latE6, lonE6), map))
					return;
		});
	}

	/** Does what a user does on the latest alert, on the thread that shows it, as a device does; returns that thread. */
	static Thread onAlertThread(Runnable action) throws InterruptedException {
		View decor = dialog().getWindow().getDecorView();
		// The handler exists only once the decor view is attached, which happens on the thread
		// that shows the dialog.
		await(() -> decor.getHandler() != null);
		Thread thread = decor.getHandler().getLooper().getThread();
		decor.post(action);
		return thread;
	}

	/** The threads that run a spinner's work (BaseProgress.run). */
	static Set<Thread> spinnerThreads() {
		// This is a snapshot: threads may start or end right after it is taken.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> runs(thread, BaseProgress.class, "run"))
				.collect(Collectors.toSet());
	}

	/** Whether the thread is now inside the method. */
	static boolean runs(Thread thread, Class<?> type, String method) {
		return Arrays.stream(thread.getStackTrace())
				.anyMatch(frame -> frame.getClassName().equals(type.getName()) && frame.getMethodName().equals(method));
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms, at most 500 times (about five seconds), then checks once more before
		// failing.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
