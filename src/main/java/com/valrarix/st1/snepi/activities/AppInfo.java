/*
 * Shows phone, e-mail and website actions that do nothing until SSSContactService has loaded the
 * contact details. onCreate wires the three image views, shows a progress dialog and starts the
 * service. The service's local broadcast, received only while the activity is resumed, dismisses
 * the dialog and either shows the error text or stores the contact taken from appData. Taps then
 * launch a call, a mail chooser or a browser with the stored values.
 */
package com.valrarix.st1.snepi.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.snepi.data.SSSContact;
import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.services.SSSContactService;
import com.valrarix.st1.snepi.utils.ST1Constants;

public class AppInfo extends BaseActivity implements View.OnClickListener {


	private AppInfoReceiver appInfoReceive;
	ImageView phone;
	ImageView email;
	ImageView website;
	/**
	 * Null until a successful broadcast arrives; each click branch checks it, so taps before then
	 * do nothing.
	 */
	SSSContact data;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appinfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        phone= (ImageView) findViewById(R.id.phone);
        phone.setOnClickListener(this);
        
        email= (ImageView) findViewById(R.id.email);
        email.setOnClickListener(this);
        
        website= (ImageView) findViewById(R.id.website);
        website.setOnClickListener(this);
        
        // The dialog stays up until AppInfoReceiver dismisses it when the service replies.
        myDialog= MyProgressDialog.show(AppInfo.this, null, null);    	
		Intent i= new Intent(AppInfo.this, SSSContactService.class);
		startService(i);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.phone:{
			if(data!=null){
			call();}
			break;
			}
		
		case R.id.email:{
			if(data!=null){
			openMail();}
			break;
		}
			case R.id.website:{
				if(data!=null){
				// Opens the stored website address in whichever app handles ACTION_VIEW for that
				// URI.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getWebsite()));
				startActivity(browserIntent);}
				break;}
		}
	}

	 /**
	  * Places a call to the stored number; if no app handles ACTION_CALL, the exception is
	  * swallowed and nothing happens.
	  */
	 private void call() {
         try {
                 Intent callIntent = new Intent(Intent.ACTION_CALL);
                 callIntent.setData(Uri.parse("tel:" + data.getPhone()));
                 startActivity(callIntent);
         } catch (ActivityNotFoundException e) {
         }
 }
	 
	 private void registerReceiver() {
			// Matches only broadcasts whose action is the R.string.sss_contact text, so the
			// service must send that action for this receiver to see it.
			IntentFilter appInfoFilter = new IntentFilter(getString(R.string.sss_contact));
			appInfoReceive = new AppInfoReceiver();
			LocalBroadcastManager.getInstance(this).registerReceiver(appInfoReceive,
					appInfoFilter);
		}

		private void unregisterReceiver() {
			// The null check makes a repeated unregister, or one with no prior register, a no-op.
			if (appInfoReceive != null) {
				LocalBroadcastManager.getInstance(this)
						.unregisterReceiver(appInfoReceive);
				appInfoReceive = null;
			}
		}

		/**
		 * IntentReceiver For the contact details loaded by SSSContactService
		 * 
		 */
		private class AppInfoReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (myDialog != null)
					myDialog.dismiss();				
				// An ERROR_MSG extra marks failure; on success the contact is read from appData,
				// not from the intent.
				if (intent.getStringExtra(ST1Constants.ERROR_MSG) != null) {
					showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
				} else {
					 data=appData.getSSSData();
				}
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
			// The receiver exists only between onResume and onPause, so a reply sent while the
			// activity is paused is not received here.
			unregisterReceiver();

		}

		@Override
		protected void onResume() {
			super.onResume();
			registerReceiver();
		}
		private void openMail() {
	        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        // Addresses the stored e-mail, fixes the subject to "Contact", and lets the user pick
	        // the sending app through a chooser with an empty title.
	        emailIntent.setType("plain/text");
	        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { data.getEmail()});
	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact");
	        startActivity(Intent.createChooser(emailIntent, ""));
		}
		
}
