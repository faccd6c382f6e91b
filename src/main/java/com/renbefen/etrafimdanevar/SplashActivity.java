/*
 * Shows a splash screen while a background thread registers for location updates and loads the
 * shared data into Store, then opens the categories screen and finishes. If any step fails, the
 * thread shows an alert from Store instead, with the no-connection message for an IOException and
 * a general init error for anything else.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;

public class SplashActivity extends Activity implements Runnable {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Initialisation runs off the UI thread, once for this screen.
		new Thread(this).start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void run() {
		// Gives this thread a message queue, which requestLocationUpdates needs to deliver Tracker
		// callbacks. Looper.loop() at the end keeps that queue running after setup.
		Looper.prepare();
		try {			
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Tracker tracker = new Tracker();
			// A provider is registered only if the device has it, with updates at most every 60000
			// ms or 50 m.
			if (lm.getProvider(LocationManager.GPS_PROVIDER) != null) {
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 50, tracker);
			}
			if (lm.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 50, tracker);
			}

			Store.result = Store.getAlert(this);
			Store.populateCategories(this);
			Store.populateCities(this);
			Store.populateEvents(this);

			Intent i = new Intent(this, CategoriesActivity.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
			if (e instanceof IOException) {
				Store.giveMeAlertForFinishingActivity(this,
						R.string.splash_no_connection).show();
			} else {
				Store.giveMeAlertForFinishingActivity(this,
						R.string.splash_init_error).show();
			}
		}
		Looper.loop();
	}
}
