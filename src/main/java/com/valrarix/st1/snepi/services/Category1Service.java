/*
 * Posts the fixed customer and product ids to the category web call, hands whatever
 * getCategory1Data returns to a new AppData, then announces completion with a local broadcast.
 * onHandleIntent runs on IntentService's worker thread, one queued intent at a time, so the
 * blocking network call stays off the UI thread. On success the broadcast carries only its action.
 * On a caught failure it carries an error code and a message.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valrarix.st1.services.snepi.webservices.Category1WsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class Category1Service  extends IntentService
{

	public Category1Service()
	{
		// The name only labels the worker thread.
		super("Category1");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		Category1WsImpl category1Imp = new Category1WsImpl();
		AppData appData = new AppData();
		Intent ii = new Intent(getString(R.string.category1_data));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			postObj.add(new BasicNameValuePair(getString(R.string.productid),WebServices.PRODUCTID));
			category1Imp.retrieveCategory1(postObj);
			appData.setCategory1List(category1Imp.getCategory1Data());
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
		// Sent after the try block, so receivers hear back both on success and on each caught
		// failure.
		LocalBroadcastManager.getInstance(this).sendBroadcast(ii);
	}
}
