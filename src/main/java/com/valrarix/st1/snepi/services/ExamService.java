/*
 * Fetches exam questions for the fixed customer and product ids on IntentService's worker thread,
 * stores the result through a newly made AppData, then fires the start-exam broadcast. The
 * broadcast holds no question data. On success it carries just its action, and on a caught failure
 * an error code plus a message, so receivers must get the questions by way of AppData.
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrarix.st1.services.snepi.webservices.GetQuestionWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ExamService extends IntentService {
	
	public ExamService()
	{
		super("examservice");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		GetQuestionWsImpl questionWs = new GetQuestionWsImpl();
		
		AppData appData = new AppData();
		Intent ii = new Intent(getString(R.string.start_exam));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			postObj.add(new BasicNameValuePair(getString(R.string.productid),WebServices.PRODUCTID));
			questionWs.retrieveQuestions(postObj);
			// Runs only when retrieveQuestions returned without throwing, so a failed fetch calls
			// no AppData setter.
			appData.setQuestionData(questionWs.getQuestionsData());
			
		}catch(WSAccessException e){	
			ii.putExtra(ST1Constants.ERROR, ST1Constants.WS_ACCESS_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, e.getMessage());
		} catch (InvalidConnectionException e){				
			ii.putExtra(ST1Constants.ERROR, ST1Constants.CONNECTION_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.networkError);
		} catch(WSBusinessException e){		
			// Logs the exception's own message, which the broadcast replaces with the generic
			// businessError text.
			Log.e("exception ", e.getMessage());
			ii.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.businessError);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(ii);
		
	}

}
