/*
 * Tests the paths from a category row. With a fix, the row leads to its places around the user
 * with distances; without one, it goes through a city, a town and their places without distances.
 * The events row goes straight to the events, and an info alert appears whenever a path ends
 * empty. Positions and names come from the data the test server serves.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;

public class CategoriesTest extends AppHarness {

	@Test
	public void categoryWithLocationListsItsPlacesAroundWithDistances() throws Exception {
		Activity home = launch();
		locate(41030000, 28980000);

		// With a fix, the category's spinner opens the nearby places; the same tap without one
		// goes through cities instead, as the next test shows.
		Activity places = pick(home, R.id.categoryList, 0);
		assertTrue(places instanceof CategoryPlacesActivity);
		assertEquals("Restoranlar", text(places, R.id.categoryplacestext));
		assertEquals(2, rows(places, R.id.categoryplacesList));
		assertEquals("Hacı Abdullah Lokantası\n0.56 km", row(places, R.id.categoryplacesList, 0));
		assertEquals("Beşiktaş Balıkçısı\n2.55 km", row(places, R.id.categoryplacesList, 1));

		Activity details = pick(places, R.id.categoryplacesList, 1);
		assertEquals("Beşiktaş Balıkçısı", text(details, R.id.placeDetailsName));
	}

	@Test
	public void categoryWithoutLocationGoesThroughCityAndTown() throws Exception {
		Activity cities = pick(launch(), R.id.categoryList, 0);
		assertTrue(cities instanceof CitiesActivity);
		assertEquals("Restoranlar", text(cities, R.id.citiestext));
		assertEquals("Ankara", row(cities, R.id.cityList, 1));

		Activity towns = pick(cities, R.id.cityList, 0);
		assertTrue(towns instanceof TownsActivity);
		assertEquals("İstanbul", text(towns, R.id.townstext));
		assertEquals(3, rows(towns, R.id.townsList));

		Activity places = pick(towns, R.id.townsList, 2);
		assertTrue(places instanceof PlacesActivity);
		assertEquals("Restoranlar", text(places, R.id.placestext));
		assertEquals("Beyoğlu İstanbul", text(places, R.id.placestext1));
		// no distance is known for places of a town
		assertEquals("Hacı Abdullah Lokantası", row(places, R.id.placesList, 0));

		assertEquals("Hacı Abdullah Lokantası", text(pick(places, R.id.placesList, 0), R.id.placeDetailsName));
	}

	@Test
	public void eventsCategoryOpensTheEvents() throws Exception {
		Activity events = pick(launch(), R.id.categoryList, 3);

		assertTrue(events instanceof EventsActivity);
		assertEquals("Etkinlikler", text(events, R.id.eventstext));
		assertEquals("Caz Festivali\n01.07.2011", row(events, R.id.eventsList, 0));
	}

	@Test
	public void nothingFoundIsToldInAnInfoAlert() throws Exception {
		Activity home = launch();
		Activity towns = pick(pick(home, R.id.categoryList, 1), R.id.cityList, 0);
		// The town at position 1, under the first city of the second category, has no places, so a
		// dialog takes the place of the next screen.
		assertNull(pick(towns, R.id.townsList, 1));
		assertEquals(string(R.string.noplaces), alert());

		// This position yields no places, so the category tap with a fix also ends in the alert.
		locate(38400000, 27100000);
		assertNull(pick(home, R.id.categoryList, 0));
		assertEquals(string(R.string.noplaces), alert());

		// Emptied directly in Store, since the events row reads Store.eventList on every tap.
		Store.eventList = new ArrayList<Event>();
		assertNull(pick(home, R.id.categoryList, 3));
		assertEquals(string(R.string.noevents), alert());
	}
}
