/*
 * Follows one event from the events list to its details, its map, the popup that a tap on its pin
 * shows, and the map details screen that the popup's more button opens.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EventsTest extends AppHarness {

	@Test
	public void eventDetailsThenTheMapItsPopupAndTheMapDetails() throws Exception {
		Activity events = pick(launch(), R.id.categoryList, 3);

		Activity details = pick(events, R.id.eventsList, 0);
		assertTrue(details instanceof EventDetailsActivity);
		assertEquals("Caz Festivali", text(details, R.id.eventDetailsTitle));
		assertEquals("Açılış konseri", text(details, R.id.eventDetailsDescription));
		assertEquals("Harbiye Açıkhava Tiyatrosu", text(details, R.id.eventDetailsAddress));
		assertEquals("01.07.2011 21:00", text(details, R.id.eventDetailsDate));
		assertEquals("50 TL", text(details, R.id.eventDetailsTicket));
		// These layout checks are shared with PlaceDetailsTest.
		PlaceDetailsTest.besideIcon(details, R.id.placeIconName, R.id.eventDetailsTitle);
		PlaceDetailsTest.besideIcon(details, R.id.placeIconAddress, R.id.eventDetailsAddress);

		Activity map = click(details, R.id.eventDetailsShowOnMapButton);
		assertTrue(map instanceof ShowEventOnMapActivity);
		assertEquals("Caz Festivali", text(map, R.id.SelectedPlacetext));
		// The map centres on the event's own latitude.
		assertEquals(41036000, map(map).getMapCenter().getLatitudeE6());

		// The tap lands on the event's pin; null because it shows a popup dialog, not a screen.
		assertNull(tap(map(map), 41036000, 28985000));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Caz Festivali", shadowOf(popup).getTitle());
		assertEquals("Harbiye Açıkhava Tiyatrosu", ((TextView) popup.findViewById(R.id.map_place_details_text)).getText());

		// The popup's more button opens the map details screen, which is checked for the same
		// title and address.
		Activity mapDetails = after(() -> popup.findViewById(R.id.more).performClick());
		assertTrue(mapDetails instanceof MapEventDetailsActivity);
		assertEquals("Caz Festivali", text(mapDetails, R.id.map_placeNameText));
		assertEquals("Harbiye Açıkhava Tiyatrosu", text(mapDetails, R.id.map_placeAddressText));
	}
}
