/*
 * Fetches contact data from a web service on the IntentService worker thread, hands it to AppData,
 * and sends a local broadcast whose action is the sss_contact string resource. On success the
 * broadcast has no extras, while each caught failure adds an ERROR code and an ERROR_MSG text.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valrarix.st1.services.snepi.webservices.SSSContactWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;

/**
 * service to get contact data
 */
public class SSSContactService extends IntentService {

	/**
	 * Constructor
	 */
	public SSSContactService() {
		super("sss contact");
	}

	/**
	 * handles intent and add value in intent and send broadcast
	 */
	@Override
	protected void onHandleIntent(Intent incomingIntent) {
		SSSContactWsImpl sssContactWs = new SSSContactWsImpl();
		AppData appData = new AppData();
		Intent intent = new Intent(getString(R.string.sss_contact));
		try {

			// The request is sent with no parameters. The data is then read back from the same
			// instance, so sssContact must run before getContactData.
			sssContactWs.sssContact(null);
			appData.setSSSData(sssContactWs.getContactData());

		} catch (WSAccessException e) {
			// Code 1 passes the exception's own message on. The other two catches use fixed texts
			// from ST1Constants instead.
			intent.putExtra(ST1Constants.ERROR,
					ST1Constants.WS_ACCESS_EXCEPTION);
			intent.putExtra(ST1Constants.ERROR_MSG, e.getMessage());

		} catch (InvalidConnectionException e) {
			intent.putExtra(ST1Constants.ERROR,
					ST1Constants.CONNECTION_EXCEPTION);
			intent.putExtra(ST1Constants.ERROR_MSG, ST1Constants.networkError);

		} catch (WSBusinessException e) {
			intent.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			intent.putExtra(ST1Constants.ERROR_MSG, ST1Constants.businessError);
		}
		// send broadcast
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

	}

}
