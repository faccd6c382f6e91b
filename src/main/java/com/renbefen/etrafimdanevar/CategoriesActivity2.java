/*
 * Shows the category list for a town picked in the cities section, then starts a fetch of that
 * town's places in the tapped category. City id, town id and town name arrive as extras. The
 * heading joins the town name with the city name from Store.cityMap, so the city id must be in
 * that map. The events category skips the fetch and lists Store.eventList instead.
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

public class CategoriesActivity2 extends ActivityWithMenu implements AdapterView.OnItemClickListener {

	private int cityId;

	private int townId;

	private int selected;

	private String townName;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.categories2);

		Bundle bundle = getIntent().getExtras();

		cityId = bundle.getInt("cityId");
		townId = bundle.getInt("townId");
		townName = bundle.getString("townName");

		TextView tv = (TextView) findViewById(R.id.categories2text);
		tv.setText(townName.concat(" ").concat(Store.cityMap.get(cityId).name));

		ListView lv = (ListView) findViewById(R.id.categories2List);
		lv.setAdapter(new CategoriesAdapter(this));
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Store.currentWay = 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("", "pos=" + String.valueOf(position));
		Log.d("", "id=" + String.valueOf(id));
		

		// The row id is used as the category id, so CategoriesAdapter's row ids must be category
		// ids.
		selected = (int) id;
		// The events category holds events instead of places
		if (selected == Store.IKSV_EVENTS_CATEGORY_ID) {

			ArrayList<Event> events = Store.eventList;

			// An empty event list shows an info alert instead of an empty screen.
			if (events.size() == 0) {
				Store.giveMeInfoAlert(this, R.string.noevents).show();
			} else {
				Intent intent = new Intent(this, EventsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("events", events);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			// The dialog's background fetch opens PlacesActivity, and these four values travel
			// with it.
			new CategoriesProgress2(this, cityId, townId, selected, townName).show();
		}

	}

}
