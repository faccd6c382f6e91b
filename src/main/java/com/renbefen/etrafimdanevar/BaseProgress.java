package com.renbefen.etrafimdanevar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

/**
 * Spinner dialog that runs doIt on its own thread once shown. Subclasses put the fetch and the
 * navigation in doIt.
 */
public abstract class BaseProgress extends ProgressDialog implements Runnable {
	protected Activity activity;
	
	public BaseProgress(Activity activity, int messageResId) {
		super(activity);
		
		setOwnerActivity(activity);
		
		this.activity = activity;
		
		setIcon(android.R.drawable.ic_dialog_info);
		setIndeterminate(true);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setTitle(R.string.doing);
	    setMessage(activity.getText(messageResId));
	}
	
	// The work runs on a background thread as soon as the dialog is shown
	@Override
	public void onStart() {
		new Thread(this).start();
    }

	@Override
    public void onStop() {
    }

	@Override
	public void run() {
		// Gives the worker thread a Looper, which the dialogs and alerts created during doIt need.
		Looper.prepare();
		
		try {
			doIt();
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the spinner is dismissed before the error alert is shown.
			dismiss();
			Store.giveMeErrorAlert(activity, R.string.server_error).show();
		}
		
		// Blocks here, processing messages for an alert shown from this thread, until its OK button
		// ends the loop. Without an alert the thread ends here.
		if (Store.alertShown.get() != null)
			Looper.loop();
	}

	public abstract void doIt() throws Exception;
}
