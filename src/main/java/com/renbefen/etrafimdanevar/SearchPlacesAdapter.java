/*
 * Lists search results with each place's name above its address, in the two-line search layout;
 * row ids stay positions.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of found places: name, then address.
 */
public class SearchPlacesAdapter extends RowsAdapter<Place> {

	public SearchPlacesAdapter(Activity activity, ArrayList<Place> places) {
		super(activity, R.layout.list_content_search, places);
	}

	@Override
	protected void bind(View row, Place place) {
		((TextView) row.findViewById(R.id.place_item_text1)).setText(place.name);
		((TextView) row.findViewById(R.id.place_item_text2)).setText(place.address);
	}
}
