// Stand-in for the Google Maps add-on's Overlay: a layer of a MapView that may take a tap on the map.
package com.google.android.maps;

public abstract class Overlay {
	/** A tap on the map at point; true when this layer took it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
