/*
 * Runs a search behind the BaseProgress spinner. doIt picks the location-based or plain search by
 * Store.locationAvailable, and records that choice in Store.mapsShowMyLocation for the map
 * screens. It then either shows a no-places alert or opens SearchPlacesActivity with the query
 * text and the results.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class SearchProgress extends BaseProgress {

    private ArrayList<Place> places;
    private String searchText;
    
    public SearchProgress(Activity activity, String searchText) {
        super(activity, R.string.searching);
        places = new ArrayList<Place>();
        this.searchText = searchText;
    }

    @Override
    public void doIt() throws Exception {
    	if(Store.locationAvailable) {
    		Store.mapsShowMyLocation = true;
    		places = Store.getSearchPlacesAround(activity, searchText);
    	}
    	else {
    		Store.mapsShowMyLocation = false;
    		places = Store.getSearchPlaces(activity, searchText);
    	}
        // With no results the spinner is closed before the info alert is shown, and no list screen
        // is started.
        if(places.size() == 0) {
        	dismiss();
        	Store.giveMeInfoAlert(activity,R.string.noplaces).show();
        }
        else {
    		Intent intent = new Intent(activity, SearchPlacesActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("searchText", searchText);
    		bundle.putSerializable("places", places);
        	intent.putExtras(bundle);

    		activity.startActivity(intent);
        }
    }
    
}
