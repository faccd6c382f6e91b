// Stand-in for the Google Maps add-on's MapView, which needs the add-on's renderer: an empty view
// that holds the overlays and the controller's centre and span. It draws no map; a tap on the map
// reaches the overlays through Overlay.onTap(GeoPoint, MapView).
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub ignores the call, while the add-on shows built-in zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getLatitudeSpan() {
		return controller.latitudeSpan;
	}

	public int getLongitudeSpan() {
		return controller.longitudeSpan;
	}
}
