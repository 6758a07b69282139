/*
 * Shows a contact screen once Google Play services are confirmed usable: a map centred on the
 * contact coordinates from appData with a marker titled by the address, three icons loaded from
 * URLs, and the address text. A fade overlay is hidden 200 ms after creation. Taps on the four
 * icons lead to a phone call, the RegisterForEvent screen, a browser or AppInfo. When services are
 * unusable, readyToGo either shows ErrorDialogFragment, whose dismissal finishes the activity, or
 * shows a toast and finishes; in both cases onCreate builds no views.
 */
package com.valrarix.st1.snepi.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.ContactusData;
import com.valrarix.st1.snepi.utils.ImageLoader;

public class ContactUs extends BaseActivity implements View.OnClickListener{


	protected static final String TAG_ERROR_DIALOG_FRAGMENT = "errorDialog";
	private GoogleMap map=null;
	/**
	 * Posted once from onCreate with a 200 ms delay, so by the time it runs on the main thread
	 * fadeview has already been looked up.
	 */
	Runnable run=new Runnable() {
		@Override
		public void run() {
			fadeview.startAnimation(AnimationUtils.loadAnimation(ContactUs.this, R.anim.fadeout));
			fadeview.setVisibility(View.GONE);
		}
	};
	private View fadeview;

	private ImageView phone;
	private ImageView email;
	private ImageView website;
	private ImageView info;
	private TextView txtAdd;
	private ProgressBar phoneload;
	private ProgressBar emailload;
	private ProgressBar webload;
	/**
	 * Contact record taken from appData in onCreate; onClick and call read the website and phone
	 * from it later.
	 */
	private ContactusData data;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// On false, no layout is set and every view field stays null.
		if(readyToGo()){
			setContentView(R.layout.contactus);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getIntent().getStringExtra("category"));
			SupportMapFragment mapFrag = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.contactmap);
			map = mapFrag.getMap(); 
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			data= appData.getContactData();
			// A null bundle means first creation, so the camera is placed only then and a restored
			// screen keeps the map's restored view instead of jumping back.
			if(savedInstanceState==null){
				// Coordinates are stored as strings; a non-numeric value makes parseDouble throw
				// and onCreate fail.
				CameraUpdate center =
						CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(data.getLatt()),
								Double.parseDouble(data.getLong())));
				// The move to the centre is instant, then zoom level 15 is animated from there.
				CameraUpdate zoom=CameraUpdateFactory.zoomTo(15);
				map.moveCamera(center);
				map.animateCamera(zoom);
			}

			// The marker is added on every creation, recreation included, with the address as
			// title and an empty snippet.
			addMarker(map, Double.parseDouble(data.getLatt()), Double.parseDouble(data.getLong()), data.getAddress(), "");
			
			fadeview= findViewById(R.id.fadeview);
			Handler handler = new Handler();
			// The Handler is created on the main thread, so run executes there too.
			handler.postDelayed(run, 200);
			
			phone = (ImageView) findViewById(R.id.phone);
			email = (ImageView) findViewById(R.id.email);
			website = (ImageView) findViewById(R.id.website);
			info = (ImageView) findViewById(R.id.info);

			phone.setOnClickListener(this);
			email.setOnClickListener(this);
			website.setOnClickListener(this);
			info.setOnClickListener(this);

			phoneload = (ProgressBar) findViewById(R.id.pphone);
			emailload = (ProgressBar) findViewById(R.id.pemail);
			webload = (ProgressBar) findViewById(R.id.pwebsite);
			txtAdd=(TextView) findViewById(R.id.txtaddress);
			// Each icon gets its own ImageLoader, the same iconSize for width and height, and the
			// progress bar paired with that icon.
			ImageLoader ploader = new ImageLoader(this);
			ploader.DisplayImage(getIconUrl(data.getPhonePath()), phone,iconSize,iconSize,phoneload);

			ImageLoader eloader = new ImageLoader(this);
			eloader.DisplayImage(getIconUrl(data.getEmailPath()), email,iconSize,iconSize,emailload);

			ImageLoader wloader = new ImageLoader(this);
			wloader.DisplayImage(getIconUrl(data.getWebsitePath()), website,iconSize,iconSize,webload);
			
			txtAdd.setText(data.getAddress());

		}
	}


	/**
	 * Returns true only when isGooglePlayServicesAvailable reports SUCCESS. A user-recoverable
	 * status shows the error dialog and leaves the activity open until it is dismissed; any other
	 * status shows a toast and finishes immediately.
	 */
	protected boolean readyToGo() {

		int statusCode =GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (statusCode != ConnectionResult.SUCCESS) {
			if(GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
				ErrorDialogFragment.newInstance(statusCode).show(getSupportFragmentManager(),
						TAG_ERROR_DIALOG_FRAGMENT);
			} else {
				Toast.makeText(this,  getString(R.string.maps_not_available_), Toast.LENGTH_LONG).show();
				finish();
			}

			return(false);
		}

		return(true);
	}
	private void addMarker(GoogleMap map, double lat, double lon,
			String title, String snippet) {
		map.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
				.title(title)
				.snippet(snippet));


	}

	/**
	 * The status travels in the arguments bundle, so a dialog recreated by the fragment manager
	 * still knows which error to show.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		static final String ARG_STATUS="status";

		static ErrorDialogFragment newInstance(int status) {
			Bundle args=new Bundle();
			args.putInt(ARG_STATUS, status);

			ErrorDialogFragment result=new ErrorDialogFragment();

			result.setArguments(args);

			return(result);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return(GooglePlayServicesUtil.getErrorDialog(getArguments().getInt(ARG_STATUS), getActivity(), 0));
		}

		@Override
		public void onDismiss(DialogInterface dlg) {
			// The fragment may already be detached at dismissal, in which case there is no
			// activity to finish.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			call();
			break;

		case R.id.email:
			// The email icon opens the in-app RegisterForEvent screen, tagged with extra
			// "contactus", rather than a mail app.
			Intent i =new Intent(this, RegisterForEvent.class);
			i.putExtra("extra", "contactus");
			startActivity(i);
			break;
		case R.id.website:

			try {
				String url= data.getWebsite();
				if (!url.startsWith("http")) {
					url= "http://" +url;
				}
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
				startActivity(browserIntent);  
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.info:
			Intent i1 =new Intent(this, AppInfo.class);
			startActivity(i1);
			break;
		default:
			break;
		}



	}




	/**
	 * ACTION_CALL dials straight away instead of opening the dialer. Only
	 * ActivityNotFoundException is caught; any other exception from startActivity propagates.
	 */
	private void call() {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+data.getPhone()));
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
		}
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}

}
