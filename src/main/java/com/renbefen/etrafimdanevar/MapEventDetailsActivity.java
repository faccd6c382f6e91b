/*
 * Shows the title and address of an event, with the icon of the category given by "categoryId".
 * The text is filled in onStart and cleared in onStop, so it is set again each time the screen
 * becomes visible. Store.currentWay is saved on pause and restored on resume, as in the other
 * screens.
 */
package com.renbefen.etrafimdanevar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MapEventDetailsActivity extends ActivityWithMenu implements View.OnClickListener {
 	int lastCurrentWay=-1;
 	private TextView nametext; 
	private TextView addresstext;
	private Button call;
	private Event event;
	private int categoryId;
 	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_event_details);
		Bundle bundle = getIntent().getExtras();
		categoryId = bundle.getInt("categoryId");
		// The extra key is "place" even though it must hold an Event; any other object makes this
		// cast throw.
		event=(Event) bundle.getSerializable("place");
		Log.d("", "PlaceOnMapDetails: " +event.title);
		Log.d("","categoryId in mapPlaceDetails: "+categoryId);
		
		ImageView nameIcon = (ImageView) findViewById(R.id.map_placeIconName);
		nameIcon.setImageBitmap(Store.categoryMap.get(categoryId).bitmap);
 		nametext = (TextView) findViewById(R.id.map_placeNameText);
		addresstext = (TextView) findViewById(R.id.map_placeAddressText); 		
	}
	@Override protected void onResume() {
		super.onResume();
		if (lastCurrentWay!=-1) {
			Store.currentWay=lastCurrentWay;
		}
	}
	@Override	protected void onPause() {
		super.onPause();
		// Kept per screen, so returning here puts back the value this screen had when it left,
		// even if a later screen changed it.
		lastCurrentWay=Store.currentWay;
	}
	@Override
	protected void onStart() {
		super.onStart();
		nametext.setText(event.title);
		addresstext.setText(event.address);
	}
	@Override
	protected void onStop() {
		super.onStop();
		nametext.setText("");
		addresstext.setText("");
 	}
	@Override
	public void onClick(View v) {
	}
}
