package com.valrarix.st1.snepi.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.services.LoginService;
import com.valrarix.st1.snepi.utils.Utils;

/**
 * Shows the splash, registers for push when needed, asks LoginService for the islogin flag, then
 * opens LoginScreen when the flag is "1", else HomeScreen, after a delay or after the
 * checking_is_login broadcast.
 */
public class SplashScreen extends Activity {

	private BroadcastReceiver loginReceiver;

	private Handler loginHandler;

	/**
	 * Opens the next screen with a fade. It is scheduled by the 8-second delay in onCreate, or
	 * instead by LoginReceiver.
	 */
	Runnable loginRun = new Runnable() {
		@Override
		public void run() {
			Intent nextScreen = new Intent(SplashScreen.this,
					"1".equals(new AppData().getIsLogin()) ? LoginScreen.class : HomeScreen.class);

			startActivity(nextScreen);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);
		loginHandler = new Handler();
		// Without a connection nothing is scheduled, so the splash stays until the user leaves it.
		if (haveNetworkConnection()) {
			// Push registration runs only while no id is stored for this device.
			if (Utils.getRegisteredId(this) == null) {
				GCMRegistrar.checkDevice(this);
				GCMRegistrar.checkManifest(this);
				String regId = GCMRegistrar.getRegistrationId(this);
				Utils.savePushId(regId, this);
				// Register the device for push messages
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
			startService(new Intent(this, LoginService.class));
			loginHandler.postDelayed(loginRun, 8000);

		} else {
			showMessage();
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

	/**
	 * Registered in onResume and dropped in onPause, so a broadcast sent while paused is not
	 * received.
	 */
	private void registerReceiver() {
		IntentFilter loginFilter = new IntentFilter(
				getString(R.string.checking_is_login));
		loginReceiver = new LoginReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
				loginFilter);
	}

	private void unregisterReceiver() {
		if (loginReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					loginReceiver);
			loginReceiver = null;
		}
	}

	private class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The reply replaces the 8-second delay: the next screen opens three seconds later.
			loginHandler.removeCallbacks(loginRun);
			loginHandler.postDelayed(loginRun, 3000);

		}
	}

	/**
	 * Checks whether an active network connection is available
	 */
	public boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public void showMessage() {
		Toast.makeText(SplashScreen.this,
				"Network not available,try again later", Toast.LENGTH_LONG)
				.show();
	}

}
