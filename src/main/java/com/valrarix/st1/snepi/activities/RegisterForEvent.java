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
import com.valrarix.st1.snepi.services.RegisterService;
import com.valrarix.st1.snepi.utils.AlertUser;
import com.valrarix.st1.snepi.utils.ST1Constants;

/**
 * Registration form for a service, a class or a contact request. The "serviceid" extra is sent as
 * the event id and "extra" tells the server where the form was opened from. RegisterForExam reuses
 * it with its own form, request and reply.
 */
public class RegisterForEvent extends BaseActivity implements View.OnClickListener {

	private EditText name, email, phone, desc;

	private RegisterReceiver registerReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setUpForm();
		findViewById(R.id.regsubmit).setOnClickListener(this);
	}

	protected void setUpForm() {
		setContentView(R.layout.register_event);
		getSupportActionBar().setTitle("Register");
		name = (EditText) findViewById(R.id.regname);
		email = (EditText) findViewById(R.id.regemail);
		phone = (EditText) findViewById(R.id.regphone);
		desc = (EditText) findViewById(R.id.regdesc);
	}

	/**
	 * Marks the first blank field, in the order given, and returns false; true when all are filled.
	 */
	protected static boolean validateFields(EditText... fields) {
		for (EditText field : fields) {
			if (field.getText().toString().trim().length() == 0) {
				new AlertUser().showError(field.getHint() + " Required.", field);
				return false;
			}
		}
		return true;
	}

	protected static String text(EditText field) {
		return field.getText().toString();
	}

	/**
	 * Starts the request when the form is filled, and returns whether it did.
	 */
	protected boolean submit() {
		if (!validateFields(name, email, phone, desc)) {
			return false;
		}
		Intent i = new Intent(this, RegisterService.class);
		i.putExtra("name", text(name));
		i.putExtra("email", text(email));
		i.putExtra("phone", text(phone));
		i.putExtra("desc", text(desc));
		i.putExtra("eventid", getIntent().getStringExtra("serviceid"));
		i.putExtra("extra", getIntent().getStringExtra("extra"));
		startService(i);
		return true;
	}

	protected int replyAction() {
		return R.string.register_event;
	}

	/** A reply without ERROR_MSG: shows its message and closes. */
	protected void onReply(Intent intent) {
		showMess(intent.getStringExtra("message"));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (submit()) {
			myDialog = MyProgressDialog.show(this, null, null);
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
				new IntentFilter(getString(replyAction())));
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
			if (intent.getStringExtra(ST1Constants.ERROR_MSG) == null) {
				onReply(intent);
			} else {
				showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
			}
		}
	}
}
