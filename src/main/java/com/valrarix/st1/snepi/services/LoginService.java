/*
 * Asks the server whether the fixed customer id is logged in, records the flag through AppData,
 * then broadcasts the checking_is_login action. The request holds only the customer id and nothing
 * from the starting intent, so the intent's extras are ignored. The broadcast carries no login
 * flag: on success it has only its action, and on a caught failure an error code and a message.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrarix.st1.services.snepi.webservices.LoginWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LoginService extends IntentService 
{

	public LoginService()
	{
		super("Login");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		LoginWsImpl loginImp = new LoginWsImpl();
		AppData appData = new AppData();
		Intent ii = new Intent(getString(R.string.checking_is_login));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			loginImp.checkIsLogin(postObj);
			// Runs only after checkIsLogin returns normally. On any caught exception, setIsLogin
			// is not called.
			appData.setIsLogin(loginImp.getLoginData().getIsLogin());
		}
		catch(WSAccessException e){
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
