/*
 * Asks the appointment web call for the available times on one date, saves them through AppData,
 * then broadcasts the get_appoint_times action to signal completion. The request carries the fixed
 * customer and product ids, the caller's date and a hard-coded device type. Failures end in the
 * same broadcast, with an ST1Constants.ERROR code and a message instead of data.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valrarix.st1.services.snepi.webservices.GetAppointWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GetAppointTimes  extends IntentService {
	
	public GetAppointTimes()
	{
		super("Appoint Timings");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		GetAppointWsImpl appointWs = new GetAppointWsImpl();
		AppData appData = new AppData();
		Intent ii = new Intent(getString(R.string.get_appoint_times));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			postObj.add(new BasicNameValuePair(getString(R.string.productid),WebServices.PRODUCTID));
			// The starting intent must carry the date under "date". The string is forwarded
			// unchanged with no format check here, and a missing extra becomes a null value.
			postObj.add(new BasicNameValuePair("date", intent.getStringExtra("date")));
			postObj.add(new BasicNameValuePair("deviceType", "android"));
			appointWs.retrieveAppointTimes(postObj);
			// Reached only if retrieveAppointTimes returns normally.
			appData.setTimingsList(appointWs.getTimingsData());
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
		LocalBroadcastManager.getInstance(this).sendBroadcast(ii);
		
	}

}
