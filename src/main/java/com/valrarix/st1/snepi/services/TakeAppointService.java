/*
 * Books an appointment on the IntentService worker thread. It sends the fixed customer and product
 * ids plus six fields from the incoming intent to the take-appointment web service. The reply, or
 * an ERROR code and ERROR_MSG text on failure, goes out in one local broadcast whose action is the
 * take_appoint string resource.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrarix.st1.services.snepi.webservices.TakeAppointWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Take appointment service
 */
public class TakeAppointService extends IntentService {

	/**
	 * Constructor
	 */
	public TakeAppointService() {
		super("Take Appointment");
	}

	/**
	 * Handles Intent extract values from it and add values in intent and send
	 * broadcast
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		TakeAppointWsImpl takeAppoint = new TakeAppointWsImpl();
		Intent newintent = new Intent(getString(R.string.take_appoint));
		try {
			// add values to arraylist
			ArrayList<BasicNameValuePair> ar = new ArrayList<BasicNameValuePair>();

			ar.add(new BasicNameValuePair(getString(R.string.customerid),
					WebServices.CUSTOMERID));
			ar.add(new BasicNameValuePair(getString(R.string.productid),
					WebServices.PRODUCTID));
			// Each of name, email, phone, message, date and timeid is sent under the same key it
			// had as an intent extra. An absent extra gives a null value.
			ar.add(new BasicNameValuePair("name", intent
					.getStringExtra("name")));
			ar.add(new BasicNameValuePair("email", intent
					.getStringExtra("email")));
			ar.add(new BasicNameValuePair("phone", intent
					.getStringExtra("phone")));
			ar.add(new BasicNameValuePair("message", intent
					.getStringExtra("message")));
			ar.add(new BasicNameValuePair("date", intent
					.getStringExtra("date")));
			ar.add(new BasicNameValuePair("timeid", intent
					.getStringExtra("timeid")));
			Log.e("sending obj ", ar.toString());
			// call ws method
			takeAppoint.takeAppointment(ar);
			// The key message is reused here for the reply, the same key the incoming intent used
			// for one of the submitted fields.
			newintent.putExtra("message", takeAppoint.getRegisterData());

		} catch (WSAccessException e) {
			newintent.putExtra(ST1Constants.ERROR,
					ST1Constants.WS_ACCESS_EXCEPTION);
			// Only the access failure passes the exception's own text to the listener. Connection
			// and business failures use fixed texts with codes 2 and 3.
			newintent.putExtra(ST1Constants.ERROR_MSG, e.getMessage());
		} catch (InvalidConnectionException e) {
			newintent.putExtra(ST1Constants.ERROR,
					ST1Constants.CONNECTION_EXCEPTION);
			newintent.putExtra(ST1Constants.ERROR_MSG,
					ST1Constants.networkError);

		} catch (WSBusinessException e) {
			Log.e("exception ", e.getMessage());
			newintent.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			newintent.putExtra(ST1Constants.ERROR_MSG,
					ST1Constants.businessError);
		}
		// send broadcast to activity
		LocalBroadcastManager.getInstance(this).sendBroadcast(newintent);
	}

}
