/*
 * Shows a grid of top-level category icons and routes taps on them to other screens. onCreate
 * starts Category1Service behind a progress dialog, and Category1Receiver then builds the icon
 * rows from the category list in appData. A tap does one of three things: it opens a screen
 * directly, it shows a password dialog that starts ExamLogin, or it starts HomeService, whose
 * reply HomeReceiver turns into the next screen. The three receivers are registered only between
 * onResume and onPause. Each one dismisses the shared progress dialog before it reads its reply.
 */
package com.valrarix.st1.snepi.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.services.Category1Service;
import com.valrarix.st1.snepi.services.ExamLogin;
import com.valrarix.st1.snepi.services.HomeService;
import com.valrarix.st1.snepi.utils.ImageLoader;
import com.valrarix.st1.snepi.utils.ST1Constants;

public class HomeScreen extends BaseActivity implements View.OnClickListener{

	private LinearLayout iconContainer;
	private Category1Receiver cat1Receiver;
	private HomeReceiver homeReceiver;
	private TextView poweredBy;
	private LoginReceiver loginReceiver;
	/**
	 * Name of the last category sent to HomeService. HomeReceiver forwards it as the "category"
	 * extra, so the click handler sets it before calling startService.
	 */
	private String clickedCategory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home);
		
		iconContainer = (LinearLayout) this.findViewById(R.id.iconcontainer);
		
		// Cleared so that the rows added later by updateUI are the container's only children.
		iconContainer.removeAllViews();
		poweredBy = (TextView) findViewById(R.id.powered);
		poweredBy.setText(Html.fromHtml("Powered By <font color='#FF4500'><b>Acme Works</b></font>"));
		poweredBy.setOnClickListener(this);
		
		// Without a connection no category request is made, so the grid stays empty and only a
		// message is shown.
		if(haveNetworkConnection()){
			myDialog = MyProgressDialog.show(this, null, null);
			Intent cat1Int = new Intent(HomeScreen.this, Category1Service.class);
			startService(cat1Int);
		}else{
			showMessage();
		}
		
	}
	
	/**
	 * Called from onResume. Each filter's action comes from a string resource, so only local
	 * broadcasts with that action reach the matching receiver.
	 */
	private void registerReceiver(){
		
		IntentFilter cat1Filter = new IntentFilter(getString(R.string.category1_data));
		cat1Receiver = new Category1Receiver();
	    LocalBroadcastManager.getInstance(this).registerReceiver(cat1Receiver,cat1Filter);
	    
	    IntentFilter homeFilter = new IntentFilter(getString(R.string.homedata));
	    homeReceiver = new HomeReceiver();
	    LocalBroadcastManager.getInstance(this).registerReceiver(homeReceiver,homeFilter);
	    
	    IntentFilter loginFilter = new IntentFilter(getString(R.string.exam_login));
	    loginReceiver = new LoginReceiver();
	    LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, loginFilter);
	}
	
	/**
	 * The null checks let this run even when nothing was registered. Nulling each field keeps a
	 * second call from unregistering the same receiver again.
	 */
	private void unregisterReceiver(){
		if(cat1Receiver != null){
	    	LocalBroadcastManager.getInstance(this).unregisterReceiver(cat1Receiver);
		    cat1Receiver = null;
	    }
		
	    if(homeReceiver != null){
	    	LocalBroadcastManager.getInstance(this).unregisterReceiver(homeReceiver);
	    	homeReceiver = null;
	    }
	    
	    if(loginReceiver != null){
	    	LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
	    	loginReceiver = null;
	    }
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		// Once this runs, a reply broadcast while the activity is paused reaches none of these
		// receivers.
		unregisterReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	/**
	 * Lays the category icons out in horizontal rows of rowCount icons. j counts the icons in the
	 * current row. A new row layout starts whenever j is 0, and it is added to iconContainer when
	 * j reaches rowCount, or when the last icon leaves a shorter row. Example: 7 categories give
	 * rowCount 3, so the rows hold 3, 3 and 1. With 3 categories rowCount is 4, so j never reaches
	 * it, and the last-icon check adds the single row of 3.
	 */
	private void updateUI(){
    	int j = 0;
    	LinearLayout layout = null;
    	LinearLayout.LayoutParams layoutParams = null;
    	
    	int rowCount = noOfIconsPerRow(appData.getCategory1List().size());
    	
    	for(int i = 0; i< appData.getCategory1List().size(); i++){
    		
    		if(j==0){
    			
    			layout = new LinearLayout(this);
    			layout.setOrientation(LinearLayout.HORIZONTAL);
    			layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    			layoutParams.setMargins(0, 0, 0, 10);
    		}
    		
			// A new loader per icon fetches that icon's image into iconImg at iconSize by
			// iconSize, and it is also handed the icon's progress bar.
			ImageLoader loader = new ImageLoader(this);
    		// A weight of 1 for every icon makes the icons in a row share its width evenly.
    		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    		View view = inflater.inflate(R.layout.iconview, layout, false);
    		TextView iconName = (TextView) view.findViewById(R.id.iconName);
    		iconName.setText(appData.getCategory1List().get(i).getCat1Name());
    		ImageView iconImg = (ImageView) view.findViewById(R.id.iconImg);
    		ProgressBar pLoad = (ProgressBar) view.findViewById(R.id.pload);
    		
    		loader.DisplayImage(getIconUrl(appData.getCategory1List().get(i).getPath()),iconImg, iconSize,iconSize,pLoad);
    		layout.addView(view, viewParams);
    		// The tag holds the list index as a string, and the click listener parses it back to
    		// find the tapped category.
    		view.setTag(String.valueOf(i));
    		setClick(view);
    		
    		j++;
    		if(j==rowCount){
    			j=0;
    			layout.setGravity(Gravity.CENTER_HORIZONTAL);
    			iconContainer.addView(layout, layoutParams);
    		}
    		
    		// add the last, incomplete row
    		if((j != 0) && (i+1 == appData.getCategory1List().size())){
    			
    			iconContainer.addView(layout, layoutParams);
    		}
		}
    }
    
    /**
     * Above 4 categories a row holds half the count, so 7 gives 3 and 10 gives 5. With 4 or fewer,
     * the value 4 keeps every icon in one row.
     */
    private int noOfIconsPerRow(int size){
    	
    	return (size > 4 ? (Math.round(size/2)) :4);
    }
    
    private void setClick(View view){
    	view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The connection is checked again on each tap; without one, only a message is
				// shown.
				if(haveNetworkConnection()){
					
					String displayType = appData.getCategory1List().get(Integer.parseInt(v.getTag().toString())).getDisplayType();
	    			// The display type picks the action. Three fixed values open the login dialog,
	    			// the calendar or the appointments screen without a service call. Any other
	    			// value is sent to HomeService together with the category id.
	    			if(displayType.equals("7")){
	    				showLoginDialog();
	    			}else if(displayType.equals("4")){
	    				
	    				startActivity(new Intent(HomeScreen.this,Calender.class));
	    				
	    			}else if(displayType.equals("3")){
	    				
	    				startActivity(new Intent(HomeScreen.this,Appointments.class));
	    				
	    			}else{
	    				myDialog = MyProgressDialog.show(HomeScreen.this, null, null);
	    				Intent homeIntent = new Intent(HomeScreen.this, HomeService.class);
	    				homeIntent.putExtra(getString(R.string.display_type),displayType);
	    				homeIntent.putExtra(getString(R.string.categoryid), appData.getCategory1List().get(Integer.parseInt(v.getTag().toString())).getCat1Id());
	    				clickedCategory = appData.getCategory1List().get(Integer.parseInt(v.getTag().toString())).getCat1Name();
	    				startService(homeIntent);
	    			}
				}else{
					
					showMessage();
				}
				
			}
		});
    }
    
    /**
     * Handles the category-list reply. With no error extra the grid is built from appData;
     * otherwise the error text is shown in an alert.
     */
    private class Category1Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(myDialog != null){
				
				myDialog.dismiss();
			}
			
			if(intent.getStringExtra(ST1Constants.ERROR_MSG) == null){
				updateUI();
			}else{
				
				showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
			}
			
		}
		
	}
    
    /**
     * Maps the reply's "display" extra to the next screen and passes clickedCategory as
     * "category". "home" and "about" both open HomeActivity and differ only by the "type" extra.
     * "service" and "teachers" both open ServiceActivity and differ by "catname". Any other value
     * opens nothing.
     */
    private class HomeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(myDialog != null){
				
				myDialog.dismiss();
			}
			
			if(intent.getStringExtra(ST1Constants.ERROR_MSG) == null){
				
				if(intent.getStringExtra("display").equals("home") || 
						intent.getStringExtra("display").equals("about")){
					
					Intent i = new Intent(HomeScreen.this,HomeActivity.class);
					i.putExtra("category", clickedCategory);
					i.putExtra("type", intent.getStringExtra("display"));
					startActivity(i);
				}else if(intent.getStringExtra("display").equals("service")){
					
					Intent serviceIntent = new Intent(HomeScreen.this,ServiceActivity.class);
					serviceIntent.putExtra("category", clickedCategory);
					serviceIntent.putExtra("catname", "service");
					startActivity(serviceIntent);
				}else if(intent.getStringExtra("display").equals("teachers")){
					
					Intent teacherIntent = new Intent(HomeScreen.this,ServiceActivity.class);
					teacherIntent.putExtra("category", clickedCategory);
					teacherIntent.putExtra("catname", "teachers");
					startActivity(teacherIntent);
				}else if(intent.getStringExtra("display").equals("contactus")){
					
					Intent contactIntent = new Intent(HomeScreen.this,ContactUs.class);
					contactIntent.putExtra("category", clickedCategory);
					startActivity(contactIntent);
				}else if(intent.getStringExtra("display").equals("events")){
					
					Intent eventsIntent = new Intent(HomeScreen.this,EventsActivity.class);
					eventsIntent.putExtra("category", clickedCategory);
					startActivity(eventsIntent);
				}
				
			}else{
				
				showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
			}
			
		}
		
	}
    
    /**
     * Handles the exam login reply. Only the exact message "Login Successfully." opens
     * RegisterForExam, but the message is shown whenever there is no error, success or not.
     */
    private class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(myDialog != null){
				
				myDialog.dismiss();
			}
			
			if(intent.getStringExtra(ST1Constants.ERROR_MSG) == null){
				
				if(intent.getStringExtra("message") != null && intent.getStringExtra("message").equals("Login Successfully.")){
					
					startActivity(new Intent(HomeScreen.this,RegisterForExam.class));
					
				}
				
				showMess(intent.getStringExtra("message"));
			}else{
				
				showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
			}
			
		}
		
	}
    
    @Override
    public void onClick(View v) {
    	
    	// Only the powered-by text uses this listener; icon taps get their own listeners from
    	// setClick.
    	switch(v.getId()){
    		case R.id.powered:
    			startActivity(new Intent(HomeScreen.this,AppInfo.class));
    			break;
    	}
    }
    
    /**
     * Builds a dialog with a single password field. Submit trims the input and starts ExamLogin
     * with it behind a progress dialog, and LoginReceiver handles the reply. Cancel only closes
     * the dialog.
     */
    private void showLoginDialog(){
    	
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Login");
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Declared final so the Submit listener can read the field after the dialog has been
		// built.
		final EditText input = new EditText(this);
		input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		layout.setPadding(10, 0, 10, 0);
		input.setHint("Password");
		layout.addView(input);
		
		alert.setView(layout);

		alert.setPositiveButton("Submit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString().trim();

						myDialog = MyProgressDialog.show(HomeScreen.this, null, null);
						Intent loginIntent = new Intent(HomeScreen.this, ExamLogin.class);
						loginIntent.putExtra("password", value);
						startService(loginIntent);
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		alert.show();
		
    }

}
