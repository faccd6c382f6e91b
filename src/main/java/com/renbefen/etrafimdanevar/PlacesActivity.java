/*
 * Lists the places received under "places" for the category and city given by "categoryId" and
 * "cityId". The screen is headed by the category name and by the town name followed by the city
 * name. Tapping a row opens PlaceDetailsActivity with that place and the same categoryId.
 * Store.currentWay is saved in onPause and restored in onResume.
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

public class PlacesActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener {
	ArrayList<Place>places;
	ListView lv;
	private int cityId;
	private int categoryId;
	/**
	 * -1 means no pause has happened yet, so the first onResume does not touch Store.currentWay.
	 */
	int lastCurrentWay=-1; 
    	    	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.places);

        Bundle bundle = getIntent().getExtras();
		cityId = bundle.getInt("cityId");
		categoryId = bundle.getInt("categoryId");
		places= (ArrayList<Place>)bundle.getSerializable("places");
 
 		String townName=bundle.getString("townName");
		TextView tv = (TextView)findViewById(R.id.placestext);   
		tv.setText(Store.categoryMap.get(categoryId).name);		

		TextView tv1 = (TextView)findViewById(R.id.placestext1);    
		// For example, town "Besiktas" and city "Istanbul" give "Besiktas Istanbul". "townName"
		// must be present, since concat is called on it.
		tv1.setText(townName.concat(" ").concat(Store.cityMap.get(cityId).name));

		lv = (ListView) findViewById(R.id.placesList);
		// The adapter also receives categoryId, alongside the places list.
		lv.setAdapter(new PlacesAdapter(this, places, categoryId));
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
		
		Intent intent = new Intent(this, PlaceDetailsActivity.class);
		Bundle bundle = new Bundle();

		lv = (ListView) findViewById(R.id.placesList);
		Place p = (Place)(lv.getAdapter().getItem(position));
		
		Log.d("","categoryId from Places:" + String.valueOf(categoryId));

        // categoryId is passed on because PlaceDetailsActivity reads it to pick the category icon
        // and to send it to the map screen.
        bundle.putInt("categoryId", categoryId);
        bundle.putSerializable("place", p);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
