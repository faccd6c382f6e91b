/*
 * Shows places of mixed categories, taking each row's icon from that place's own category id.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Places of any category: each row shows the icon of the place's own category.
 */
public class AroundPlacesAdapter extends PlacesAdapter {

	public AroundPlacesAdapter(Activity activity, ArrayList<Place> places) {
		// The -1 is never looked up, because icon is overridden below and the base's fixed
		// category id goes unused.
		super(activity, places, -1);
	}

	@Override
	protected Bitmap icon(Place place) {
		return Store.categoryMap.get(place.categoryId).bitmap;
	}
}
