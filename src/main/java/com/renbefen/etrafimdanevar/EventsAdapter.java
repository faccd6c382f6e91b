/*
 * Reuses the two-line search row layout for events. getItemId keeps the base's row position, so
 * clicks identify events by their index.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of events: title, then date.
 */
public class EventsAdapter extends RowsAdapter<Event> {

	public EventsAdapter(Activity activity, ArrayList<Event> events) {
		super(activity, R.layout.list_content_search, events);
	}

	@Override
	protected void bind(View row, Event event) {
		((TextView) row.findViewById(R.id.place_item_text1)).setText(event.title);
		((TextView) row.findViewById(R.id.place_item_text2)).setText(event.date);
	}
}
