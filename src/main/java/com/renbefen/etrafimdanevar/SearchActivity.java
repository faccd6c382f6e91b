/*
 * Shows a search box whose button hands the typed text to a SearchProgress dialog, which does the
 * fetch and opens the results. Each resume marks search as the current way in Store.
 */
package com.renbefen.etrafimdanevar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SearchActivity extends ActivityWithMenu implements View.OnClickListener {
	
	private EditText toSearch;
	private Button searchButton;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		toSearch = (EditText)findViewById(R.id.entry);
		
		
		searchButton = (Button) findViewById(R.id.ok);
		searchButton.setOnClickListener(this);
		
		
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Value 2 is the case that gives the search entry its highlighted icon in the map screen's
		// options menu.
		Store.currentWay = 2;
	}
	
	@Override
	public void onClick(View v) {
		String searchText = toSearch.getText().toString();
			
		new SearchProgress(this,searchText).show();
	}
	
}
