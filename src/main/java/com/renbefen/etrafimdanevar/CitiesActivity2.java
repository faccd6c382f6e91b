/*
 * Entry screen of the cities section. It lists the cities and, on a tap, starts CitiesProgress2 to
 * fetch that city's towns. onResume marks section 1 as current.
 */
package com.renbefen.etrafimdanevar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class CitiesActivity2 extends ActivityWithMenu implements AdapterView.OnItemClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cities2);
		
		ListView lv = (ListView)findViewById(R.id.cities2List);

		lv.setAdapter(new CitiesAdapter(this));
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		Store.currentWay = 1;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
		Log.d("", "pos=" + String.valueOf(pos));
		Log.d("", "id=" + String.valueOf(id));
		
		// The row id is the city id; the cast keeps its low 32 bits.
		int selectedCityId = (int)id;
		Log.d("","selectedCityId: "+selectedCityId);
		
		new CitiesProgress2(this, selectedCityId).show();
	}

}
