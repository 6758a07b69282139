/*
 * Login form with a guest option. Submit validates both fields, shows a progress dialog and starts
 * LoginCheckService with them. LoginCheckReceiver, registered only while the screen is resumed,
 * dismisses the dialog, toasts the reply and, on success, opens HomeScreen as a non-guest. The
 * guest button skips the service and opens HomeScreen with the guest flag set.
 */
package com.valrarix.st1.snepi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.services.LoginCheckService;
import com.valrarix.st1.snepi.utils.AlertUser;

public class LoginScreen extends BaseActivity implements View.OnClickListener {
	
	private Button login,guest;
	private EditText username,password;
	private BroadcastReceiver loginCheckReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		
		login = (Button) this.findViewById(R.id.loginsubmit);
		login.setOnClickListener(this);
		guest = (Button) this.findViewById(R.id.guest);
		guest.setOnClickListener(this);
		username = (EditText) this.findViewById(R.id.loginusername);
		password = (EditText) this.findViewById(R.id.loginpassword);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.loginsubmit:
			if(validateLogin()){
				myDialog = MyProgressDialog.show(LoginScreen.this, null, null);
				Intent loginInt = new Intent(LoginScreen.this,LoginCheckService.class);
				// The values are sent untrimmed; trimming is used only for the emptiness check.
				loginInt.putExtra(getString(R.string.username),username.getText().toString());
				loginInt.putExtra(getString(R.string.password),password.getText().toString());
				startService(loginInt);
			}
			
			break;
		case R.id.guest:
			appData.setIsGuest(true);
			startActivity(new Intent(LoginScreen.this,HomeScreen.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the username first, so when both fields are blank only the username error appears.
	 * Input made only of whitespace counts as empty.
	 */
	private boolean validateLogin() {
		boolean isvalid = false;
		if (username.getText().toString().trim().length() == 0) {

			new AlertUser().showError("Username Required.", username);
		} else if (password.getText().toString().trim().length() == 0) {

			new AlertUser().showError("Password Required.", password);
		} else {

			isvalid = true;
		}
		return isvalid;
	}
	
	private void registerReceiver(){
		
		IntentFilter loginFilter = new IntentFilter(getString(R.string.login_check));
		loginCheckReceiver = new LoginCheckReceiver();
	    LocalBroadcastManager.getInstance(this).registerReceiver(loginCheckReceiver,loginFilter);
	}
	
	private void unregisterReceiver(){
		if(loginCheckReceiver != null){
	    	LocalBroadcastManager.getInstance(this).unregisterReceiver(loginCheckReceiver);
	    	loginCheckReceiver = null;
	    }
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	private class LoginCheckReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(myDialog != null){
				
				myDialog.dismiss();
			}
			
			String message = intent.getStringExtra(context.getString(R.string.message));
			new AlertUser().showToast(message, LoginScreen.this);
			
			// Matches the success text ignoring case; any other message just stays on screen as a
			// toast.
			if(message.equalsIgnoreCase("Login Successfully.")){
				
				appData.setIsGuest(false);
				startActivity(new Intent(LoginScreen.this,HomeScreen.class));
			}
			
		}
	}
}
