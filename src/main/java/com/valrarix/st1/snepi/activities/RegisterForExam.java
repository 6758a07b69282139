/*
 * Exam variant of the registration screen. It swaps in its own layout, the four fields validated
 * and sent, the RegisterExam service and the reply action. The inherited onCreate calls setUpForm
 * and then looks up regsubmit, so register_exam must contain that button.
 */
package com.valrarix.st1.snepi.activities;

import android.content.Intent;
import android.widget.EditText;

import com.valrarix.st1.snepi.services.RegisterExam;

/**
 * Registers the student for the exam. A reply with a student id opens StartExam.
 */
public class RegisterForExam extends RegisterForEvent {

	/**
	 * These are distinct from RegisterForEvent's private fields, which stay unset here because the
	 * overridden setUpForm never assigns them.
	 */
	private EditText firstname, lastname, email, phone;

	@Override
	protected void setUpForm() {
		setContentView(R.layout.register_exam);
		getSupportActionBar().setTitle("Exam Registration");
		firstname = (EditText) findViewById(R.id.regfirstname);
		lastname = (EditText) findViewById(R.id.reglastname);
		email = (EditText) findViewById(R.id.regemail);
		phone = (EditText) findViewById(R.id.regphone);
	}

	@Override
	protected boolean submit() {
		if (!validateFields(firstname, lastname, email, phone)) {
			return false;
		}
		Intent i = new Intent(this, RegisterExam.class);
		i.putExtra("firstname", text(firstname));
		i.putExtra("lastname", text(lastname));
		i.putExtra("email", text(email));
		i.putExtra("phone", text(phone));
		// Unlike the event form, no event id or "extra" value is sent.
		startService(i);
		return true;
	}

	@Override
	protected int replyAction() {
		// The inherited onResume registers the receiver for this action only, so replies sent
		// under the event action are not heard here.
		return R.string.register_exam;
	}

	/** RegisterExam keeps the reply in AppData; a student id means registered. */
	@Override
	protected void onReply(Intent intent) {
		if (appData.getRegData() != null && appData.getRegData().getStudentId() != null) {
			startActivity(new Intent(this, StartExam.class));
			finish();
		} else if (appData.getRegData() != null) {
			showMess(appData.getRegData().getMessage());
		}
	}
}
