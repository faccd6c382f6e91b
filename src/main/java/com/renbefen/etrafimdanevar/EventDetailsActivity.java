/*
 * Detail screen for one event passed as the "event" extra. It fills text views, shows the events
 * category icon, and opens ShowEventOnMapActivity for this event. Title, address and date are set
 * again in onStart and cleared in onStop, so they follow the visible lifecycle. Ticket and
 * description are set only in onCreate. onPause and onResume save and restore the menu section
 * through lastCurrentWay.
 */
package com.renbefen.etrafimdanevar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EventDetailsActivity extends ActivityWithMenu implements View.OnClickListener {
	private TextView title;
	private TextView description;
	private TextView address;
	private TextView date;
	private TextView ticket;
	private Event event;
	private Button showOnMap;
	/**
	 * A value of -1 means the screen has not been paused yet, so the first onResume leaves
	 * Store.currentWay unchanged.
	 */
	int lastCurrentWay = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.event_details);

		// The extra must hold an Event. Its optional fields may be null after read.
		event = (Event) getIntent().getExtras().getSerializable("event"); 

		ImageView nameIcon = (ImageView) findViewById(R.id.placeIconName);
		// Events use the icon of the events category, which must be present in Store.categoryMap.
		nameIcon.setImageBitmap(Store.categoryMap.get(Store.IKSV_EVENTS_CATEGORY_ID).bitmap);

		ImageView addressIcon = (ImageView) findViewById(R.id.placeIconAddress);
		addressIcon.setImageResource(R.drawable.pin);

		title = (TextView) findViewById(R.id.eventDetailsTitle);
		description = (TextView) findViewById(R.id.eventDetailsDescription);
		address = (TextView) findViewById(R.id.eventDetailsAddress);
		date = (TextView) findViewById(R.id.eventDetailsDate);
		ticket = (TextView) findViewById(R.id.eventDetailsTicket);

		title.setText(event.title);
		address.setText(event.address);
		date.setText(event.date);
		// The ticket is set only here; onStop does not clear it, so it keeps its text between stop
		// and start.
		ticket.setText(event.ticket);
		description.setText(event.description);
		showOnMap = (Button) findViewById(R.id.eventDetailsShowOnMapButton);
		showOnMap.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(lastCurrentWay != -1) Store.currentWay = lastCurrentWay;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause and put back into Store.currentWay on the next resume.
		lastCurrentWay = Store.currentWay;
	}

	@Override
	protected void onStart() {
		super.onStart();
		title.setText(event.title);
		address.setText(event.address);
		// Replaces the date set in onCreate with the date, a space, and the time; an absent one is
		// left out.
		date.setText((event.date != null ? event.date : "") + (event.time != null ? " " + event.time : ""));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// These three are refilled from event by onStart when the screen is shown again.
		title.setText("");
		address.setText("");
		date.setText("");
	}

	

	@Override
	public void onClick(View v) {
		// The events category, sent as the single category id for the map.
		int categoryIds[] = {
				Store.IKSV_EVENTS_CATEGORY_ID
		};

		// The list holds just this event, sent under the "places" key and paired with the single
		// id in categoryIds.
		ArrayList<Event> eventsWithSelection = new ArrayList<Event>(1);
		eventsWithSelection.add(event);

		Intent intent = new Intent(this, ShowEventOnMapActivity.class);

		Bundle bundle = new Bundle();
		bundle.putIntArray("categoryIds", categoryIds);
		bundle.putSerializable("places", eventsWithSelection);  
		intent.putExtras(bundle);

		startActivity(intent);
	}  
}
