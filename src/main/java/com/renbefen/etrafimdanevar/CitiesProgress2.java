/*
 * Background fetch of a city's towns for the cities section, with no category. TownsActivity2
 * receives the city id and the towns.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class CitiesProgress2 extends BaseProgress {
	private int cityId;
	
	public CitiesProgress2(Activity activity, int cityId) {
		super(activity, R.string.fetching_towns);
		this.cityId = cityId;
		Log.d("", "cityId progress constructor:"+cityId);
		
	}
	
	@Override
	public void doIt() throws Exception {
		// An exception here reaches BaseProgress.run, and TownsActivity2 is not opened.
		ArrayList<Town> towns = Store.getTowns(activity, cityId);
		
		Intent intent = new Intent(activity, TownsActivity2.class);
		
		Bundle bundle = new Bundle();
		
		Log.d("", "cityId in CityProgress: " + cityId);

		bundle.putInt("cityId", cityId);
		bundle.putSerializable("towns", towns);
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
	}
}
