/*
 * Shows a list of places from the launching intent as pins on a Google map, with the device
 * position as a second overlay when allowed, and offers a directions link when a single place is
 * shown. onCreate reads the places and category ids from the intent extras and sets up the banner,
 * name label and route button. It then hands overlay building to run() on the UI thread, where the
 * bounding box of all points sets the centre and zoom. The options menu and the lifecycle methods
 * read and write the shared Store.currentWay selector, which other screens also set.
 */
package com.renbefen.etrafimdanevar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class ShowOnMapActivity extends MapActivity implements Runnable,
		View.OnClickListener {
	/**
	 * Height of the bounding box of all shown points in microdegrees, filled in by run() and then
	 * raised to a floor.
	 */
	private int latspan;
	/**
	 * Width of the same bounding box in microdegrees.
	 */
	private int lonspan;
	ArrayList<Place> places;
	private MapView mapView;
	/**
	 * Category id for each place, matched to places by index and passed to both overlays.
	 */
	private int[] categoryIds;

	/**
	 * Store.currentWay as captured at the last pause; -1 means the activity has not been paused
	 * yet.
	 */
	int lastCurrentWay = -1;
	
	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; the map here never draws a route.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem categories = menu.add(Menu.NONE, Constants.MENU_CATEGORIES, 0, getResources().getString(
				R.string.categories));
		MenuItem cities = menu.add(Menu.NONE, Constants.MENU_CITIES, 0,
				getResources().getString(R.string.cities));
		MenuItem search = menu.add(Menu.NONE, Constants.MENU_SEARCH, 0,
				getResources().getString(R.string.search));
		MenuItem around = menu.add(Menu.NONE, Constants.MENU_AROUND, 0,
				getResources().getString(R.string.around));

		// The entry for the current Store.currentWay gets a different drawable, whose name ends in
		// an extra s. Any other value leaves all four items without icons.
		switch (Store.currentWay) {
		case 0:
			categories.setIcon(R.drawable.categoriess);
			cities.setIcon(R.drawable.cities);
			search.setIcon(R.drawable.search);
			around.setIcon(R.drawable.around);
			break;
		case 1:
			categories.setIcon(R.drawable.categories);
			cities.setIcon(R.drawable.citiess);
			search.setIcon(R.drawable.search);
			around.setIcon(R.drawable.around);
			break;
		case 2:
			categories.setIcon(R.drawable.categories);
			cities.setIcon(R.drawable.cities);
			search.setIcon(R.drawable.searchs);
			around.setIcon(R.drawable.around);
			break;
		case 3:
			categories.setIcon(R.drawable.categories);
			cities.setIcon(R.drawable.cities);
			search.setIcon(R.drawable.search);
			around.setIcon(R.drawable.arounds);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Each navigation entry starts its screen and then records the chosen way in
		// Store.currentWay. Unknown ids return false so the framework can handle them.
		switch (item.getItemId()) {
		case Constants.MENU_CATEGORIES:
			i = new Intent(this, CategoriesActivity.class);
			startActivity(i);
			Store.currentWay = 0;
			return true;
		case Constants.MENU_CITIES:
			i = new Intent(this, CitiesActivity2.class);
			startActivity(i);
			Store.currentWay = 1;
			return true;
		case Constants.MENU_SEARCH:
			i = new Intent(this, SearchActivity.class);
			startActivity(i);
			Store.currentWay = 2;
			return true;
		case Constants.MENU_AROUND:
			// The around screen opens only after a location fix has been stored; otherwise an
			// error alert appears and the item still counts as handled.
			if (Store.locationAvailable) {
				i = new Intent(this, AroundActivity.class);
				startActivity(i);
				Store.currentWay = 3;
			} else
				Store.giveMeErrorAlert(this, R.string.location_not_available)
						.show();
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showonmap);
		Bundle bundle = this.getIntent().getExtras();
		// Both extras must be present, because the places list and the id array are used right
		// away.
		categoryIds = bundle.getIntArray("categoryIds");
		places = (ArrayList<Place>) bundle.getSerializable("places");
		Log.d("", "categoryIds came into ShowOnMap are: ");
		// Logs one category id per place, so categoryIds must be at least as long as places.
		for (int i = 0; i < places.size(); i++)
			Log.d("", categoryIds[i] + ",");

		ImageView ivMap = (ImageView) findViewById(R.id.MapShowBanner);
		Button buttonMap = (Button) findViewById(R.id.RouteButton);
		buttonMap.setOnClickListener(this);

		TextView tvMap = (TextView) findViewById(R.id.SelectedPlacetext);
		// Several places show the banner image. A single place shows its name instead, and the
		// route button appears only when a stored location may be shown on maps. places must not
		// be empty, since get(0) is read here.
		if (places.size() > 1) {
			ivMap.setVisibility(View.VISIBLE);
			tvMap.setVisibility(View.INVISIBLE);
			buttonMap.setVisibility(View.INVISIBLE);
		} else {
			tvMap.setText(places.get(0).name);
			ivMap.setVisibility(View.INVISIBLE);
			tvMap.setVisibility(View.VISIBLE);
			if (Store.locationAvailable && Store.mapsShowMyLocation)
				buttonMap.setVisibility(View.VISIBLE);
			else
				buttonMap.setVisibility(View.INVISIBLE);
		}

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		// run() builds the overlays and sets the centre and zoom, on the UI thread that owns the map.
		runOnUiThread(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Restores the way this screen had when it was paused, because other screens may have
		// overwritten the shared value. Before the first pause the stored value is left as it is.
		if (lastCurrentWay != -1)
			Store.currentWay = lastCurrentWay;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Saved here so onResume can put it back.
		lastCurrentWay = Store.currentWay;
	}
	
	public void run() {
		// Stays null unless a fix is stored and the maps setting allows showing it.
		GeoPoint myLocation = null;
		if (Store.locationAvailable && Store.mapsShowMyLocation) {
			Log.d("", "my location is available");
			myLocation = new GeoPoint(Store.latitude, Store.longitude);
		}

		ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

		// Each extreme starts at the opposite integer limit so the first point replaces it. When
		// shown, the device position seeds the box so it stays inside the view.
		int minlat = Integer.MAX_VALUE;
		int maxlat = Integer.MIN_VALUE;
		int minlon = Integer.MAX_VALUE;
		int maxlon = Integer.MIN_VALUE;

		if (myLocation != null) {
			minlat = maxlat = myLocation.getLatitudeE6();
			minlon = maxlon = myLocation.getLongitudeE6();
		}

		// Each place widens the box and adds a marker with an empty title and snippet.
		for (int i = 0; i < places.size(); i++) {
			if (places.get(i).lat > maxlat)
				maxlat = places.get(i).lat;
			if (places.get(i).lat < minlat)
				minlat = places.get(i).lat;

			if (places.get(i).lon > maxlon)
				maxlon = places.get(i).lon;
			if (places.get(i).lon < minlon)
				minlon = places.get(i).lon;

			overlayItems.add(new OverlayItem(new GeoPoint(places.get(i).lat,
					places.get(i).lon), "", ""));
		}

		Log.d("", "maxlat=" + String.valueOf(maxlat));
		Log.d("", "minlat=" + String.valueOf(minlat));
		Log.d("", "maxlon=" + String.valueOf(maxlon));
		Log.d("", "minlon=" + String.valueOf(minlon));

		// Example: places at latitudes 10000000 and 10010000 give latspan 10000.
		latspan = maxlat - minlat;
		lonspan = maxlon - minlon;

		// The places overlay uses the red pin with self set to false, and it gets the same lists
		// so a tap can find the tapped place.
		ShowOnMapItemizedOverlay placesOverlay = new ShowOnMapItemizedOverlay(
				getResources().getDrawable(R.drawable.redpin), this,
				overlayItems, false, categoryIds, places);
		mapView.getOverlays().add(placesOverlay);

		// The device position gets its own overlay with a blue pin and self set to true, so its
		// popup shows only the here title.
		if (myLocation != null) {
			Log.d("", "showing my location");
			ArrayList<OverlayItem> selfItems = new ArrayList<OverlayItem>();
			OverlayItem overlayitem = new OverlayItem(myLocation, "", "");
			selfItems.add(overlayitem);
			Drawable drawable = getResources().getDrawable(R.drawable.bluepin);
			ShowOnMapItemizedOverlay selfOverlay = new ShowOnMapItemizedOverlay(
					drawable, this, selfItems, true, categoryIds, places);
			mapView.getOverlays().add(selfOverlay);
		}

		GeoPoint center;
		// Without a device position the view centres on the middle of the box, e.g. latitudes
		// 10000000 and 10010000 give 10005000.
		if (myLocation == null) {
			Log.d("", "centering to center of places");
			center = new GeoPoint((minlat + maxlat) / 2, (minlon + maxlon) / 2);
		} else {
			Log.d("", "centering to my location");
			center = myLocation;
		}

		// Spans under 3000 are raised to 3000. A single place gives a span of 0, which leads to a
		// zoom span of 6000.
		if (latspan < 3000)
			latspan = 3000;

		if (lonspan < 3000)
			lonspan = 3000;

		mapView.getController().setCenter(center);
		// The larger span, doubled, is used for both axes. From the device position, no place lies
		// more than one span away, so doubling keeps every place in view. Example: spans 10000 and
		// 3000 give zoomToSpan(20000, 20000).
		int latlonspan = latspan > lonspan ? latspan : lonspan;
		mapView.getController().zoomToSpan(latlonspan * 2, latlonspan * 2);

		// Redraws the map so the overlays added above appear.
		mapView.invalidate();
	}

	public void onClick(View v) {
		// Store and Place keep coordinates in microdegrees; dividing by 1E6 gives degrees, e.g.
		// 12345678 becomes 12.345678.
		double lat1 = Store.latitude / 1E6;
		double lon1 = Store.longitude / 1E6;
		// Only the first place is used, since the route button is shown only in the single-place
		// case.
		double lat2 = places.get(0).lat / 1E6;
		double lon2 = places.get(0).lon / 1E6;

		// Opens a directions URL from the stored position (saddr) to the place (daddr).
		Intent i = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?f=d&saddr=" + lat1 + ","
						+ lon1 + "&daddr=" + lat2 + "," + lon2));
		startActivity(i);
	}
}
