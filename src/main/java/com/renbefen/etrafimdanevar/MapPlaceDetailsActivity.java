/*
 * Shows the name, address, distance and phone number of a Place received under "place", with the
 * icon of the category given by "categoryId". The user can call the number after a yes/no
 * confirmation. onCreate looks the views up once, onStart fills them from place and onStop clears
 * them, so they are rebuilt each time the screen becomes visible. The number dialed is read back
 * from the phone TextView, so the "+90" prefix added in onStart is part of it. Store.currentWay is
 * saved on pause and restored on resume.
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

public class MapPlaceDetailsActivity extends ActivityWithMenu implements View.OnClickListener {
 	/**
 	 * -1 means no pause yet, so onResume does not overwrite Store.currentWay the first time.
 	 */
 	int lastCurrentWay=-1;
 	private TextView nametext; 
	private TextView addresstext;
	private TextView teltext;
	private TextView disttext;
	private Button call;
	private Place place;
	private int categoryId;
 	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_place_details);
		Bundle bundle = getIntent().getExtras();
		categoryId = bundle.getInt("categoryId");
		place=(Place) bundle.getSerializable("place");
		Log.d("", "PlaceOnMapDetails: " +place.name);
		Log.d("","categoryId in mapPlaceDetails: "+categoryId);
		
		ImageView nameIcon = (ImageView) findViewById(R.id.map_placeIconName);
		nameIcon.setImageBitmap(Store.categoryMap.get(categoryId).bitmap);
 		nametext = (TextView) findViewById(R.id.map_placeNameText);
		addresstext = (TextView) findViewById(R.id.map_placeAddressText); 		
		teltext = (TextView) findViewById(R.id.map_placeTelText);
		disttext=(TextView) findViewById(R.id.map_placeDistanceText);
		call=(Button) findViewById(R.id.map_placetelButton);
		// Only the call button is registered, so onClick does not check which view was clicked.
		call.setOnClickListener(this);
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
		nametext.setText(place.name);
		addresstext.setText(place.address); 
		// a distance of -1 means it is unknown
		if (place.distance!=-1) {
			disttext.setVisibility(View.VISIBLE);
			// For example, a distance of 2.5 is shown as "2.5 km".
			disttext.setText(new StringBuilder().append(place.distance).append(" km").toString());
		}
		else {
			// INVISIBLE rather than GONE, so the row keeps its space in the layout.
			disttext.setVisibility(View.INVISIBLE);
			disttext.setText("");
		}
 		// With no phone number, "Yok" is shown and the call button is hidden, so the call dialog
 		// cannot be opened for that text.
 		if (place.tel==null) {
			teltext.setText("Yok");
			call.setVisibility(View.INVISIBLE);
		}
		else {
			// For example, tel "2121234567" is shown as "+902121234567", and that same text
			// becomes the "tel:" URI when calling.
			teltext.setText("+90".concat(place.tel));
			call.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		nametext.setText("");
		addresstext.setText("");
		// The distance text is not cleared here, but onStart sets it in both branches.
		teltext.setText("");
 	}
	@Override
	public void onClick(View v) {
		// The confirmation dialog can be cancelled. "Yes" starts ACTION_CALL on the displayed
		// number. "No" only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.call_confirmation))
               .setIcon(android.R.drawable.ic_dialog_info).setCancelable(true)
               .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int whichButton){
            	   try {
					Intent intent = new Intent(Intent.ACTION_CALL);
		        	Log.d("","tel=" + String.valueOf(teltext));
    	        	intent.setData(Uri.parse("tel:"+ teltext.getText().toString()));
    	        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                    startActivity(intent);
	   		   		} catch (Exception e) {
	   					e.printStackTrace();
	                	dialog.dismiss();
	                	Store.giveMeErrorAlert(MapPlaceDetailsActivity.this, R.string.call_error).show();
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
}
