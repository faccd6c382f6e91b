/*
 * Base for the place lists. bind fills in icon, name and distance, and takes the icon from icon(),
 * which subclasses override when the category differs from place to place.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of places with the category's icon, the name and, when known, the distance.
 */
public class PlacesAdapter extends RowsAdapter<Place> {
	/**
	 * The category whose icon every row shows; only the default icon() reads it.
	 */
	private int categoryId;

	public PlacesAdapter(Activity activity, ArrayList<Place> places, int categoryId) {
		super(activity, R.layout.list_content_places_category, places);
		this.categoryId = categoryId;
	}

	protected Bitmap icon(Place place) {
		return Store.categoryMap.get(categoryId).bitmap;
	}

	/**
	 * The distance text is always set, to empty when the distance is unknown, so a recycled row
	 * never keeps a previous place's distance; a distance of 0.43 reads "0.43 km".
	 */
	@Override
	protected void bind(View row, Place place) {
		((ImageView) row.findViewById(R.id.category_items_icon)).setImageBitmap(icon(place));
		((TextView) row.findViewById(R.id.category_place_item_text1)).setText(place.name);
		// a distance of -1 means it is unknown
		((TextView) row.findViewById(R.id.category_place_item_distance)).setText(place.distance != -1
				? new StringBuilder().append(place.distance).append(" km").toString() : "");
	}
}
