/*
 * Lists the places found around the user, received as the serialized "places" extra, and opens
 * ShowOnMapActivity either for one tapped place or for the whole list. Each map launch sends the
 * places with a parallel "categoryIds" array holding one category id per place, in the same order.
 * onResume marks the around section (3) as current for the menu.
 */
package com.renbefen.etrafimdanevar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class AroundPlacesActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private ListView lv;
	private ArrayList<Place> places;
	private int[] categoryIds;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aroundplaces);
		
		Button mapButton = (Button)findViewById(R.id.aroundMapButton);
		mapButton.setOnClickListener(this);
	    
		// The extras must hold "places". AroundProgress puts them there and opens this screen only
		// when the list is non-empty.
		places = (ArrayList<Place>)getIntent().getExtras().getSerializable("places");
		
		lv = (ListView)findViewById(R.id.aroundList);
		lv.setAdapter(new AroundPlacesAdapter(this, places));
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Store.currentWay = 3;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		Bundle bundle;
		
		bundle =  new Bundle();
		
		lv = (ListView)findViewById(R.id.aroundList);
		// The place is read from the adapter by position, so it matches the tapped row.
		Place p = (Place)lv.getAdapter().getItem(position);
		
		// Only the tapped place is sent, so the categoryIds array has a single entry: that place's
		// category.
		ArrayList<Place> placesWithSelection = new ArrayList<Place>(places.size());
		placesWithSelection.add(p);
		
		
		categoryIds = new int[1];
		categoryIds[0] = p.categoryId;
		
		intent = new Intent(this, ShowOnMapActivity.class);
		bundle.putIntArray("categoryIds", categoryIds);
		bundle.putSerializable("places", placesWithSelection);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		
		bundle =  new Bundle();
		
		intent = new Intent(this, ShowOnMapActivity.class);
		
		// Index i of categoryIds matches index i of places. For example, three places of
		// categories 4, 4 and 7 give {4, 4, 7}.
		categoryIds = new int[places.size()];
		for(int i=0; i<places.size(); i++)
			categoryIds[i] = places.get(i).categoryId;
		
		bundle.putIntArray("categoryIds", categoryIds);
		bundle.putSerializable("places", places);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
