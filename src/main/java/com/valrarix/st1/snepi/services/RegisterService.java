/*
 * Registers a person for an event by posting a name, email, phone, description, event id and an
 * extra field from the starting intent, along with the fixed customer and product ids. The
 * server's reply text is broadcast under "message" on the register_event action, so unlike
 * RegisterExam, nothing is stored in AppData. Caught failures use the same action with an
 * ST1Constants.ERROR code and a message.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrarix.st1.services.snepi.webservices.RegisterWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RegisterService extends IntentService {

	public RegisterService()
	{
		super("register");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		RegisterWsImpl regws = new RegisterWsImpl();
		
		Intent ii = new Intent(getString(R.string.register_event));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			postObj.add(new BasicNameValuePair(getString(R.string.productid),WebServices.PRODUCTID));
			postObj.add(new BasicNameValuePair("name", intent.getStringExtra("name")));
			postObj.add(new BasicNameValuePair("email", intent.getStringExtra("email")));
			postObj.add(new BasicNameValuePair("phone", intent.getStringExtra("phone")));
			// The post key is "description", but the extra is read from "desc", so callers must
			// use the shorter name.
			postObj.add(new BasicNameValuePair("description", intent.getStringExtra("desc")));
			postObj.add(new BasicNameValuePair("eventid", intent.getStringExtra("eventid")));
			// Missing extras are sent as null values, and no field is checked before the call.
			postObj.add(new BasicNameValuePair("extra", intent.getStringExtra("extra")));
			regws.register(postObj);
			ii.putExtra("message", regws.getRegisterData());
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
		// Sent whether or not registration succeeded.
		LocalBroadcastManager.getInstance(this).sendBroadcast(ii);
		
	}

}
