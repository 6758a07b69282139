package com.valrarix.st1.snepi.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

/**
 * show error message or toast
 */
public class AlertUser {

	/**
	 * shows error message
	 * 
	 * @param msg
	 * @param ed
	 */
	public void showError(String msg, EditText ed) {
		// Shows an inline error on the field. Passing null clears it.
		ed.setError(msg);
	}

	/**
	 * shows toast message
	 * 
	 * @param msg
	 * @param activity
	 */
	public void showToast(String msg, Activity activity) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

}
