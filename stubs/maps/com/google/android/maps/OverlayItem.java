// Stand-in for the Google Maps add-on's OverlayItem: a marked point with a title and a snippet.
package com.google.android.maps;

public class OverlayItem {
	private final GeoPoint point;

	/**
	 * The title and snippet are dropped in this stub, while the add-on keeps both.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
