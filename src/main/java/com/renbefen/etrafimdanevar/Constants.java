/*
 * Holds the progress dialog id and the four menu item ids, numbered upward from Menu.FIRST.
 */
package com.renbefen.etrafimdanevar;

import android.view.Menu;

public interface Constants {
	public static final int
		PROGRESS = 0;
	public static final int
		MENU_CATEGORIES = Menu.FIRST,
		MENU_CITIES = Menu.FIRST + 1,
		MENU_SEARCH = Menu.FIRST + 2,
		MENU_AROUND = Menu.FIRST + 3;
}
