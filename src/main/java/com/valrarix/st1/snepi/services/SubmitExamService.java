/*
 * Submits an exam on the IntentService worker thread. It sends the exam and studentid extras of
 * the incoming intent, together with the fixed customer and product ids, to the submit-exam web
 * service. The reply goes out in a local broadcast whose action is the submit_exam string
 * resource. On failure, the same broadcast carries ERROR and ERROR_MSG extras instead of the
 * reply.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrarix.st1.services.snepi.webservices.SubmitExamWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SubmitExamService extends IntentService {

	/**
	 * Constructor
	 */
	public SubmitExamService() {
		super("submit exam");
	}

	/**
	 * handles Intent and extract values from it and add in intent and send
	 * broadcast
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		SubmitExamWsImpl submitExam = new SubmitExamWsImpl();
		Intent newIntent = new Intent(getString(R.string.submit_exam));
		try {
			// Parameters go in this order: customer id, product id, exam, studentid. The first two
			// keys come from string resources and the last two are literal. A missing extra gives
			// its pair a null value.
			ArrayList<BasicNameValuePair> ar = new ArrayList<BasicNameValuePair>();

			ar.add(new BasicNameValuePair(getString(R.string.customerid),
					WebServices.CUSTOMERID));
			ar.add(new BasicNameValuePair(getString(R.string.productid),
					WebServices.PRODUCTID));
			ar.add(new BasicNameValuePair("exam", intent
					.getStringExtra("exam")));
			ar.add(new BasicNameValuePair("studentid", intent
					.getStringExtra("studentid")));
			submitExam.submitExam(ar);
			// The reply is read from the same instance after submitExam and stored under the key
			// message.
			newIntent.putExtra("message", submitExam.getRegisterData());
		} catch (WSAccessException e) {
			newIntent.putExtra(ST1Constants.ERROR,
					ST1Constants.WS_ACCESS_EXCEPTION);
			newIntent.putExtra(ST1Constants.ERROR_MSG, e.getMessage());
		} catch (InvalidConnectionException e) {
			newIntent.putExtra(ST1Constants.ERROR,
					ST1Constants.CONNECTION_EXCEPTION);
			newIntent.putExtra(ST1Constants.ERROR_MSG,
					ST1Constants.networkError);

		} catch (WSBusinessException e) {
			Log.e("exception ", e.getMessage());
			newIntent.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			newIntent.putExtra(ST1Constants.ERROR_MSG,
					ST1Constants.businessError);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(newIntent);
	}

}
