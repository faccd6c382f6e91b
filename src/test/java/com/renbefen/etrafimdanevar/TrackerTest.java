/*
 * Feeds Tracker fixes directly and checks what it writes into Store. A fix's degrees are stored as
 * integer microdegrees, and once a GPS fix has come, later network fixes no longer change the
 * position.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;

public class TrackerTest extends AppHarness {

	static Location fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	@Test
	public void fixesAreKeptInMicrodegreesAndNetworkFixesAreIgnoredAfterGps() {
		Tracker tracker = new Tracker();
		// Degrees are scaled by a million into ints, keeping six decimal places: 41.0312345 gives
		// 41031234 and 28.9754321 gives 28975432.
		tracker.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 41.0312345, 28.9754321));
		assertTrue(Store.locationAvailable);
		assertEquals(41031234, Store.latitude);
		assertEquals(28975432, Store.longitude);

		tracker.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 41.05, 29.01));
		// This network fix comes after a GPS fix, so Store keeps the GPS position of 41.05 and
		// 29.01.
		tracker.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 40.0, 30.0));
		assertEquals(41050000, Store.latitude);
		assertEquals(29010000, Store.longitude);
	}
}
