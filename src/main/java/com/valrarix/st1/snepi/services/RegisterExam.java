/*
 * Registers a person for the exam by posting the fixed customer and product ids plus a first name,
 * last name, email and phone from the starting intent, then saves the returned registration object
 * through AppData. Everything runs on IntentService's worker thread. Completion, success or
 * failure, is announced by the register_exam broadcast: success adds no extras, and failures add
 * an ST1Constants.ERROR code and an ERROR_MSG text.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrarix.st1.services.snepi.webservices.RegisterWsExam;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RegisterExam extends IntentService {

	public RegisterExam()
	{
		super("registerexam");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		RegisterWsExam regws = new RegisterWsExam();
		
		AppData appData = new AppData();
		Intent ii = new Intent(getString(R.string.register_exam));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			postObj.add(new BasicNameValuePair(getString(R.string.productid), WebServices.PRODUCTID));
			// Each field is read from an extra with the same literal name as its post key. Missing
			// extras become null values, and nothing is validated here.
			postObj.add(new BasicNameValuePair("firstname", intent.getStringExtra("firstname")));
			postObj.add(new BasicNameValuePair("lastname", intent.getStringExtra("lastname")));
			postObj.add(new BasicNameValuePair("email", intent.getStringExtra("email")));
			postObj.add(new BasicNameValuePair("phone", intent.getStringExtra("phone")));
			regws.register(postObj);
			// Reached only when register returns normally, so a failed call sets no registration
			// data.
			appData.setRegisterData(regws.getRegisterObj());
			
		}catch(WSAccessException e){	
			ii.putExtra(ST1Constants.ERROR, ST1Constants.WS_ACCESS_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, e.getMessage());
		} catch (InvalidConnectionException e){				
			ii.putExtra(ST1Constants.ERROR, ST1Constants.CONNECTION_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.networkError);
		} catch(WSBusinessException e){		
			Log.e("exception ", e.getMessage());
			ii.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.businessError);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(ii);
		
	}

}
