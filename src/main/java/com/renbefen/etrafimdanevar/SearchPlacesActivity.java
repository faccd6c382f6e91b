/*
 * Lists the places passed in the launching intent's "places" extra under the query from
 * "searchText", and opens ShowOnMapActivity with them. The map button sends every place, and a
 * list tap sends only the tapped one. Both paths also put a "categoryIds" array next to the places
 * list, and the map side reads it index by index against that list.
 */
package com.renbefen.etrafimdanevar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchPlacesActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener,
	View.OnClickListener {
	
	private ArrayList<Place> places;
	ListView lv;
	int[] categoryIds;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchplaces);
		
		Bundle bundle = getIntent().getExtras();
		
		String searchText = bundle.getString("searchText");
		
		places = (ArrayList<Place>)bundle.getSerializable("places");
		
		TextView tv = (TextView) findViewById(R.id.searchplacestext);
		tv.setText(searchText);
		
		Button b = (Button) findViewById(R.id.searchplacesMapButton);
		b.setOnClickListener(this);
		
		lv = (ListView)findViewById(R.id.searchplacesList);
		
		lv.setAdapter(new SearchPlacesAdapter(this,places));
		lv.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Store.currentWay = 2;
	}
	
	@Override
	public void onClick(View v) {
		// Rebuilt on each click so that entry i is the category of places.get(i), keeping both
		// arrays in the same order.
		categoryIds = new int[places.size()];
		for (int i = 0; i < places.size(); i++) {
			categoryIds[i] = places.get(i).categoryId;
		}
		Intent intent = new Intent(this, ShowOnMapActivity.class);

        Bundle bundle = new Bundle();
        bundle.putIntArray("categoryIds", categoryIds);
    	bundle.putSerializable("places", places);
    	intent.putExtras(bundle);
    	startActivity(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View clickedView, int position, long id) {
		Log.d("", "pos="+String.valueOf(position));
		Log.d("", "id="+String.valueOf(id));
		
		Bundle bundle = new Bundle();
		
		lv = (ListView) findViewById(R.id.searchplacesList);
		Place p = ((Place)(lv.getAdapter().getItem(position)));
		// The capacity is only a sizing hint, because this list holds just the tapped place.
		ArrayList<Place> placesWithSelection = new ArrayList<Place>(places.size());
		placesWithSelection.add(p);
		
		// The array keeps the full length, but only index 0 is filled, matching the single place
		// at index 0. For example, with 5 results and a tap on the third, the array is
		// {thatCategory, 0, 0, 0, 0}.
		categoryIds = new int[places.size()];
		categoryIds[0] = p.categoryId;
		
		Intent intent = new Intent(this, ShowOnMapActivity.class);
		bundle.putIntArray("categoryIds", categoryIds);
    	bundle.putSerializable("places", placesWithSelection);
    	intent.putExtras(bundle);
    	startActivity(intent);
	}
}
