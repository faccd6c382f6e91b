/*
 * Lists nearby places of one category, received from CategoriesProgress as the "categoryId" and
 * "places" extras. A tapped place opens PlaceDetailsActivity together with its category id. The
 * heading is the category name from Store.categoryMap, so the id must be present there. onResume
 * marks the categories section (0) as current.
 */
package com.renbefen.etrafimdanevar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryPlacesActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener {
	
	private int categoryId;
	
	private ListView lv;
	
	/**
	 * This empty list is replaced in onCreate by the "places" extra.
	 */
	private ArrayList<Place> places = new ArrayList<Place>();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.categoryplaces);
		
		Bundle bundle = getIntent().getExtras();
		
		categoryId = bundle.getInt("categoryId");
		places = (ArrayList<Place>)bundle.getSerializable("places");
		
		TextView tv = (TextView)findViewById(R.id.categoryplacestext);
		tv.setText(Store.categoryMap.get(categoryId).name);
		
		lv = (ListView)findViewById(R.id.categoryplacesList);
		lv.setAdapter(new CategoryPlacesAdapter(this, places, categoryId));
		lv.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		Store.currentWay = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Place p;
		Intent intent;
		Bundle bundle;
		
		lv = (ListView)findViewById(R.id.categoryplacesList);
		// The place is looked up through the adapter by position, so it matches the row shown.
		p = (Place)lv.getAdapter().getItem(position);
		
		intent = new Intent(this, PlaceDetailsActivity.class);
		bundle =  new Bundle();
		
		bundle.putInt("categoryId", categoryId);
		bundle.putSerializable("place", p);
		intent.putExtras(bundle);
		
		startActivity(intent);
	}
	
}
