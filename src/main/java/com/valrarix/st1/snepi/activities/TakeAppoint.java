/*
 * Collects an appointment request: name, email, phone, message and a time slot from a spinner
 * filled from appData.getTimingsList(), plus the date passed by the launching intent. Submit
 * validates the form, shows a progress dialog and hands every field to TakeAppointService. When
 * the take_appoint broadcast arrives, AppointReceiver closes the dialog and then finishes the
 * screen on success or shows an error alert; it is registered only between onResume and onPause.
 */
package com.valrarix.st1.snepi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.snepi.data.TimingData;
import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.services.TakeAppointService;
import com.valrarix.st1.snepi.utils.ST1Constants;

import java.util.ArrayList;
import java.util.List;

public class TakeAppoint extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private AppointReceiver appointReceive;

	EditText name, email, phone, message;

	Button submit, cancel;

	/**
	 * Read from the launching intent's "date" extra and passed on unchanged; it stays null if the
	 * extra is absent.
	 */
	String date = null;

	/**
	 * Id of the chosen timing, set by onItemSelected; it stays null until a selection event
	 * occurs.
	 */
	String timeid = null;

	Spinner timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeappoint);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Appointment");
		name = (EditText) findViewById(R.id.appointname);
		email = (EditText) findViewById(R.id.appointemail);
		phone = (EditText) findViewById(R.id.appointphone);
		message = (EditText) findViewById(R.id.appointmessage);
		submit = (Button) findViewById(R.id.appointsubmit);
		submit.setOnClickListener(this);
		cancel = (Button) findViewById(R.id.appointcancel);
		cancel.setOnClickListener(this);
		date = getIntent().getStringExtra("date");

		timer = (Spinner) findViewById(R.id.timer);

		addItemsOnSpinner();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes the screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			TakeAppoint.this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appointsubmit:
			// A service call is made only when validateForm passes; otherwise the error is marked
			// on the field.
			if (validateForm()) {
				myDialog = MyProgressDialog.show(TakeAppoint.this, null, null);
				Intent i = new Intent(TakeAppoint.this,
						TakeAppointService.class);
				i.putExtra("timeid",timeid);
				i.putExtra("name", name.getText().toString());
				i.putExtra("email", email.getText().toString());
				i.putExtra("phone", phone.getText().toString());
				i.putExtra("message", message.getText().toString());
				i.putExtra("date", date);
				startService(i);
			}
			break;
		case R.id.appointcancel:
			TakeAppoint.this.finish();
			break;
		}
	}

	private boolean validateForm() {
		boolean valid = false;
		// Fields are checked in order and only the first empty one gets an error. The name is
		// trimmed but email and phone are not, so a single space passes for them. If every field
		// is filled but timeid is null, the method returns false and shows no error.
		if (name.getText().toString().trim().length() == 0) {
			name.setError("Name should be filled.");
		} else if (email.getText().toString().length() == 0) {
			email.setError("Email should be filled.");
		} else if (phone.getText().toString().length() == 0) {
			phone.setError("Phone should be filled.");
		} else if (timeid != null) {
			valid = true;
		}
		return valid;
	}

	private void registerReceiver() {
		IntentFilter loginFilter = new IntentFilter(
				getString(R.string.take_appoint));
		appointReceive = new AppointReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				appointReceive, loginFilter);
	}

	private void unregisterReceiver() {
		if (appointReceive != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					appointReceive);
			appointReceive = null;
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

	private class AppointReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (intent.getStringExtra(ST1Constants.ERROR_MSG) == null) {
				// The message extra is optional; the screen finishes on success either way.
				if (intent.getStringExtra("message") != null) {
					showMess(intent.getStringExtra("message"));
				}
				TakeAppoint.this.finish();
			} else {
				showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
			}
		}
	}

	private void addItemsOnSpinner() {
		List<String> list = new ArrayList<String>();		
		// Labels read "start - end" and are built in list order, so spinner position i matches
		// timing i in onItemSelected. An empty list gives no choices, so timeid stays null and
		// validateForm never passes.
		for(int i=0; i < appData.getTimingsList().size(); i++){
			TimingData data = appData.getTimingsList().get(i);
			list.add(data.getStartTime() + " - " + data.getEndTime());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timer.setAdapter(dataAdapter);
		timer.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on the same index order used to build the spinner labels.
		timeid = appData.getTimingsList().get(position).getTimeId();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Only the prompt changes; timeid keeps its previous value.
		timer.setPrompt(getString(R.string.appointment_time));
	}

}
