/*
 * Adapts Store.cityList by reference, with one icon-and-name row per city.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of Store.cityList with icon and name. The row id is the city id.
 */
public class CitiesAdapter extends RowsAdapter<City> {

	public CitiesAdapter(Activity activity) {
		super(activity, R.layout.list_content_with_icons, Store.cityList);
	}

	@Override
	public long getItemId(int position) {
		// Returning the city id here hands it to the list's click listener instead of the row
		// position.
		return getItem(position).id;
	}

	@Override
	protected void bind(View row, City city) {
		((ImageView) row.findViewById(R.id.items_icon)).setImageBitmap(city.bitmap);
		((TextView) row.findViewById(R.id.items_text)).setText(city.name);
	}
}
