/*
 * Draws a set of map markers and opens a popup dialog when one is tapped. The activity passes the
 * items, a pin drawable and a flag saying whether the set marks the device position. The
 * constructor anchors the drawable at its bottom centre and calls populate(), which reads the
 * items through size() and createItem(). onTap fills a MapPlaceDialog for the tapped index and
 * keeps the chosen place and category id, and onClick sends these on to MapPlaceDetailsActivity
 * when the popup's more button is pressed.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class ShowOnMapItemizedOverlay extends ItemizedOverlay<OverlayItem> implements View.OnClickListener {
	private ArrayList<OverlayItem> overlayItems;
	private Activity context;
	private Place selectedPlace;
	private int selectedId;
	private int[] categoryIds;
	private boolean self;
	private ArrayList<Place> places;
	MapPlaceDialog mpd;
	
	public ShowOnMapItemizedOverlay(Drawable drawable, Activity context,
			ArrayList<OverlayItem> overlayItems, boolean self, int[] categoryIds, ArrayList<Place> places) {
		super(boundCenterBottom(drawable));
		this.context = context;
		this.overlayItems = overlayItems;
		this.self = self;
		this.categoryIds = categoryIds;
		this.places = places;
		// populate() must run after overlayItems is assigned, because it calls size() and
		// createItem().
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlayItems.get(i);
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean onTap(int i) {
		mpd = new MapPlaceDialog(context);

		// Places and category ids are read again from the activity's launch extras, and tap index
		// i indexes those lists. On the self overlay the only index is 0, which selects the first
		// place and its id.
		Bundle bundle = context.getIntent().getExtras();
		categoryIds = bundle.getIntArray("categoryIds");
		places = (ArrayList<Place>) bundle.getSerializable("places");
		
		for (int j=0; j<places.size(); j++)
			Log.d("","PlaceInListForTheMap: " + places.get(j).name);
		
		View view = LayoutInflater.from(context).inflate(R.layout.showonmappopup, null);
        TextView addressText = (TextView) view.findViewById(R.id.map_place_details_text);
        
        Button more = (Button) view.findViewById(R.id.more);
        more.setOnClickListener(this);

        this.selectedPlace = places.get(i);
        Log.d("","selectedPlace=" + selectedPlace.name+i);
        this.selectedId = this.categoryIds[i];
        ImageView iv = (ImageView) view.findViewById(R.id.MapCategoryIcon);
        iv.setImageBitmap(Store.categoryMap.get(categoryIds[i]).bitmap);
        Log.d("","selectedPlaceCategoryId=" + selectedId);
        
        // The device-position marker shows only a title and hides the address, the category icon
        // and the more button.
        if (self) {
        	mpd.setTitle(context.getResources().getString(R.string.nowyouarehere));
        	addressText.setText("");
        	more.setVisibility(View.INVISIBLE);
        	iv.setVisibility(View.INVISIBLE);
        }
        else {
            mpd.setTitle(this.selectedPlace.name);
            addressText.setText(this.selectedPlace.address);
            more.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
        }
        mpd.setContentView(view);
        mpd.show();

        return true;
	}
	
	public void onClick(View v) {
		// Depends on onTap having run first, since that call sets mpd, selectedId and
		// selectedPlace.
		this.mpd.dismiss();

		Intent i = new Intent(this.context, MapPlaceDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("categoryId", selectedId);
		bundle.putSerializable("place", selectedPlace);
		i.putExtras(bundle);
		context.startActivity(i);
	}
}
