/*
 * Background fetch behind a progress dialog for a town and category chosen in CategoriesActivity2.
 * It loads places with Store.getPlaces and opens PlacesActivity with the city, town, category,
 * town name and places. If no places are found, it shows an info alert instead. This path sets
 * Store.mapsShowMyLocation to false.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class CategoriesProgress2 extends BaseProgress {
	private int cityId, townId, categoryId;
	private String townName;
	
	public CategoriesProgress2(Activity activity, int cityId, int townId, int categoryId, String townName) {
		super(activity, R.string.fetching_places);
		this.cityId = cityId;
		this.townId = townId;
		this.categoryId = categoryId;
		this.townName = townName;
	}
	
	@Override
	public void doIt() throws Exception {
		Store.mapsShowMyLocation = false;
		ArrayList<Place> places = Store.getPlaces(activity, townId, categoryId);
		
		if (places.size() == 0) {
			// BaseProgress.run dismisses the spinner after doIt returns, then keeps this thread's
			// message loop running for the alert.
			Store.giveMeInfoAlert(activity, R.string.noplaces).show();
		} else {
			Intent intent = new Intent(activity, PlacesActivity.class);

			Bundle bundle = new Bundle();
			// PlacesActivity reads these extras, so the key names must match.
			bundle.putInt("cityId", cityId);
			bundle.putInt("townId", townId);
			Log.d("", "categoryId from Categories:" + String.valueOf(categoryId));
			bundle.putInt("categoryId", categoryId);
			bundle.putString("townName", townName);
			bundle.putSerializable("places", places);
			intent.putExtras(bundle);
			
			activity.startActivity(intent);
		}
	}
}
