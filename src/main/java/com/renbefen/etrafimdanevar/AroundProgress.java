package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AroundProgress extends BaseProgress {
	private ArrayList<Place> places;
	
	public AroundProgress(Activity activity) {
		super(activity, R.string.fetching_around);
	}
	
	@Override
	public void doIt() throws Exception {
		// Set before fetching so that the map later shows the user's own location.
		Store.mapsShowMyLocation = true;
		places = Store.getPlacesAround(activity);
		
		// An empty result shows an info alert instead of opening an empty list. The AroundActivity
		// placeholder that holds the alert closes with it, so it does not stay in the back stack.
		if (places.size() == 0) {
			dismiss();
			AlertDialog alert = Store.giveMeInfoAlert(activity, R.string.noplaces);
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					activity.finish();
				}
			});
			alert.show();
		} else {
			Intent intent = new Intent(activity, AroundPlacesActivity.class);
	
			Bundle bundle = new Bundle();
			bundle.putSerializable("places", places);
			intent.putExtras(bundle);
			
			activity.startActivity(intent);
			// The AroundActivity placeholder does not stay in the back stack.
			activity.finish();
		}
	}	


}
