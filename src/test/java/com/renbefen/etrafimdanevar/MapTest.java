/*
 * Tests the map screen in three setups: all places around the user, one place reached with a
 * location fix, and one place of a town with no fix. It checks which bars show, the pin layers,
 * the fitted centre and span, what a tap on a pin opens, and the route and call intents.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MapTest extends AppHarness {

	@Test
	public void severalPlacesGetAPinEachAndTheUsersPinWithTheMapFitted() throws Exception {
		Activity home = launch();
		locate(41030000, 28980000);
		Activity map = click(AroundTest.around(home), R.id.aroundMapButton);

		assertEquals(View.VISIBLE, map.findViewById(R.id.MapShowBanner).getVisibility());
		assertEquals(View.INVISIBLE, map.findViewById(R.id.SelectedPlacetext).getVisibility());
		assertEquals(View.INVISIBLE, map.findViewById(R.id.RouteButton).getVisibility());
		MapView view = map(map);
		// Layer 0 holds the four place pins and layer 1 the user's pin, which tap tries first
		// because it is the top layer.
		assertEquals(2, view.getOverlays().size());
		assertEquals(4, ((ItemizedOverlay<?>) view.getOverlays().get(0)).size());
		assertEquals(1, ((ItemizedOverlay<?>) view.getOverlays().get(1)).size());
		// centred on the user; the larger span (lon 28975000 to 29005000), doubled
		assertEquals(41030000, view.getMapCenter().getLatitudeE6());
		assertEquals(28980000, view.getMapCenter().getLongitudeE6());
		// Both spans equal 60000, so the larger span sets the zoom in both directions.
		assertEquals(60000, view.getLatitudeSpan());
		assertEquals(60000, view.getLongitudeSpan());

		// A tap on the user's own position hits the user's pin, whose dialog title is the
		// you-are-here string.
		assertNull(tap(view, 41030000, 28980000));
		assertEquals(string(R.string.nowyouarehere), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void onePlaceNearTheUserShowsItsNameRoutePopupAndDetails() throws Exception {
		Activity home = launch();
		locate(41030000, 28980000);
		Activity map = pick(AroundTest.around(home), R.id.aroundList, 1);

		assertEquals("Hacı Abdullah Lokantası", text(map, R.id.SelectedPlacetext));
		assertEquals(View.INVISIBLE, map.findViewById(R.id.MapShowBanner).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.RouteButton).getVisibility());
		// Null since the route starts an outside intent; its saddr is the user at 41.03, 28.98 and
		// its daddr the place, both in degrees.
		assertNull(click(map, R.id.RouteButton));
		assertEquals("http://maps.google.com/maps?f=d&saddr=41.03,28.98&daddr=41.035,28.98", nextIntent().getDataString());

		assertNull(tap(map(map), 41035000, 28980000));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof MapPlaceDialog);
		assertEquals("Hacı Abdullah Lokantası", shadowOf(popup).getTitle());
		assertEquals("Sakızağacı Cd. 9/A, Beyoğlu", ((TextView) popup.findViewById(R.id.map_place_details_text)).getText());

		Activity details = after(() -> popup.findViewById(R.id.more).performClick());
		assertTrue(details instanceof MapPlaceDetailsActivity);
		assertEquals("Hacı Abdullah Lokantası", text(details, R.id.map_placeNameText));
		assertEquals("Sakızağacı Cd. 9/A, Beyoğlu", text(details, R.id.map_placeAddressText));
		assertEquals("0.56 km", text(details, R.id.map_placeDistanceText));
		assertEquals("+902122938561", text(details, R.id.map_placeTelText));
		// The call button first asks for confirmation in a dialog; only that dialog's positive
		// button starts ACTION_CALL.
		assertNull(click(details, R.id.map_placetelButton));
		after(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+902122938561", call.getDataString());
	}

	@Test
	public void onePlaceOfATownHasNoRouteNoUsersPinAndNoDistance() throws Exception {
		// No locate call comes before this, so the map has no user position.
		Activity map = click(PlaceDetailsTest.details(2, 2, 0), R.id.placeShowOnMapButton);

		assertEquals("Pera Oteli", text(map, R.id.SelectedPlacetext));
		assertEquals(View.INVISIBLE, map.findViewById(R.id.RouteButton).getVisibility());
		MapView view = map(map);
		// Without a user position there is only the place layer and no route button.
		assertEquals(1, view.getOverlays().size());
		assertEquals(41031000, view.getMapCenter().getLatitudeE6());
		// With no second point to fit, the span here is 6000.
		assertEquals(6000, view.getLatitudeSpan());

		assertNull(tap(view, 41031000, 28975000));
		Activity details = after(() -> ShadowDialog.getLatestDialog().findViewById(R.id.more).performClick());
		// An unknown distance hides its text; a missing phone shows the placeholder text and hides
		// the call button.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.map_placeDistanceText).getVisibility());
		assertEquals("Yok", text(details, R.id.map_placeTelText));
		assertEquals(View.INVISIBLE, details.findViewById(R.id.map_placetelButton).getVisibility());
	}
}
