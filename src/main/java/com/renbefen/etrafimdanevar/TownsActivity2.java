/*
 * Lists the towns of one city with no category chosen, then opens CategoriesActivity2 for the
 * tapped town with the city id, town id and town name. The city id and the town list come from the
 * launching intent, and resuming sets Store.currentWay to 1.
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

public class TownsActivity2 extends ActivityWithMenu implements AdapterView.OnItemClickListener{
	ArrayList<Town> towns;
	private int cityId;
	private ListView lv;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.towns2);
		
		Bundle bundle = this.getIntent().getExtras();
		cityId = bundle.getInt("cityId");
		Log.d("", "cityId sent in Towns: " + cityId);
		
		TextView tv = (TextView) findViewById(R.id.towns2text);
		// cityId must be a key in Store.cityMap, because the title reads the name of that entry.
		tv.setText(Store.cityMap.get(cityId).name);
		
		towns = (ArrayList<Town>) bundle.getSerializable("towns"); 
		lv = (ListView) findViewById(R.id.towns2List);
		lv.setAdapter(new TownsAdapter(this, towns));
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Store.currentWay = 1;
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
		Log.d("", "pos=" + String.valueOf(pos));
		Log.d("", "id=" + String.valueOf(id));
		// The adapter's item id, narrowed from long to int, becomes the town id sent to the next
		// screen.
		int selected = (int)id;
		
		Intent intent = new Intent(this, CategoriesActivity2.class);
		Bundle bundle = new Bundle();
		bundle.putInt("cityId", cityId);
		bundle.putInt("townId", selected);
		lv = (ListView) findViewById(R.id.towns2List);
		// The town name comes from the adapter item at pos, not from the id.
		bundle.putString("townName", ((Town)lv.getAdapter().getItem(pos)).name);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
