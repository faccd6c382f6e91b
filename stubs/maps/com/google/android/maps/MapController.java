// Stand-in for the Google Maps add-on's MapController: keeps the centre and span it is given.
package com.google.android.maps;

public class MapController {
	GeoPoint center;
	int latitudeSpan;
	int longitudeSpan;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	/**
	 * The span is kept exactly as given here, while the add-on zooms to the nearest discrete
	 * level.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
	}
}
