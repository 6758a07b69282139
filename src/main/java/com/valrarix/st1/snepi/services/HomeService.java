/*
 * Loads one section of home content for a category id and display type, then broadcasts which
 * section came back. retrieveHomeData returns a section name, and that name picks the matching
 * getter on HomeWsImpl and setter on AppData. The broadcast carries the name under "display" so
 * receivers know which AppData field was filled. Unlike the other services, this one also catches
 * any other Exception and reports it as "No Data Found".
 */
package com.valrarix.st1.snepi.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valrarix.st1.services.snepi.webservices.HomeWsImpl;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.ST1Constants;
import com.valrarix.st1.snepi.utils.WebServices;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HomeService extends IntentService
{

	public HomeService()
	{
		super("HomeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		HomeWsImpl homeImp = new HomeWsImpl();
		AppData appData = new AppData();
		Intent ii = new Intent(getString(R.string.homedata));
		try
		{
			ArrayList<BasicNameValuePair> postObj = new ArrayList<BasicNameValuePair>();
			postObj.add(new BasicNameValuePair(getString(R.string.customerid), WebServices.CUSTOMERID));
			postObj.add(new BasicNameValuePair(getString(R.string.productid),WebServices.PRODUCTID));
			postObj.add(new BasicNameValuePair(getString(R.string.categoryid), 
					intent.getStringExtra(getString(R.string.categoryid))));
			// The category id and the display type both come from the starting intent under
			// resource-string keys. The display type goes to retrieveHomeData as a separate
			// argument, not in the post body.
			String category=homeImp.retrieveHomeData(postObj,intent.getStringExtra(getString(R.string.display_type)));
			// Set before the branch, so receivers get the section name even when it matches none
			// of the six cases and no AppData setter runs.
			ii.putExtra("display", category);
			if(category.equals("home")){
				appData.setHomeData(homeImp.getHomeData());
			}else if(category.equals("about")){
				appData.setAboutData(homeImp.getAboutusData());
			}else if(category.equals("service")){
				appData.setServiceData(homeImp.getServiceList());
				}else if(category.equals("teachers")){
				appData.setTeacherData(homeImp.getTeacherList());
				}else if(category.equals("contactus")){
					appData.setContactData(homeImp.getContactusData());
				}else if(category.equals("events")){
					appData.setEventsData(homeImp.getEventsList());
				}
		}catch(WSAccessException e){
			ii.putExtra(ST1Constants.ERROR, ST1Constants.WS_ACCESS_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, e.getMessage());
		}catch (InvalidConnectionException e){
			ii.putExtra(ST1Constants.ERROR, ST1Constants.CONNECTION_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.networkError);
		} catch(WSBusinessException e){
			ii.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, ST1Constants.businessError);
		}catch(Exception e){
			ii.putExtra(ST1Constants.ERROR, ST1Constants.APP_EXCEPTION);
			ii.putExtra(ST1Constants.ERROR_MSG, "No Data Found");
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(ii);
		
	}
}
