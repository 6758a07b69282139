/*
 * Sends the customer id, the product id and a password taken from the starting intent to the exam
 * login web call, then broadcasts the reply text under the "message" extra. The work runs on
 * IntentService's worker thread. The same broadcast action also reports failures, which are marked
 * by an ST1Constants.ERROR code and an ERROR_MSG text.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valrarix.st1.services.snepi.webservices.ExamLoginWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ExamLogin extends IntentService {
	
	public ExamLogin()
	{
		super("examlogin");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ExamLoginWsImpl loginWs = new ExamLoginWsImpl();
		
		Intent ii = new Intent(getString(R.string.exam_login));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			postObj.add(new BasicNameValuePair(getString(R.string.productid),WebServices.PRODUCTID));
			// The caller must put the password under the literal key "password". If it is absent,
			// getStringExtra yields null and the pair is sent with a null value.
			postObj.add(new BasicNameValuePair("password", intent.getStringExtra("password")));
			loginWs.login(postObj);
			ii.putExtra("message", loginWs.getRegisterData());
			
		}catch(WSAccessException e){	
			ii.putExtra(ST1Constants.ERROR, ST1Constants.WS_ACCESS_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, e.getMessage());
		} catch (InvalidConnectionException e){				
			ii.putExtra(ST1Constants.ERROR, ST1Constants.CONNECTION_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.networkError);
		} catch(WSBusinessException e){				
			ii.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.businessError);
		}
		// Receivers tell success from failure by whether ST1Constants.ERROR is present.
		LocalBroadcastManager.getInstance(this).sendBroadcast(ii);
		
	}

}
