/*
 * Handles Google Cloud Messaging callbacks. An incoming message shows a notification, built with
 * Notification.Builder on Honeycomb and later or with the older Notification constructor before
 * that, and then briefly wakes the screen. On registration the service stores the context and
 * registration id, then starts SendDevice. SendDevice, on a background thread, POSTs the device
 * id, registration id, device type and customer and product ids to WebServices.push through
 * RestClient. Errors and unregistration are only logged or ignored.
 */
package com.valrarix.st1.snepi.activities;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.utils.RestClient;
import com.valrarix.st1.snepi.utils.Utils;
import com.valrarix.st1.snepi.utils.WebServices;

public class GCMIntentService extends GCMBaseIntentService {

    
    String msg;
    String regId;
    public static String response1;
    String userId;
    int errorCode;
    /**
     * Set in onRegistered and read by readDeviceId on the SendDevice thread.
     */
    Context con;
    String deviceId;
    
   AsyncTask<Void, Void, Void> newuser;

    public GCMIntentService() {
        super("gcm");
    }

    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	
    	// The "message" extra is read for the log and for the notification; a message without
    	// extras would throw here.
    	Log.e("onMessage", intent.getExtras().getString("message"));
    	if(Utils.getApiLevel()>=Build.VERSION_CODES.HONEYCOMB){
    		buildNotification(context, intent.getExtras().getString("message"));
    	}else{
    		showNotification(intent.getExtras().getString("message"), context);
    	}
    	// A screen-bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when a message
    	// arrives, and lets it go after ten seconds.
    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);        
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "exemple");
        wl.acquire(10000);
    }
 
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.e("onRegistered", registrationId);
        // The context is stored before the task starts because readDeviceId reads con on the
        // background thread.
        con =context;
        deviceId = registrationId;
        regId=registrationId;
        new SendDevice().execute();
    }
 
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d("onUnregistered", registrationId);
    }
 
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.d("onRecoverableError", errorId);
        // Returning false tells the base class not to retry after a recoverable error.
        return false;
    }
    

    /**
     * Returns the server response, or null when anything throws, including a failure inside
     * readDeviceId. SendDevice discards the result.
     */
    public String sendNewUser(){
	    String urlResponseAsJSONString=null;
		RestClient client;
			try {
				client = new RestClient(WebServices.push);
			
			    client.AddParam("deviceid",readDeviceId());
			    client.AddParam("regid", regId);
			    client.AddParam("devicetype","android");
			    client.AddParam("customerid",WebServices.CUSTOMERID);
			    client.AddParam("productid",WebServices.PRODUCTID);
			    client.Execute(RestClient.RequestMethod.POST);
                urlResponseAsJSONString = client.getResponse();
            } catch (Exception e) {
				e.printStackTrace();
			}
		
		
		return urlResponseAsJSONString ;
		
    }

	public String readDeviceId() {
		String devicesid = null;
	    TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
	    // Build.VERSION.SDK is a string parsed to the API level. From GINGERBREAD_MR1 (API 10) the
	    // secure ANDROID_ID is used; below that the TelephonyManager device id is used.
	    if ( Integer.parseInt(Build.VERSION.SDK)  >=Build.VERSION_CODES.GINGERBREAD_MR1)
	    {
	      devicesid= android.provider.Settings.Secure.getString(con.getContentResolver(),  android.provider.Settings.Secure.ANDROID_ID);    
	    }
	    else
	    {
	       devicesid = tm.getDeviceId();
	    }
	    
	    Log.w("Device id" , devicesid);  
	    
	    return  devicesid;
	}
	
	
	private void showNotification(String message, Context context){

	    NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    Notification note=new Notification(R.drawable.ic_launcher, message, System.currentTimeMillis());
	    // This pending intent will open after notification click
	    note.flags=Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
	    PendingIntent i=PendingIntent.getActivity(this, 0,
	    new Intent(this, SplashScreen.class),
	        0);

	    // This will open app on notification bar
	    note.setLatestEventInfo(this, message, "", i);

	    // Fixed id 1, so each new message on this path replaces the previous one.
	    // buildNotification does the same with its own id.
	    mgr.notify(1, note);
	}
	 @SuppressLint("NewApi")
	private void buildNotification(Context context, String message) {
		  NotificationManager notificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		  android.app.Notification.Builder builder = new android.app.Notification.Builder(context);
		  Intent intent = new Intent(context, SplashScreen.class);
		  // Request code 0 and no flags; tapping the notification opens SplashScreen.
		  PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		  builder.setSmallIcon(R.drawable.ic_launcher)
		    .setContentTitle(getString(R.string.app_name))
		    .setContentText(message)
		    .setLights(0xffff0000, 500, 500)
		    .setContentIntent(pendingIntent)
		    .setAutoCancel(true);
		
		  android.app.Notification notification = builder.getNotification();
		  notificationManager.notify(R.drawable.ic_launcher, notification);
		 }
	  /**
	   * Fire-and-forget task started from onRegistered; it takes no input and publishes nothing
	   * back.
	   */
	  class SendDevice extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... params) {
				sendNewUser();
			return null;
			}
			}    
	 

}
