/*
 * City list used in the categories section when no location is known. It takes the chosen
 * "categoryId" extra and titles the screen with that category's name from Store.categoryMap. A
 * tapped city starts CitiesProgress with the category and that city. onResume keeps section 0
 * highlighted.
 */
package com.renbefen.etrafimdanevar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class CitiesActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener {
	
	private int categoryId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cities);
		
		categoryId = getIntent().getExtras().getInt("categoryId");
		
		TextView tv = (TextView)findViewById(R.id.citiestext);
		tv.setText(Store.categoryMap.get(categoryId).name);
		
		ListView lv = (ListView)findViewById(R.id.cityList);
		lv.setAdapter(new CitiesAdapter(this));
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		Store.currentWay = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("", "pos=" + String.valueOf(position));
		Log.d("", "id=" + String.valueOf(id));
		
		// The row id, cast to int, serves as the city id, so CitiesAdapter's row ids must be city
		// ids.
		int selectedCityId = (int)id;
		
		new CitiesProgress(this, categoryId, selectedCityId).show();
	}

}
