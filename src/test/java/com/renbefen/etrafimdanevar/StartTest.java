/*
 * Covers the app's start. The splash screen fills Store, registers location tracking and opens the
 * category list, and this also works on a CDMA phone. The server's update alert appears once and
 * its button opens the update address. When the server can't be reached, an alert is shown and the
 * app closes. When the server rejects the request, a different alert is shown.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import java.net.ServerSocket;

import launcher.AppLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class StartTest extends AppHarness {

	@Test
	public void startTracksLocationFetchesAllAndOpensCategories() throws Exception {
		Activity home = launch();

		assertTrue(home instanceof CategoriesActivity);
		assertEquals(4, rows(home, R.id.categoryList));
		assertEquals("Restoranlar", row(home, R.id.categoryList, 0));
		// Before the categories screen is reached, start has already filled Store with category
		// icons, cities with their icons, and the events.
		assertNotNull(Store.categoryMap.get(55).bitmap);
		assertEquals("Ankara", Store.cityList.get(1).name);
		assertNotNull(Store.cityList.get(1).bitmap);
		assertEquals(2, Store.eventList.size());
		// Both the GPS and the network provider must have a Tracker as their first listener, so a
		// fix from either one reaches Store.
		ShadowLocationManager locations = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0) instanceof Tracker);
		assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).get(0) instanceof Tracker);
	}

	@Test
	public void aCdmaPhoneStartsToo() throws Exception {
		// A CdmaCellLocation is not a GsmCellLocation, so this checks that start copes with the
		// other kind of cell location.
		shadowOf((TelephonyManager) AppLauncher.app().getSystemService(Context.TELEPHONY_SERVICE))
				.setCellLocation(new CdmaCellLocation());

		assertTrue(launch() instanceof CategoriesActivity);
	}

	@Test
	public void serverAlertIsShownOnceAndOkOpensTheUpdateUrl() throws Exception {
		launch();
		// The dialog is kept so the end of the test can check that no second alert replaces it.
		AlertDialog dialog = dialog();
		assertEquals("Yeni sürüm çıktı, güncellemek ister misiniz?", alert());

		// The neutral button is the update button, and it opens the update address with
		// ACTION_VIEW.
		after(() -> dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		Intent view = nextIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://places-api.example/update", view.getDataString());

		assertNull(Store.result);
		// Starting the categories screen again must show no new dialog: the latest dialog is still
		// the first one, so the alert appears only once.
		Robolectric.buildActivity(CategoriesActivity.class).setup();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutServerTheAppSaysSoAndCloses() throws Exception {
		// https.proxyPort is the port through which the app's HTTPS requests reach the server. It
		// is restored in finally so that later tests connect again.
		String port = System.getProperty("https.proxyPort");
		// Binding port 0 picks a free port. Closing the socket right away leaves that port with
		// nothing listening, so the app's connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// next returns null when a dialog is shown rather than an activity, here the
			// no-connection alert.
			assertNull(AppLauncher.next(null));
			assertEquals(string(R.string.splash_no_connection), alert());

			dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			// After the alert's button, the splash activity must be finishing, which means the app
			// closes.
			await(splash::isFinishing);
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	@Test
	public void serverErrorAtStartShowsInitError() throws Exception {
		// a position off the earth is a request the server cannot read
		Store.locationAvailable = true;
		// 95000000 microdegrees is 95 degrees, past the 90-degree limit. The server's position
		// check rejects it with status 400, and the app shows the init error.
		Store.latitude = 95000000;

		Robolectric.buildActivity(SplashActivity.class).setup();
		assertNull(AppLauncher.next(null));
		assertEquals(string(R.string.splash_init_error), alert());
	}
}
