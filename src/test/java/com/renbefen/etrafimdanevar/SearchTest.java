/*
 * Checks search from the home screen in two modes. With no location fix, the query matches places
 * anywhere, and the results open the map with either one place or all of them. After a fix is set,
 * only places around it are listed, and a search with no hits ends in an alert instead of a
 * screen.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;

public class SearchTest extends AppHarness {

	@Test
	public void withoutLocationSearchesEverywhereAndShowsResultsOnTheMap() throws Exception {
		Activity found = search(launch(), "otel");

		assertTrue(found instanceof SearchPlacesActivity);
		assertEquals("otel", text(found, R.id.searchplacestext));
		// A row shows the name, then the address on a second line only when the place has one. The
		// second hit has no address, so its row is the name alone.
		assertEquals(2, rows(found, R.id.searchplacesList));
		assertEquals("Pera Oteli\nMeşrutiyet Cd. 52, Beyoğlu", row(found, R.id.searchplacesList, 0));
		assertEquals("Kızılay Otel", row(found, R.id.searchplacesList, 1));

		// Picking a row maps only that place, and categoryIds carries its category, 3.
		Activity one = pick(found, R.id.searchplacesList, 1);
		ArrayList<?> places = (ArrayList<?>) one.getIntent().getSerializableExtra("places");
		assertEquals(1, places.size());
		assertEquals("Kızılay Otel", ((Place) places.get(0)).name);
		assertEquals(3, one.getIntent().getIntArrayExtra("categoryIds")[0]);

		// The map button sends every hit, here both hotels.
		Activity all = click(found, R.id.searchplacesMapButton);
		assertTrue(all instanceof ShowOnMapActivity);
		assertEquals(2, ((ArrayList<?>) all.getIntent().getSerializableExtra("places")).size());
	}

	@Test
	public void withLocationSearchesAroundTheUser() throws Exception {
		Activity home = launch();
		// The position is in microdegrees: 41030000 is 41.03 degrees latitude and 28980000 is
		// 28.98 degrees longitude.
		locate(41030000, 28980000);

		// Upper-case OTEL still matches, so case does not matter. Only one of the two hotels is
		// near the fix.
		Activity found = search(home, "OTEL");
		assertEquals(1, rows(found, R.id.searchplacesList));
		assertEquals("Pera Oteli\nMeşrutiyet Cd. 52, Beyoğlu", row(found, R.id.searchplacesList, 0));

		// With no hit, the search opens nothing and the noplaces alert is shown.
		assertNull(search(home, "müze"));
		assertEquals(string(R.string.noplaces), alert());
	}
}
