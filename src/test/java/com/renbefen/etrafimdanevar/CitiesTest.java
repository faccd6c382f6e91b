/*
 * Walks the cities menu path: city, then towns, then that town's categories, then its places. It
 * also checks that the events row of the town categories opens the events list.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class CitiesTest extends AppHarness {

	@Test
	public void cityLeadsToItsTownsThenTheTownsCategoriesAndPlaces() throws Exception {
		Activity cities = menu(launch(), Constants.MENU_CITIES);
		// The cities menu opens the second cities screen, not the one the categories path uses.
		assertTrue(cities instanceof CitiesActivity2);
		assertEquals("İstanbul", row(cities, R.id.cities2List, 0));

		Activity towns = pick(cities, R.id.cities2List, 0);
		assertTrue(towns instanceof TownsActivity2);
		assertEquals("İstanbul", text(towns, R.id.towns2text));
		assertEquals("Beyoğlu", row(towns, R.id.towns2List, 2));

		Activity categories = pick(towns, R.id.towns2List, 2);
		assertTrue(categories instanceof CategoriesActivity2);
		assertEquals("Beyoğlu İstanbul", text(categories, R.id.categories2text));

		Activity places = pick(categories, R.id.categories2List, 2);
		assertTrue(places instanceof PlacesActivity);
		assertEquals("Oteller", text(places, R.id.placestext));
		assertEquals("Pera Oteli", row(places, R.id.placesList, 0));

		// The same categories screen is used again after the places screen was opened from it.
		assertTrue(pick(categories, R.id.categories2List, 3) instanceof EventsActivity);
	}
}
