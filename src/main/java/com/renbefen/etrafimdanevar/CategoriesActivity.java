/*
 * Home screen listing the categories. On creation it shows the server's message dialog once. A tap
 * either opens the events list directly or hands the chosen category id to a CategoriesProgress
 * spinner, which picks the next screen. Coming back to the front resets the shared section marker
 * to this section.
 */
package com.renbefen.etrafimdanevar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * First screen and the categories section, so currentWay is 0. It shows the server's alert once.
 */
public class CategoriesActivity extends ActivityWithMenu implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.categories);

		ListView lv = (ListView) findViewById(R.id.categoryList);
		lv.setAdapter(new CategoriesAdapter(this));
		lv.setOnItemClickListener(this);

		// Store.result holds the message and the update url that SplashActivity fetched.
		if (Store.result != null && Store.result[0].length() > 0) {
			final String updateUrl = Store.result[1];
			new AlertDialog.Builder(this).setTitle(R.string.info)
					.setMessage(Store.result[0]).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
					.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							if (updateUrl.length() > 0) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
							}
						}
					})
					.create().show();
		}
		// Cleared even when no dialog was shown, so recreating this screen never shows the same
		// message twice.
		Store.result = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set on every resume rather than once in onCreate, because other sections overwrite it
		// and back navigation returns here without recreating the screen.
		Store.currentWay = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is the category id, since CategoriesAdapter overrides getItemId.
		int selected = (int) id;
		// The events category holds events instead of places
		if (selected == Store.IKSV_EVENTS_CATEGORY_ID) {
			ArrayList<Event> events = Store.eventList;

			if (events.size() == 0) {
				Store.giveMeInfoAlert(this, R.string.noevents).show();
			} else {
				Intent intent = new Intent(this, EventsActivity.class);
				Bundle bundle = new Bundle();
				// The list travels as a Serializable extra under the key "events".
				bundle.putSerializable("events", events);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			new CategoriesProgress(this, selected).show();
		}
	}
}
