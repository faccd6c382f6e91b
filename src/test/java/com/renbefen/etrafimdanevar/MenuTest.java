/*
 * Tests the options menu shared by the section screens and the map screens. Each menu item opens
 * its section, Store.currentWay records that section, and the menu built next highlights it. The
 * map screens, built directly from intents, show the highlight of whatever section was current
 * when they were made.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import java.util.ArrayList;

import launcher.AppLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class MenuTest extends AppHarness {

	/** The menu's titles, the highlighted ones marked with a star. */
	static String menu(Activity activity) {
		// A RoboMenu lets the menu be built without showing it; the highlight is read from the
		// icon resource each item got.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			int icon = shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId();
			boolean highlighted = icon == R.drawable.categoriess || icon == R.drawable.citiess
					|| icon == R.drawable.searchs || icon == R.drawable.arounds;
			// A star follows each highlighted title, so "Kategoriler*" means the first item is
			// marked.
			items.append(menu.getItem(i).getTitle()).append(highlighted ? "* " : " ");
		}
		return items.toString().trim();
	}

	static Activity map(Class<? extends Activity> screen, Object place) {
		ArrayList<Object> places = new ArrayList<Object>();
		places.add(place);
		// The intent carries the categoryIds and places extras that the map screens read, with a
		// single place.
		return Robolectric.buildActivity(screen, new Intent(AppLauncher.app(), screen)
				.putExtra("categoryIds", new int[] { 55 }).putExtra("places", places)).setup().get();
	}

	@Test
	public void eachItemOpensItsSectionWhichIsThenHighlighted() throws Exception {
		Activity home = launch();
		assertEquals("Kategoriler* Şehirler Arama Etrafımda", menu(home));

		Activity cities = menu(home, Constants.MENU_CITIES);
		assertTrue(cities instanceof CitiesActivity2);
		assertEquals("Kategoriler Şehirler* Arama Etrafımda", menu(cities));

		Activity search = menu(cities, Constants.MENU_SEARCH);
		assertTrue(search instanceof SearchActivity);
		assertEquals("Kategoriler Şehirler Arama* Etrafımda", menu(search));

		assertNull(menu(search, Constants.MENU_AROUND));
		assertEquals(string(R.string.location_not_available), alert());
		locate(41030000, 28980000);
		Activity around = menu(search, Constants.MENU_AROUND);
		assertTrue(around instanceof AroundActivity);
		// Around sets the section to 3, and categories sets it back to 0, as
		// CategoriesActivity.onResume does.
		assertEquals(3, Store.currentWay);

		assertTrue(menu(search, Constants.MENU_CATEGORIES) instanceof CategoriesActivity);
		assertEquals(0, Store.currentWay);
	}

	@Test
	public void mapScreensHaveTheSameMenu() throws Exception {
		launch();
		// Set directly, so the place map's menu is built with the around section current.
		Store.currentWay = 3;
		Activity placeMap = map(ShowOnMapActivity.class, new Place());
		assertEquals("Kategoriler Şehirler Arama Etrafımda*", menu(placeMap));
		assertNull(menu(placeMap, Constants.MENU_AROUND));
		assertEquals(string(R.string.location_not_available), alert());
		assertTrue(menu(placeMap, Constants.MENU_CITIES) instanceof CitiesActivity2);

		Activity eventMap = map(ShowEventOnMapActivity.class, Store.eventList.get(0));
		// Cities is highlighted because the menu item opened just before set the section.
		assertEquals("Kategoriler Şehirler* Arama Etrafımda", menu(eventMap));
		assertTrue(menu(eventMap, Constants.MENU_SEARCH) instanceof SearchActivity);
		assertEquals(2, Store.currentWay);
	}
}
