/*
 * Draws a set of map pins, and on a tap opens a MapPlaceDialog that describes the tapped event.
 * Its "more" button opens MapEventDetailsActivity for that event. The tap index i selects entries
 * from events and categoryIds by position, so the items, events and categoryIds must share one
 * order. A self overlay shows a "you are here" popup with the address, icon and button hidden.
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

public class ShowEventOnMapItemizedOverlay extends ItemizedOverlay< OverlayItem > implements View.OnClickListener {
   
    private ArrayList<OverlayItem> overlayItems;
    private Activity context;
    private boolean self;
    private int[] categoryIds;
    private ArrayList<Event> events;
    
    private int selectedId;
    private Event selectedEvent;

    MapPlaceDialog mpd;
   
    public ShowEventOnMapItemizedOverlay(Drawable marker, Activity context, ArrayList<OverlayItem> overlayItems, boolean self, int[] categoryIds, ArrayList<Event> events) {
    // boundCenterBottom anchors the marker's bottom centre on the point, so the pin tip sits on
    // the location.
    super(boundCenterBottom(marker));
    this.context = context;
    this.overlayItems = overlayItems;
    this.self = self;
    this.categoryIds = categoryIds;
    this.events = events;
    // Must come after overlayItems is set, because populate reads size() and createItem. Without
    // it no items are drawn or tappable.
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
   
    @Override
    protected boolean onTap(int i) {
    			
		mpd = new MapPlaceDialog(context);
		
		Bundle bundle = context.getIntent().getExtras();
        
        // The two arrays are reloaded from the hosting activity's intent on every tap, replacing
        // the constructor values. That activity must carry the "categoryIds" and "places" extras.
        categoryIds = bundle.getIntArray("categoryIds");
        events = (ArrayList<Event>)bundle.getSerializable("places");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		 final View paneView = inflater.inflate(R.layout.showonmappopup, null);
		TextView mpdAddressText = (TextView)paneView.findViewById(R.id.map_place_details_text);
		Button mpdMore = (Button)paneView.findViewById(R.id.more);
		mpdMore.setOnClickListener(this);
		
		
		
		selectedEvent = events.get(i);
		Log.d("","selectedPlace="+selectedEvent.title + i);
		// A self overlay has one item, so i is 0 there and the first event and category are read,
		// although the popup hides them.
		selectedId = categoryIds[i];
		
		ImageView iv = (ImageView)paneView.findViewById(R.id.MapCategoryIcon);
		iv.setImageBitmap(Store.categoryMap.get(categoryIds[i]).bitmap);
		
		Log.d("","selectedPlaceCategoryId="+selectedId);
		
		if(self) {
			mpd.setTitle(context.getResources().getString(R.string.nowyouarehere));
			mpdAddressText.setText("");
			mpdMore.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.INVISIBLE);
		}
		else {
			mpd.setTitle(selectedEvent.title);
			mpdAddressText.setText(selectedEvent.address);
			mpdMore.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
		}
		
		mpd.setContentView(paneView);
		
		mpd.show();
		
		// Returning true marks the tap as consumed by this overlay.
		return true;
    }

	@Override
	public void onClick(View v) {
		// mpd, selectedId and selectedEvent are all set by the latest onTap, which must run before
		// this click.
		mpd.dismiss();
		
		Intent intent = new Intent(context, MapEventDetailsActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("categoryId", selectedId);
    	bundle.putSerializable("place", selectedEvent);
    	intent.putExtras(bundle);
    	context.startActivity(intent);
		
	}
}
