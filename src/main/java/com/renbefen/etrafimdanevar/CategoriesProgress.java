/*
 * Background work behind a progress dialog when a category is picked. With a known location, it
 * loads nearby places of that category and opens CategoryPlacesActivity. Without one, it loads the
 * cities and opens CitiesActivity so a city can be chosen first. Store.mapsShowMyLocation is set
 * to true or false to match the path taken.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class CategoriesProgress extends BaseProgress {
	private int categoryId;
	
	public CategoriesProgress(Activity activity, int categoryId) {
		// The message is picked from the same flag that doIt later checks.
		super(activity, Store.locationAvailable ? R.string.fetching_around : R.string.please_wait);
		this.categoryId = categoryId;
	}
	
	@Override
	public void doIt() throws Exception {
		if (Store.locationAvailable) {
			Store.mapsShowMyLocation = true;
			ArrayList<Place> places = Store.getPlacesAroundByCategory(activity, categoryId);
			
			if (places.size() == 0) {
				// The spinner is closed before the info alert shows. BaseProgress.run dismisses it
				// again after doIt returns.
				dismiss();
				Store.giveMeInfoAlert(activity, R.string.noplaces).show();
			} else {
				Intent intent = new Intent(activity, CategoryPlacesActivity.class);
	
				Bundle bundle = new Bundle();
				
				bundle.putInt("categoryId", categoryId);
				bundle.putSerializable("places", places);
				intent.putExtras(bundle);
				
				activity.startActivity(intent);
			}
		} else {
			Store.mapsShowMyLocation = false;
			
			Store.populateCities(activity);
			
			Intent intent = new Intent(activity, CitiesActivity.class);
	
			Bundle bundle = new Bundle();
		    
			// The category goes along so CitiesActivity can pass it on with the chosen city.
			bundle.putInt("categoryId", categoryId);
			intent.putExtras(bundle);
			
			activity.startActivity(intent);
		}
		
	}
}
