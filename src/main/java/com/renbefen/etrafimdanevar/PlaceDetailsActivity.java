/*
 * Shows the name, address and phone number of a Place received under "place", with the icon of the
 * category given by "categoryId". One button dials the number after a yes/no confirmation. The
 * other opens ShowOnMapActivity with just this place and category. Views are looked up in
 * onCreate, filled in onStart and cleared in onStop. Store.currentWay is saved in onPause and put
 * back in onResume.
 */
package com.renbefen.etrafimdanevar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PlaceDetailsActivity extends ActivityWithMenu implements View.OnClickListener {
	private TextView name; 
 	private TextView address; 
 	private TextView tel;
  	private Button call;
 	private Button showOnMap;
	private Place place;
 	private int categoryId;
 	/**
 	 * -1 means no pause has happened yet, so onResume leaves Store.currentWay unchanged the first
 	 * time.
 	 */
 	int lastCurrentWay=-1;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_details);
		Bundle bundle = getIntent().getExtras();
		categoryId = bundle.getInt("categoryId");
		place=(Place) bundle.getSerializable("place");
		Log.d("","categoryId from PlaceDetails:" + String.valueOf(categoryId));		
		
		ImageView nameIcon = (ImageView) findViewById(R.id.placeIconName);
		nameIcon.setImageBitmap(Store.categoryMap.get(categoryId).bitmap);
		ImageView addressIcon = (ImageView) findViewById(R.id.placeIconAddress);
		addressIcon.setImageResource(R.drawable.pin);
		ImageView telIcon = (ImageView) findViewById(R.id.placeIconTel);
		telIcon.setImageResource(R.drawable.tel);
 		name = (TextView) findViewById(R.id.placeDetailsName);
		address = (TextView) findViewById(R.id.placeDetailsAddress); 		
		tel = (TextView) findViewById(R.id.placeDetailsTel);
		call=(Button) findViewById(R.id.placetelButton);
		call.setOnClickListener(this);
		showOnMap=(Button) findViewById(R.id.placeShowOnMapButton);
		// Both buttons share this activity as their listener, and onClick tells them apart by
		// comparing the view references.
		showOnMap.setOnClickListener(this);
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
	@Override
	protected void onStart() {
		super.onStart();
		name.setText(place.name);
		address.setText(place.address);
 		// A null tel shows "Yok" and hides the call button, so a call is offered only when a
 		// number exists.
 		if (place.tel==null) {
			tel.setText("Yok");
			call.setVisibility(View.INVISIBLE);
		}
		else {
			// The shown text, for example "+902121234567", is what the call branch dials, so
			// changing this format changes the dialed number.
			tel.setText("+90".concat(place.tel));
			call.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		name.setText("");
		address.setText("");
		tel.setText("");
 	}
	@Override
	public void onClick(View v) {
		// A cancellable confirmation dialog. "Yes" starts ACTION_CALL with a "tel:" URI built from
		// the displayed number. Any exception during that step closes the dialog and shows the
		// error alert from Store.giveMeErrorAlert.
		if (v==call) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(getResources().getString(R.string.call_confirmation))
	               .setIcon(android.R.drawable.ic_dialog_info).setCancelable(true)
	               .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int whichButton){
	            	   try {
						Intent intent = new Intent(Intent.ACTION_CALL);
			        	Log.d("","tel=" + String.valueOf(tel));
	    	        	intent.setData(Uri.parse("tel:"+ tel.getText().toString()));
	    	        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	                    startActivity(intent);
		   		   		} catch (Exception e) {
		   					e.printStackTrace();
		                	dialog.dismiss();
		                	Store.giveMeErrorAlert(PlaceDetailsActivity.this, R.string.call_error).show();
					} 
	               }
	       }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton){
	                dialog.dismiss();
	           }
	       });
	       AlertDialog alert = builder.create();
	       alert.show();
		}
		else if (v==showOnMap) {
			int[] categoryIds = new int[1]; 
			categoryIds[0]=categoryId;

			ArrayList<Place> placesWithSelection= new ArrayList<Place>(1);
			placesWithSelection.add(place);
			
			Intent intent = new Intent(this, ShowOnMapActivity.class);
			Bundle bundle = new Bundle();
	        bundle.putIntArray("categoryIds", categoryIds);
	        bundle.putSerializable("places", placesWithSelection);
	        intent.putExtras(bundle);
	        startActivity(intent);
			
		}
	}
}
