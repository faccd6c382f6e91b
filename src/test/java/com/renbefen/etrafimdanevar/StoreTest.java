/*
 * Calls Store's populate methods directly, with no screen, and checks the lists and maps they fill
 * and the getters that look up the selected ids in them. Each populate call comes after the
 * selections or position it is expected to send: the city before towns, the category and town
 * before places, and the coordinates before the around calls. Missing optional fields are checked
 * as null, and distance and category as present or defaulted, depending on the call.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import launcher.AppLauncher;

import org.junit.Test;

public class StoreTest extends AppHarness {
	/**
	 * The Robolectric application serves as the Context that every populate call takes.
	 */
	final Context context = AppLauncher.app();

	@Test
	public void listsAndMapsAreFilledAndTheSelectionIsReadFromThem() throws Exception {
		Store.populateCategories(context);
		Store.populateCities(context);
		// Ids are server ids, not list positions: category 3 and city 6. The getters resolve them
		// only after the maps are filled.
		Store.selectedCategoryId = 3;
		Store.selectedCityId = 6;
		assertEquals("Oteller", Store.getSelectedCategory().name);
		assertEquals("Ankara", Store.getSelectedCity().name);

		Store.populateTowns(context);
		assertEquals(1, Store.townList.size());
		Store.selectedTownId = 4;
		assertEquals("Çankaya", Store.getSelectedTown().name);

		Store.populatePlaces(context);
		Store.selectedPlaceId = 7;
		Place place = Store.getSelectedPlace();
		// The selected place is the same object as the list's entry, so the list and the map share
		// Place instances.
		assertSame(Store.placeList.get(0), place);
		assertEquals("Kızılay Otel", place.name);
		// Absent optional fields come back as null, not as empty strings.
		assertNull(place.address);
		assertNull(place.tel);
		// Coordinates are microdegrees: 39920000 is 39.92 degrees.
		assertEquals(39920000, place.lat);
		assertEquals(32850000, place.lon);

		Store.populateEvents(context);
		Event event = Store.eventMap.get(2);
		assertEquals("Film Festivali", event.title);
		assertNull(event.address);
		assertEquals("19:30", event.time);
		assertEquals("05.04.2011", event.date);
		assertNull(event.ticket);
		assertEquals("Kısa filmler gösterimi", event.description);
		assertEquals(28978000, event.lon);
	}

	@Test
	public void searchAndAroundCallsReadDistanceAndCategoryWhereSent() throws Exception {
		Store.searchText = "otel";
		Store.populateSearchPlaces(context);
		// A plain search sends no position, so each hit's distance keeps -1, while its category is
		// filled in.
		assertEquals(2, Store.placeList.size());
		assertEquals(3, Store.placeMap.get(7).categoryId);
		assertEquals(-1, Store.placeMap.get(7).distance, 0);

		// The around calls use this stored position in microdegrees.
		Store.latitude = 41030000;
		Store.longitude = 28980000;
		Store.populateSearchPlacesAround(context);
		assertEquals(1, Store.placeList.size());
		// The distance is in kilometres with two decimals, here 0.43.
		assertEquals(0.43f, Store.placeMap.get(4).distance, 0);
		assertEquals(3, Store.placeMap.get(4).categoryId);

		Store.selectedCategoryId = 1;
		Store.populatePlacesAroundByCategory(context);
		assertEquals(2, Store.placeList.size());
		// Around by category, the distance is sent but the category is not, so categoryId keeps
		// its default of -1.
		assertEquals(2.55f, Store.placeList.get(1).distance, 0);
		assertEquals(-1, Store.placeList.get(1).categoryId);

		Store.populatePlacesAround(context);
		// All places around carry both the distance and the category.
		assertEquals(4, Store.placeList.size());
		assertEquals(2, Store.placeList.get(2).categoryId);
		assertEquals(0.93f, Store.placeList.get(2).distance, 0);
	}
}
