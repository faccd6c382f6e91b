/*
 * Progress dialog that loads the places for one town and category. It then either opens
 * PlacesActivity with them or reports that none were found. The BaseProgress parent is given the
 * fetching message, and doIt holds the work and may throw.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class TownsProgress extends BaseProgress {
	private int categoryId;
	private int cityId;
	private int townId;
	private String townName;
	
	public TownsProgress(Activity activity, int categoryId, int cityId, int townId, String townName) {
		super(activity, R.string.fetching_places);
		this.categoryId = categoryId;
		this.cityId = cityId;
		this.townId = townId;
		this.townName = townName;
	}
	
	public void doIt() throws Exception {
		ArrayList<Place> places = Store.getPlaces(activity, townId, categoryId);
		// An empty result dismisses this dialog before showing the info alert. A non-empty result
		// passes the city id, town id, category id, town name and place list on as extras.
		if (places.size() == 0) {
			this.dismiss();
			Store.giveMeInfoAlert(activity, R.string.noplaces).show();
		} else {
			Intent intent = new Intent(activity, PlacesActivity.class);
			Bundle bundle = new Bundle();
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
