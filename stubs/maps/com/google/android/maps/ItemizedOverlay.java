// Stand-in for the Google Maps add-on's ItemizedOverlay: a layer of pins that hands a tap on a pin
// to onTap(index). It draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Puts the marker's bottom centre on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		marker.setBounds(-width / 2, -marker.getIntrinsicHeight(), width - width / 2, 0);
		return marker;
	}

	/** Reads the items from size() and createItem(). */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			GeoPoint itemPoint = items.get(i).getPoint();
			// A tap hits an item here only at that item's exact point. The Maps add-on instead
			// hit-tests the tap against the item marker's drawn bounds.
			if (itemPoint.getLatitudeE6() == point.getLatitudeE6()
					&& itemPoint.getLongitudeE6() == point.getLongitudeE6()) {
				return onTap(i);
			}
		}
		return false;
	}
}
