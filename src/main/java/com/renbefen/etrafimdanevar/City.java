/*
 * Holds a city's id, name and icon, decoded from image bytes by setIcon.
 */
package com.renbefen.etrafimdanevar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class City {
	public int id;
	public String name;
	public Bitmap bitmap;
	
	public void setIcon(byte[] data) {
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	}

}
