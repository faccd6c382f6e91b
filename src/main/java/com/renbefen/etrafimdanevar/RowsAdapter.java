/*
 * Holds the caller's list itself, not a copy. getView reuses a recycled row when the list offers
 * one and otherwise inflates the layout, then always calls bind.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: one row of the given layout per item, filled in by bind.
 */
public abstract class RowsAdapter<T> extends BaseAdapter {
	protected Activity activity;
	private int layoutId;
	private List<T> items;

	public RowsAdapter(Activity activity, int layoutId, List<T> items) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The default id is the position; adapters whose click handlers need entity ids override
		// this.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// attachToRoot is false because the ListView adds the row itself. bind also runs on
		// recycled rows, so it must set every view it uses.
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(layoutId, parent, false);
		bind(row, items.get(position));
		return row;
	}

	protected abstract void bind(View row, T item);
}
