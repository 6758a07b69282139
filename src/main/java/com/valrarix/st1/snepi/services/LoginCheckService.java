/*
 * Checks a username and password from the starting intent against the login-check web call, then
 * broadcasts the message in the reply. Unlike most services here, it sends no product id, only the
 * credentials plus the customer id. Results and errors travel on the same login_check broadcast
 * action, with errors marked by an ST1Constants.ERROR code.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrarix.st1.services.snepi.webservices.LoginCheckWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LoginCheckService extends IntentService {
	public LoginCheckService()
	{
		super("Login Check");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LoginCheckWsImpl loginCheck = new LoginCheckWsImpl();
		Intent ii = new Intent(getString(R.string.login_check));
		try
		{
			ArrayList<BasicNameValuePair> list= new ArrayList<BasicNameValuePair>();
			// The same resource strings name both the extras read and the post fields, so callers
			// must use exactly those strings as extra names.
			list.add(new BasicNameValuePair(getString(R.string.username), intent.getStringExtra(getString(R.string.username))));
			list.add(new BasicNameValuePair(getString(R.string.password), intent.getStringExtra(getString(R.string.password))));
			list.add(new BasicNameValuePair(getString(R.string.customerid),WebServices.CUSTOMERID));
			loginCheck.checkValidLogin(list);
			// The reply's message goes out under the resource-string key message, not under a
			// literal.
			ii.putExtra(getString(R.string.message), loginCheck.getLoginCheckData().getMessage());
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
