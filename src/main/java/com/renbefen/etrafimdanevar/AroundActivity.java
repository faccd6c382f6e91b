package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Screen that only shows the progress dialog. AroundProgress finishes it once the fetch is done,
 * or once the alert that tells nothing was found is closed.
 */
public class AroundActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.around);
		// The first showDialog with this id builds the dialog through onCreateDialog.
		showDialog(Constants.PROGRESS);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		Store.currentWay = 3;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog;
		
        switch(id) {
        case Constants.PROGRESS:
            dialog = new AroundProgress(this);
            break;
        default:
            dialog = null;
        }
        return dialog;
	}

}
