/*
 * Uses the icon-and-text row layout but binds only the text, so the image view keeps whatever the
 * layout inflates.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the given towns by name; towns carry no icon. The row id is the town id.
 */
public class TownsAdapter extends RowsAdapter<Town> {

	public TownsAdapter(Activity activity, ArrayList<Town> towns) {
		super(activity, R.layout.list_content_with_icons, towns);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).id;
	}

	@Override
	protected void bind(View row, Town town) {
		((TextView) row.findViewById(R.id.items_text)).setText(town.name);
	}
}
