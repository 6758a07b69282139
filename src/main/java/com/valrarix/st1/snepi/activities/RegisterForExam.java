package com.valrarix.st1.snepi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.services.RegisterExam;

/**
 * Registers the student for the exam. A reply with a student id opens StartExam.
 */
public class RegisterForExam extends BaseActivity implements View.OnClickListener {

	private EditText firstname, lastname, email, phone;

	private RegisterReceiver registerReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_exam);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Exam Registration");
		firstname = (EditText) findViewById(R.id.regfirstname);
		lastname = (EditText) findViewById(R.id.reglastname);
		email = (EditText) findViewById(R.id.regemail);
		phone = (EditText) findViewById(R.id.regphone);
		findViewById(R.id.regsubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (RegisterForEvent.validateFields(firstname, lastname, email, phone)) {
			myDialog = MyProgressDialog.show(this, null, null);
			Intent i = new Intent(this, RegisterExam.class);
			i.putExtra("firstname", firstname.getText().toString());
			i.putExtra("lastname", lastname.getText().toString());
			i.putExtra("email", email.getText().toString());
			i.putExtra("phone", phone.getText().toString());
			startService(i);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver = new RegisterReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(registerReceiver,
				new IntentFilter(getString(R.string.register_exam)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(registerReceiver);
	}

	private class RegisterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (intent.getStringExtra("ERROR_MSG") != null) {
				showAlert("Error", intent.getStringExtra("ERROR_MSG"));
			} else if (appData.getRegData() != null && appData.getRegData().getStudentId() != null) {
				startActivity(new Intent(RegisterForExam.this, StartExam.class));
				finish();
			} else if (appData.getRegData() != null) {
				showMess(appData.getRegData().getMessage());
			}
		}
	}
}
