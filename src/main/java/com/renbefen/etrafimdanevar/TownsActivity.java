/*
 * Lists the towns of one city for a category chosen earlier, taking the city id, category id and
 * town list from the launching intent. Tapping a town opens a TownsProgress dialog that fetches
 * that town's places. Resuming sets Store.currentWay to 0.
 */
package com.renbefen.etrafimdanevar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class TownsActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener{
	private int categoryId;
	ArrayList<Town> towns;
	private int cityId;
	private ListView lv;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.towns);
		
		Bundle bundle = this.getIntent().getExtras();
		categoryId = bundle.getInt("categoryId");
		cityId = bundle.getInt("cityId");
		Log.d("", "cityId sent in Towns: " + cityId);
		
		TextView tv = (TextView) findViewById(R.id.townstext);
		// cityId must be a key in Store.cityMap, because the title reads the name of that entry.
		tv.setText(Store.cityMap.get(cityId).name);
		
		towns = (ArrayList<Town>) bundle.getSerializable("towns"); 
		// This local variable hides the lv field, so onItemClick looks the list up again.
		ListView lv = (ListView) findViewById(R.id.townsList);
		lv.setAdapter(new TownsAdapter(this, towns));
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Store.currentWay = 0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
		Log.d("", "pos=" + String.valueOf(pos));
		Log.d("", "id=" + String.valueOf(id));
		// The adapter's item id, narrowed to int, is passed on as the town id; the town name comes
		// from the item at pos.
		int selected = (int)id;
		
		lv = (ListView) findViewById(R.id.townsList);
		Town t = (Town) lv.getAdapter().getItem(pos);
		
		new TownsProgress(this, categoryId, cityId, selected, t.name).show();
	}
}
