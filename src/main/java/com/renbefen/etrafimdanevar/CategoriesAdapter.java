/*
 * Adapts the shared Store.categoryList by reference, so the home list shows whatever that list
 * holds when its rows are built.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of Store.categoryList with icon and name. The row id is the category id.
 */
public class CategoriesAdapter extends RowsAdapter<Category> {

	public CategoriesAdapter(Activity activity) {
		super(activity, R.layout.list_content_with_icons, Store.categoryList);
	}

	@Override
	public long getItemId(int position) {
		// Overriding the position default makes the click listener's id argument the category id
		// itself.
		return getItem(position).id;
	}

	@Override
	protected void bind(View row, Category category) {
		((ImageView) row.findViewById(R.id.items_icon)).setImageBitmap(category.bitmap);
		((TextView) row.findViewById(R.id.items_text)).setText(category.name);
	}
}
