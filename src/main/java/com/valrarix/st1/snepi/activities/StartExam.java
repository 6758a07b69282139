/*
 * Runs a timed multiple-choice exam. onCreate shows a progress dialog and starts ExamService; when
 * the start_exam broadcast arrives, ExamReceiver creates an empty answer map, shows the question
 * at quesPos and starts the countdown. The map holds each answer under its 1-based question
 * number, and it is written on Back, Next or timeout before the position changes. submitExam sends
 * the map as JSON, with the student id, to SubmitExamService, and SubmitExamReceiver closes the
 * screen when the submit_exam broadcast reports success. Both receivers are registered only
 * between onResume and onPause.
 */
package com.valrarix.st1.snepi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrarix.st1.snepi.data.QuestionsData;
import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.services.ExamService;
import com.valrarix.st1.snepi.services.SubmitExamService;
import com.valrarix.st1.snepi.utils.ST1Constants;

public class StartExam extends BaseActivity implements View.OnClickListener {

	private LinearLayout examLayout;

	private Button next, back;

	/**
	 * Zero-based index into appData.getQuestionsData(); answers are stored under quesPos + 1, so
	 * the first question's answer uses the key "1".
	 */
	private int quesPos = 0;

	/**
	 * Answer id picked for the question on screen; it is "0" until an option is clicked or a saved
	 * answer is restored.
	 */
	private String ansId;

	private TextView quescount, duration;

	/**
	 * Maps question number strings to answer ids and is sent as JSON text on submit, for example
	 * {"1":"0","2":"7"} where question 1 got no answer.
	 */
	private JsonObject examObject;

	private ExamReceiver registerReceive;

	private SubmitExamReceiver submitExamReceive;

	private Handler timerHandler;

	/**
	 * Countdown start: the first tick, posted at once by ExamReceiver, shows "119:58", and seconds
	 * are not zero-padded, so five seconds shows as "119:5".
	 */
	private int timermin = 119;

	private int timersec = 59;

	/**
	 * Runs once a second. When seconds pass 0 while minutes are non-zero, minutes drop and
	 * seconds reset to 59 in the same tick, so 1:00 is followed by 0:59. At 0:00 it records the
	 * current answer, submits and stops rescheduling itself.
	 */
	Runnable timerRun = new Runnable() {
		@Override
		public void run() {
			timersec--;
			if (timermin != 0 && timersec < 0) {
				timermin--;
				timersec = 59;
			}
			duration.setText(timermin + ":" + timersec);
			// The choice on screen is otherwise saved only by Back or Next, so it is recorded here
			// before the timeout submit.
			if (timermin == 0 && timersec == 0) {
				examObject.remove(String.valueOf(quesPos + 1));
				examObject.addProperty(String.valueOf(quesPos + 1), ansId);
				submitExam();
			} else {
				timerHandler.postDelayed(timerRun, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		getSupportActionBar().setTitle("Exam");
		examLayout = (LinearLayout) findViewById(R.id.answerslayout);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		timerHandler = new Handler();
		duration = (TextView) findViewById(R.id.duration);
		quescount = (TextView) findViewById(R.id.quescount);
		myDialog = MyProgressDialog.show(StartExam.this, null, null);
		startService(new Intent(StartExam.this, ExamService.class));
	}

	private void registerReceiver() {
		IntentFilter loginFilter = new IntentFilter(
				getString(R.string.start_exam));
		registerReceive = new ExamReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				registerReceive, loginFilter);

		IntentFilter examFilter = new IntentFilter(
				getString(R.string.submit_exam));
		submitExamReceive = new SubmitExamReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				submitExamReceive, examFilter);

	}

	private void unregisterReceiver() {
		if (registerReceive != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					registerReceive);
			registerReceive = null;
		}
		if (submitExamReceive != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					submitExamReceive);
			submitExamReceive = null;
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

	private class ExamReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			// A fresh map on every start_exam broadcast, so saved answers start empty; it must
			// exist before updateQuestion reads it.
			examObject = new JsonObject();
			if (intent.getStringExtra(ST1Constants.ERROR_MSG) == null) {
				updateQuestion(quesPos);
				// On an error the question is not shown and the countdown never starts.
				timerHandler.post(timerRun);
			} else {
				showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
			}
		}
	}

	private class SubmitExamReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (intent.getStringExtra(ST1Constants.ERROR_MSG) == null) {
				// On success the server message is shown, the countdown stops and the exam screen
				// closes.
				showMess(intent.getStringExtra("message"));
				// Removing timerRun keeps a countdown started earlier from posting further ticks
				// after the screen closes.
				timerHandler.removeCallbacks(timerRun);
				StartExam.this.finish();
			} else {
				showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));
			}
		}
	}

	private void updateQuestion(int pos) {
		// Reset first, so a question with no saved answer submits "0" unless an option is clicked.
		ansId = "0";
		quescount.setText((pos + 1) + "/" + appData.getQuestionsData().size());
		examLayout.removeAllViews();
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final QuestionsData quesInfo = appData.getQuestionsData().get(pos);
		View quesview = mInflater.inflate(R.layout.question_row, examLayout,
				false);
		TextView question = (TextView) quesview.findViewById(R.id.question);
		question.setText(quesInfo.getQuestion());
		question.setTag(quesInfo.getQuesId());
		LinearLayout answersLayout = (LinearLayout) quesview
				.findViewById(R.id.answerslayout);
		answersLayout.removeAllViews();

		LayoutInflater ansInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CheckBox[] anscheck = new CheckBox[quesInfo.getOptions().size()];
		for (int i = 0; i < quesInfo.getOptions().size(); i++) {
			// Restores the answer saved for this question number, if any, so the matching box is
			// checked below.
			if (examObject.get(String.valueOf(pos + 1)) != null) {
				ansId = examObject.get(String.valueOf(pos + 1)).getAsString();
			}

			QuestionsData.OptionsData options = quesInfo.getOptions().get(i);
			View option = ansInflater.inflate(R.layout.answer_row,
					answersLayout, false);
			TextView answer = (TextView) option.findViewById(R.id.answer);
			anscheck[i] = (CheckBox) option.findViewById(R.id.anscheck);
			// Gives single-choice behaviour: every box is cleared, then the clicked one is checked
			// and its tag, the answer id, becomes ansId.
			anscheck[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < quesInfo.getOptions().size(); j++) {
						anscheck[j].setChecked(false);
					}
					((CheckBox) v).setChecked(true);
					ansId = v.getTag().toString();
				}
			});
			answer.setText(options.getAnswer());
			anscheck[i].setTag(options.getAnsId());
			if (options.getAnsId().equals(ansId)) {
				anscheck[i].setChecked(true);
			}
			answersLayout.addView(option, i);
		}
		examLayout.addView(quesview);
		// With only one question the pos == 0 branch wins, so the button reads "Next", yet onClick
		// submits because quesPos + 1 already equals the size.
		if (pos == 0) {
			back.setVisibility(View.GONE);
			next.setText("Next");
		} else if (pos + 1 == appData.getQuestionsData().size()) {
			back.setVisibility(View.VISIBLE);
			next.setText("Submit");
		} else {
			back.setVisibility(View.VISIBLE);
			next.setText("Next");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Saves the current choice before moving; Back is hidden on the first question, so
			// quesPos does not drop below 0 here.
			examObject.remove(String.valueOf(quesPos + 1));
			examObject.addProperty(String.valueOf(quesPos + 1), ansId);
			quesPos--;
			updateQuestion(quesPos);
			break;
		case R.id.next:
			// Next saves and moves on; on the last question it saves and submits instead.
			if ((quesPos + 1) < appData.getQuestionsData().size()) {
				examObject.remove(String.valueOf(quesPos + 1));
				examObject.addProperty(String.valueOf(quesPos + 1), ansId);
				quesPos++;
				updateQuestion(quesPos);
			} else {
				examObject.remove(String.valueOf(quesPos + 1));
				examObject.addProperty(String.valueOf(quesPos + 1), ansId);
				submitExam();
			}
			break;
		}

	}

	private void submitExam() {
		myDialog = MyProgressDialog.show(StartExam.this, null, null);
		Intent submitIntent = new Intent(StartExam.this,
				SubmitExamService.class);
		submitIntent.putExtra("exam", examObject.toString());
		submitIntent.putExtra("studentid", appData.getRegData().getStudentId());
		startService(submitIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercept the BACK key
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
