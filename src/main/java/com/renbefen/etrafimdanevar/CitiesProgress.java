/*
 * Background fetch of a city's towns on the categories path. It opens TownsActivity with the
 * category already chosen, the city id and the towns. Any exception from Store.getTowns is caught
 * in BaseProgress.run, which shows a server error alert.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class CitiesProgress extends BaseProgress {
	private int cityId;
	private int categoryId;
	
	public CitiesProgress(Activity activity, int categoryId, int cityId) {
		super(activity, R.string.fetching_towns);
		this.cityId = cityId;
		this.categoryId = categoryId;
	}
	
	@Override
	public void doIt() throws Exception {
		// An empty town list still opens TownsActivity.
		ArrayList<Town> towns = Store.getTowns(activity, cityId);
		
		Intent intent = new Intent(activity, TownsActivity.class);
		
		Bundle bundle = new Bundle();
	    
		bundle.putInt("categoryId", categoryId);
	    Log.d("", "cityId in CityProgress: " + cityId);
	    
		bundle.putInt("cityId", cityId);
		bundle.putSerializable("towns", towns);
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
	}
}
