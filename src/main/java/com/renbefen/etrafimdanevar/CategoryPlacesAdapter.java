/*
 * Keeps the base's behaviour unchanged: every row gets the icon of the one category id passed in.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The places of one category around the user, shown as PlacesAdapter shows them.
 */
public class CategoryPlacesAdapter extends PlacesAdapter {

	public CategoryPlacesAdapter(Activity activity, ArrayList<Place> places, int categoryId) {
		super(activity, places, categoryId);
	}
}
