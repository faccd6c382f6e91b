/*
 * Walks the app from the category list through İstanbul and a town to one place, then checks the
 * place's details screen: its texts, the category icon, and that each text sits to the right of
 * its icon. It also checks the two buttons on that screen. The call button asks for confirmation
 * before dialling, and the map button passes the place and its category to the map screen. Rows
 * are picked by index, so each expected name depends on the order in which the lists come back.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;

public class PlaceDetailsTest extends AppHarness {

	/** Categories, city İstanbul, then the town at townRow and the place at placeRow. */
	static Activity details(int categoryRow, int townRow, int placeRow) throws Exception {
		// The four picks follow the app's screen order. Each pick works on the activity the
		// previous one opened: categories, then cities, then towns, then places.
		Activity towns = pick(pick(launch(), R.id.categoryList, categoryRow), R.id.cityList, 0);
		return pick(pick(towns, R.id.townsList, townRow), R.id.placesList, placeRow);
	}

	/** Each view has a width and sits on the first screen, on the icon's row, right of the icon. */
	static void besideIcon(Activity screen, int iconId, int... viewIds) {
		// getLocationInWindow writes x and then y into a two-element array. The view array is
		// reused for every id in the loop.
		int[] icon = new int[2], view = new int[2];
		screen.findViewById(iconId).getLocationInWindow(icon);
		for (int id : viewIds) {
			View shown = screen.findViewById(id);
			shown.getLocationInWindow(view);
			assertTrue(shown.getWidth() > 0);
			// An equal top y puts the view on the icon's row. A view taller or shorter than the
			// icon still passes.
			assertEquals(icon[1], view[1]);
			// The left edge must be at or past the icon's right edge. For example, an icon at x 10
			// with width 48 needs the view to start at x 58 or more.
			assertTrue(view[0] >= icon[0] + screen.findViewById(iconId).getWidth());
			// A bottom edge within the decor view's height keeps the view on the first screen, so
			// it is visible without scrolling.
			assertTrue(view[1] + shown.getHeight() <= screen.getWindow().getDecorView().getHeight());
		}
	}

	@Test
	public void detailsShowThePlaceAndTheCallButtonDialsAfterAsking() throws Exception {
		// First category, first city, third town, first place in each list.
		Activity details = details(0, 2, 0);
		assertEquals("Hacı Abdullah Lokantası", text(details, R.id.placeDetailsName));
		assertEquals("Sakızağacı Cd. 9/A, Beyoğlu", text(details, R.id.placeDetailsAddress));
		assertEquals("+902122938561", text(details, R.id.placeDetailsTel));
		// assertSame requires the very bitmap that Store holds for category 1, not an equal copy.
		assertSame(Store.categoryMap.get(1).bitmap,
				((BitmapDrawable) ((ImageView) details.findViewById(R.id.placeIconName)).getDrawable()).getBitmap());
		besideIcon(details, R.id.placeIconName, R.id.placeDetailsName);
		besideIcon(details, R.id.placeIconAddress, R.id.placeDetailsAddress);
		// The call button shares the phone row with the number, so it is checked against the same
		// icon.
		besideIcon(details, R.id.placeIconTel, R.id.placeDetailsTel, R.id.placetelButton);

		// The click must open no activity. A confirmation alert is expected instead, so nothing is
		// dialled before the user agrees.
		assertNull(click(details, R.id.placetelButton));
		assertEquals(string(R.string.call_confirmation), alert());
		after(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// ACTION_CALL places the call directly, unlike ACTION_DIAL, which only opens the dialer.
		// The tel: URI carries the number exactly as shown, including its plus sign.
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+902122938561", call.getDataString());

		// The map screen gets the places as a serializable list extra and their categories as a
		// parallel int array. Here the first entries are the shown place and category 1.
		Activity map = click(details, R.id.placeShowOnMapButton);
		assertTrue(map instanceof ShowOnMapActivity);
		ArrayList<?> places = (ArrayList<?>) map.getIntent().getSerializableExtra("places");
		assertEquals("Hacı Abdullah Lokantası", ((Place) places.get(0)).name);
		assertEquals(1, map.getIntent().getIntArrayExtra("categoryIds")[0]);
	}

	@Test
	public void placeWithoutPhoneSaysYokAndHidesTheCallButton() throws Exception {
		// The first town's first place has no phone number.
		Activity details = details(0, 0, 0);

		assertEquals("Beşiktaş Balıkçısı", text(details, R.id.placeDetailsName));
		// An absent phone is shown as the text Yok rather than as an empty row.
		assertEquals("Yok", text(details, R.id.placeDetailsTel));
		// INVISIBLE, not GONE: the hidden button still takes its space, so the phone row keeps its
		// layout.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.placetelButton).getVisibility());
	}
}
