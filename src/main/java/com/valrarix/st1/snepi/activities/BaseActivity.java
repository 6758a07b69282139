package com.valrarix.st1.snepi.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.valrarix.st1.snepi.data.AppData;
import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.utils.WebServices;

/**
 * Common base of the app's screens: shared data, the progress dialog the receivers dismiss, sizes
 * taken from the display, and the network and message helpers.
 */
public class BaseActivity extends SherlockFragmentActivity {

	protected AppData appData;

	protected MyProgressDialog myDialog;

	protected LayoutInflater inflater;

	/**
	 * Icons are a fifth of the screen width; banners span the width at half its height.
	 */
	protected int iconSize;

	protected int bannerHeight;

	protected int bannerWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appData = new AppData();
		inflater = getLayoutInflater();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		iconSize = metrics.widthPixels / 5;
		bannerWidth = metrics.widthPixels;
		bannerHeight = metrics.widthPixels / 2;
	}

	public boolean haveNetworkConnection() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showMessage() {
		showMess("Network not available,try again later");
	}

	public void showAlert(String title, String msg) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("OK", null).show();
	}

	public void showMess(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The thumb.php address of an icon path, scaled to the icon size.
	 */
	public String getIconUrl(String path) {
		return WebServices.thumb + "?src=" + path + "&w=" + iconSize + "&h=" + iconSize;
	}
}
