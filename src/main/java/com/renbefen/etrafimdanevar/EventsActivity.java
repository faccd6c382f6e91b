/*
 * Shows a list of events received in the launching intent under "events" and titles the screen
 * with the name of the category kept under Store.IKSV_EVENTS_CATEGORY_ID. Tapping a row opens
 * EventDetailsActivity with that event under "event". Store.currentWay is saved in onPause and
 * written back in onResume, so a value changed by a screen opened from here is restored on return.
 */
package com.renbefen.etrafimdanevar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class EventsActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener {
	ArrayList<Event>events;
	ListView lv;
	/**
	 * -1 means no pause has happened yet, so the first onResume leaves Store.currentWay as it is.
	 */
	int lastCurrentWay=-1; 
    	    	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events);

        Bundle bundle = getIntent().getExtras();
		events= (ArrayList<Event>)bundle.getSerializable("events");
		TextView tv = (TextView)findViewById(R.id.eventstext);   
		tv.setText(Store.categoryMap.get(Store.IKSV_EVENTS_CATEGORY_ID).name);

		lv = (ListView) findViewById(R.id.eventsList);
		lv.setAdapter(new EventsAdapter(this, events)); 
		lv.setOnItemClickListener(this);
    }
	
	@Override protected void onResume() {
		super.onResume();
		if (lastCurrentWay!=-1) {
			Store.currentWay=lastCurrentWay;
		}
	}
	@Override	protected void onPause() {
		super.onPause();
		lastCurrentWay=Store.currentWay;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("","pos="+String.valueOf(position));
		Log.d("","id="+String.valueOf(id));
		
		Intent intent = new Intent(this, EventDetailsActivity.class);
		Bundle bundle = new Bundle();

		lv = (ListView) findViewById(R.id.eventsList);
		// The event is read from the adapter by row position, so what is passed on is whatever
		// EventsAdapter returns for that row.
		Event e = (Event)(lv.getAdapter().getItem(position));
		
        bundle.putSerializable("event", e);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
