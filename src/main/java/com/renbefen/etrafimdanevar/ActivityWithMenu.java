/*
 * Base activity that gives every screen extending it the same four-item options menu: categories,
 * cities, search and around. onCreateOptionsMenu picks each item's icon from the shared section
 * index Store.currentWay (0 to 3). onOptionsItemSelected opens the chosen section's screen and
 * records that section's index, so the next menu built shows it highlighted. The subclasses in
 * this document also set the index in onResume.
 */
package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

public class ActivityWithMenu extends Activity {	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// All four items share order 0, so they keep the order they are added in. Their ids come
		// from Constants so that onOptionsItemSelected can match them.
		MenuItem menuItem1 = menu.add(Menu.NONE, Constants.MENU_CATEGORIES, 0, getResources().getString(R.string.categories));
		MenuItem menuItem2 = menu.add(Menu.NONE, Constants.MENU_CITIES, 0, getResources().getString(R.string.cities));
		MenuItem menuItem3 = menu.add(Menu.NONE, Constants.MENU_SEARCH, 0, getResources().getString(R.string.search));
		MenuItem menuItem4 = menu.add(Menu.NONE, Constants.MENU_AROUND, 0, getResources().getString(R.string.around));
		
		
		// The icon of the currently active section is shown highlighted
		switch (Store.currentWay) {
		case 0: 
			menuItem1.setIcon(R.drawable.categoriess);
			menuItem2.setIcon(R.drawable.cities);
			menuItem3.setIcon(R.drawable.search);
			menuItem4.setIcon(R.drawable.around);
			break;
		case 1:
			menuItem1.setIcon(R.drawable.categories);
			menuItem2.setIcon(R.drawable.citiess);
			menuItem3.setIcon(R.drawable.search);
			menuItem4.setIcon(R.drawable.around);
			break;
		case 2:
			menuItem1.setIcon(R.drawable.categories);
			menuItem2.setIcon(R.drawable.cities);
			menuItem3.setIcon(R.drawable.searchs);
			menuItem4.setIcon(R.drawable.around);
			break;
		case 3:
			menuItem1.setIcon(R.drawable.categories);
			menuItem2.setIcon(R.drawable.cities);
			menuItem3.setIcon(R.drawable.search);
			menuItem4.setIcon(R.drawable.arounds);
			break;
			
		// Any other value of currentWay leaves all four items without icons.
		default:			
		}
			
		// Returning true lets the menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		
		switch (item.getItemId()) {
		case Constants.MENU_CATEGORIES:
			startActivity(new Intent(this, CategoriesActivity.class));
			Store.currentWay = 0;

			break;

		case Constants.MENU_CITIES:
			startActivity(new Intent(this, CitiesActivity2.class));
			Store.currentWay = 1;
			break;
		case Constants.MENU_SEARCH:
			startActivity(new Intent(this, SearchActivity.class));
			Store.currentWay = 2;
			break;
		case Constants.MENU_AROUND:
			// Around opens only when a location is known. Otherwise an error alert shows and
			// currentWay keeps its old value, so the highlighted section does not change.
			if (Store.locationAvailable) {
				startActivity(new Intent(this, AroundActivity.class));
				Store.currentWay = 3;
			} else {
				Store.giveMeErrorAlert(this, R.string.location_not_available).show();
			}
			break;

		default:
			// Unknown ids return false, leaving the item to other handlers.
			retValue = false;
			break;
		}
		
		return retValue;
	}
	
	
}
