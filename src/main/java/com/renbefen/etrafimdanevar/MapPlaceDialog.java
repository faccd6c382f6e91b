/*
 * A Dialog that dismisses itself on any touch reaching its onTouchEvent and returns true, marking
 * that touch as consumed.
 */
package com.renbefen.etrafimdanevar;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

public class MapPlaceDialog extends Dialog{

	public MapPlaceDialog(Context ctx) {
		super(ctx);
	}
	public boolean onTouchEvent(MotionEvent event) {
	    dismiss();
	    return true;
	}	
}
