/*
 * Location listener that copies each accepted fix into Store as integer microdegrees and marks a
 * location as available. After the first GPS fix, fixes from other providers are dropped, so GPS
 * takes priority when both providers are registered. The provider and status callbacks only log.
 */
package com.renbefen.etrafimdanevar;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

public class Tracker implements LocationListener {
	/**
	 * Set by the first GPS fix and never cleared in this class.
	 */
	private boolean useGps;
	
	/**
	 * Sets fixed coordinates and the GPS flag without any provider being involved.
	 */
	public void test() {
		useGps = true;
		Store.locationAvailable = true;
		Store.latitude = 41030000;
		Store.longitude = 28980000;

	}

	public void onLocationChanged(Location currentLocation) {
		double lat = currentLocation.getLatitude();
		double lng = currentLocation.getLongitude();
		Log.d("", "location" + " by " + currentLocation.getProvider() + " " + String.valueOf(lat) + "," + String.valueOf(lng));

		// once a GPS fix has arrived, fixes from other providers are ignored
		if (!currentLocation.getProvider().equals(LocationManager.GPS_PROVIDER) && useGps) {
				Log.d("", "omitting position by " + currentLocation.getProvider() + " since gps is enabled");
				return;
		}
		
		if (currentLocation.getProvider().equals(LocationManager.GPS_PROVIDER))
			useGps = true;
		
		Store.locationAvailable = true;
		// Multiplies degrees by 1E6 and truncates toward zero, e.g. 12.3456789 becomes 12345678.
		Store.latitude = (int) (lat * 1E6);
		Store.longitude = (int) (lng * 1E6);
	}

	public void onProviderDisabled(String provider) {
		Log.d("", provider + " disabled");
	}

	public void onProviderEnabled(String provider) {
		Log.d("", provider + " enabled");
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Logs only the three known status values; any other value is ignored.
		if (status == LocationProvider.OUT_OF_SERVICE) {
			Log.d("", provider + " out of service");
		} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
			Log.d("", provider + " temporarily unavailable");
		} else if (status == LocationProvider.AVAILABLE) {
			Log.d("", provider + " available");
		}
	}
}
