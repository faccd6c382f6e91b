/*
 * Shows events as red pins on a map, plus a blue pin for the device when Store has a location and
 * the last fetch used it. onCreate reads "categoryIds" and "places" from the intent and picks
 * either a banner or a one-title bar with a route button, then run() computes the bounding box,
 * adds the overlays, centres and zooms. The options menu highlights the icon for Store.currentWay
 * and switches between four top-level screens. onPause and onResume save and restore that shared
 * value, so the highlight survives visits to other screens.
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

public class ShowEventOnMapActivity extends MapActivity implements
        Runnable, View.OnClickListener {
   
    private MapView mapView;
   
    /**
     * Bounding-box size in microdegrees, set by run(), then raised to a minimum before zooming.
     */
    private int latspan, lonspan;
    
    /**
     * Index-aligned with events: entry i is the category of events.get(i), and the overlay relies
     * on that pairing.
     */
    private int[] categoryIds;
    ArrayList<Event> events;
   
    //Used for restoring the state of the menu when returning to this activity
    int lastCurrentWay = -1;
    
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem categoryMenuItem = menu.add(Menu.NONE, Constants.MENU_CATEGORIES, 0, getResources().getString(R.string.categories));
		MenuItem citiesMenuItem = menu.add(Menu.NONE, Constants.MENU_CITIES, 0, getResources().getString(R.string.cities));
		MenuItem searchMenuItem = menu.add(Menu.NONE, Constants.MENU_SEARCH, 0, getResources().getString(R.string.search));
		MenuItem aroundMenuItem = menu.add(Menu.NONE, Constants.MENU_AROUND, 0, getResources().getString(R.string.around));
				
		// Each case swaps in the highlighted variant for exactly one entry. A currentWay outside 0
		// to 3 leaves all four items without icons.
		switch(Store.currentWay) {
		case 0:
			categoryMenuItem.setIcon(R.drawable.categoriess);
			citiesMenuItem.setIcon(R.drawable.cities);
			searchMenuItem.setIcon(R.drawable.search);
			aroundMenuItem.setIcon(R.drawable.around);
			break;
		case 1:
			categoryMenuItem.setIcon(R.drawable.categories);
			citiesMenuItem.setIcon(R.drawable.citiess);
			searchMenuItem.setIcon(R.drawable.search);
			aroundMenuItem.setIcon(R.drawable.around);
			break;
		case 2:
			categoryMenuItem.setIcon(R.drawable.categories);
			citiesMenuItem.setIcon(R.drawable.cities);
			searchMenuItem.setIcon(R.drawable.searchs);
			aroundMenuItem.setIcon(R.drawable.around);
			break;
		case 3:
			categoryMenuItem.setIcon(R.drawable.categories);
			citiesMenuItem.setIcon(R.drawable.cities);
			searchMenuItem.setIcon(R.drawable.search);
			aroundMenuItem.setIcon(R.drawable.arounds);
			break;
		}
		
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch(item.getItemId()) {
		case Constants.MENU_CATEGORIES:
			startActivity(new Intent(this,CategoriesActivity.class));
			Store.currentWay = 0;
			handled = true;
			break;
		case Constants.MENU_CITIES:
			startActivity(new Intent(this,CitiesActivity2.class));
			Store.currentWay = 1;
			handled = true;
			break;
		case Constants.MENU_SEARCH:
			startActivity(new Intent(this,SearchActivity.class));
			Store.currentWay = 2;
			handled = true;
			break;
		case Constants.MENU_AROUND:
			// Around needs a location, so without one only an error alert appears and currentWay
			// is not changed. The item still counts as handled.
			if(Store.locationAvailable) {
				startActivity(new Intent(this,AroundActivity.class));
				Store.currentWay = 3;
			}
			else {
				Store.giveMeErrorAlert(this, R.string.location_not_available).show();
			}
			handled = true;
			break;
		}
		return handled;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.showonmap);
        
        Bundle bundle = getIntent().getExtras();
        
        // Both extras must be present, and events must hold at least one entry, since the
        // single-event branch reads index 0.
        categoryIds = bundle.getIntArray("categoryIds");
        events = (ArrayList<Event>)bundle.getSerializable("places");

        ImageView ivMap = (ImageView) findViewById(R.id.MapShowBanner);
        Button buttonMap = (Button) findViewById(R.id.RouteButton);
        buttonMap.setOnClickListener(this);
        
        TextView tvMap = (TextView) findViewById(R.id.SelectedPlacetext);
		// More than one event shows the banner and hides the title and route button. Exactly one
		// event shows its title, plus the route button only when the location was available and
		// used by the fetch, so a route start exists.
		if (events.size() > 1) {
			ivMap.setVisibility(View.VISIBLE);
        	tvMap.setVisibility(View.INVISIBLE);
        	buttonMap.setVisibility(View.INVISIBLE);
		}
		else {
			tvMap.setText(events.get(0).title);
			ivMap.setVisibility(View.INVISIBLE);
        	tvMap.setVisibility(View.VISIBLE);
        	if (Store.locationAvailable && Store.mapsShowMyLocation) {
        		buttonMap.setVisibility(View.VISIBLE);
        	}
        	else {
        		buttonMap.setVisibility(View.INVISIBLE);
        	}
		}
        
        mapView = (MapView) findViewById(R.id.mapview);

        mapView.setBuiltInZoomControls(true);

        // run() builds the pins and sets the zoom, on the UI thread that owns the map.
        runOnUiThread(this);
    }
   
    @Override
    protected void onResume() {
        super.onResume();
        // -1 means onPause has not yet run, so the first resume leaves currentWay as the caller
        // set it.
        if(lastCurrentWay != -1) {
			Store.currentWay = lastCurrentWay;
		}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Recorded so that menu changes made by screens opened from here are undone when the user
        // comes back.
        lastCurrentWay = Store.currentWay;
    }

    @Override
    public void run() {
   
    	GeoPoint myLocation = null;
    	// mapsShowMyLocation is left by the last fetch behind a spinner: true only when it ran around
    	// the location.
    	if(Store.locationAvailable && Store.mapsShowMyLocation) {
    		Log.d("","my location is available");
    		myLocation = new GeoPoint(Store.latitude, Store.longitude);
    	}
    	
    	Drawable d;
    	ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
    	// The extremes make the first compared point set the box. When myLocation exists it seeds
    	// the box instead, so the user's pin stays inside the zoomed area.
    	int minlat = Integer.MAX_VALUE;
    	int maxlat = Integer.MIN_VALUE;
    	int minlon = Integer.MAX_VALUE;
    	int maxlon = Integer.MIN_VALUE;
    	
    	if(myLocation != null) {
    		minlat = myLocation.getLatitudeE6();
    		maxlat = minlat;
    		minlon = myLocation.getLongitudeE6();
    		maxlon = minlon;
    	}
   
    	for(int i=0; i< events.size(); i++) {
    		if(events.get(i).lat > maxlat) {
    			maxlat = events.get(i).lat;
    		}
    		if(events.get(i).lat < minlat) {
    			minlat = events.get(i).lat;
    		}
    		if(events.get(i).lon > maxlon) {
    			maxlon = events.get(i).lon;
    		}
    		if(events.get(i).lon < minlon) {
    			minlon = events.get(i).lon;
    		}
    		overlayItems.add(new OverlayItem(new GeoPoint(events.get(i).lat, events.get(i).lon), "", ""));
    	}
    	
    	Log.d("","maxlat="+String.valueOf(maxlat));
    	Log.d("","minlat="+String.valueOf(minlat));
    	Log.d("","maxlon="+String.valueOf(maxlon));
    	Log.d("","minlon="+String.valueOf(minlon));
    		
		// For example, a location at lat 41000000 and one event at 41002000 give latspan 2000,
		// which the check below raises to 3000.
		this.latspan = maxlat - minlat;
		lonspan = maxlon - minlon;
		
    	d = getResources().getDrawable(R.drawable.redpin);
    	// The false flag gives event popups with details; the self overlay below passes true for a
    	// "you are here" popup.
    	ShowEventOnMapItemizedOverlay placesOverlay = new ShowEventOnMapItemizedOverlay(d, ShowEventOnMapActivity.this, overlayItems, false, categoryIds, events);
    	mapView.getOverlays().add(placesOverlay);
    	
    	if(myLocation != null) {
    		Log.d("","showing my location");
    		ArrayList<OverlayItem> selfItems = new ArrayList<OverlayItem>();
    		OverlayItem overlayitem = new OverlayItem(myLocation, "", "");
    		selfItems.add(overlayitem);
    		d = getResources().getDrawable(R.drawable.bluepin);
    		ShowEventOnMapItemizedOverlay selfOverlay = new ShowEventOnMapItemizedOverlay(d, ShowEventOnMapActivity.this, selfItems, true,categoryIds, events);
    		mapView.getOverlays().add(selfOverlay);
    	}
    	
    	GeoPoint center;
    	center = myLocation;
    	if(center == null) {
    		Log.d("","centering to center of places");
    		// Midpoint by integer division in microdegrees, for example (41000000 + 41004000) / 2
    		// = 41002000.
    		center = new GeoPoint((minlat+maxlat)/2,(minlon+maxlon)/2);
    	}
    	else {
    		Log.d("","centering to my location");
    	}
    	
    	//Increase lat and lon spans for showing only one place on the map
    	if(this.latspan < 3000) {
    		// A single point has span 0. Any span under 3000 (0.003°) becomes 3000, which the
    		// doubling below turns into 6000.
    		latspan = 3000;
    	}
    	if(lonspan < 3000) {
    		lonspan = 3000;
    	}
    	
        mapView.getController().setCenter(center);
        // Both axes get the larger span doubled, so the zoom request is square and leaves a
        // margin. For example, latspan 4000 and lonspan 10000 give 20000 for each.
        mapView.getController().zoomToSpan(this.latspan>lonspan?latspan*2:lonspan*2, this.latspan>lonspan?latspan*2:lonspan*2);
        mapView.invalidate();
    }

	@Override
	public void onClick(View v) {
		// Store and events hold microdegree ints, so dividing by 1E6 gives degrees, for example
		// 41015000 becomes 41.015. Only the first event is used, which matches the one-event
		// layout where this button is visible.
		double myLat = Store.latitude/1E6;
        double myLon = Store.longitude/1E6;
        double placeLat = events.get(0).lat/1E6;
        double placeLon = events.get(0).lon/1E6;
		
        Intent intent = new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://maps.google.com/maps?f=d&saddr=" + myLat + "," +
                		myLon + "&daddr=" + placeLat + "," + placeLon));
		startActivity(intent);
	}
   
}
