/*
 * Robolectric tests that drive the appointment calendar and the online exam through real
 * activities, from the home screen built from Steps.sample(). Each flow taps views found by tag or
 * text and follows the activity each screen starts with AppHost.next. It then checks the toast,
 * the finishing state and the last record that AppHost's server stored under "bookings",
 * "students" or "submissions". appointments() and pick() lead into the booking form, and login()
 * and startExam() lead into the exam. Every tap and tick ends with AppHost.settle before the
 * caller looks at the result.
 */
package com.valrarix.st1.snepi.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrarix.st1.snepi.customviews.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppointmentExamTest {

	// appointment

	@Test
	public void appointmentBooksAFreeSlotOfTheDayAndClosesTheForm() throws Exception {
		Appointments screen = appointments();
		Calendar today = ((CalendarView) screen.findViewById(R.id.calendar1_view)).getSelectedDay();
		TakeAppoint form = pick(screen, today.get(Calendar.DAY_OF_MONTH));
		Spinner slots = (Spinner) form.findViewById(R.id.timer);
		assertEquals(4, slots.getCount());
		fill(form, "Ann Lee", "ann@example.org", "555 0101", "Piano lesson");
		// Spinner position 1 is expected to be stored as timeid "2" in the booking checked below.
		slots.setSelection(1);
		AppHost.wait(Duration.ofMillis(100));
		Steps.click(form, "Submit");
		assertEquals("Your appointment is booked.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		JsonObject b = last("bookings");
		// All fields are joined with "|" so that one failure shows every field. The date is the
		// selected day in yyyy-MM-dd, the form the server stores.
		assertEquals("Ann Lee|ann@example.org|555 0101|Piano lesson|2|"
				+ new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()),
				s(b, "name") + "|" + s(b, "email") + "|" + s(b, "phone") + "|" + s(b, "message") + "|"
						+ s(b, "timeid") + "|" + s(b, "date"));
		Spinner again = (Spinner) pick(screen, today.get(Calendar.DAY_OF_MONTH)).findViewById(R.id.timer);
		assertEquals(3, again.getCount());
	}

	// exam

	@Test
	public void examFromPasswordThroughRegistrationToGradedSubmission() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		// A wrong password must show the toast and start no activity, which the assertNull on
		// AppHost.next checks.
		login(home, "wrong");
		assertEquals("Invalid exam password.", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.next(home));
		StartExam exam = startExam(home);
		TextView duration = (TextView) exam.findViewById(R.id.duration);
		String shown = duration.getText().toString();
		// Three seconds later the duration text must differ, which shows the countdown is running
		// and not fixed text.
		AppHost.wait(Duration.ofSeconds(3));
		assertNotEquals(shown, duration.getText().toString());
		assertEquals("1/3", ((TextView) exam.findViewById(R.id.quescount)).getText().toString());
		tick(exam, "Four");
		Steps.click(exam, "Next");
		tick(exam, "Adho Mukha Svanasana");
		Steps.click(exam, "Next");
		assertEquals("3/3", ((TextView) exam.findViewById(R.id.quescount)).getText().toString());
		Steps.click(exam, "Submit");
		assertEquals("You scored 2 out of 3.", ShadowToast.getTextOfLatestToast());
		assertTrue(exam.isFinishing());
		JsonObject sub = last("submissions");
		// The submission must carry the studentid of the student that RegisterForExam stored last.
		assertEquals(s(last("students"), "studentid"), s(sub, "studentid"));
		// Questions 1 and 2 send the ids of the ticked options, and question 3, left unticked,
		// sends "0". The reported score is 2 out of 3.
		assertEquals(JsonParser.parseString("{\"1\":\"2\",\"2\":\"6\",\"3\":\"0\"}"), sub.get("exam"));
	}

	// StartExam answer recording

	@Test
	public void examKeepsAnAnswerAcrossBackAndNextAndSendsZeroForNone() throws Exception {
		StartExam exam = startExam(Steps.home(Steps.sample()));
		// Question 1 is skipped, so it is expected as "0". Tadasana on question 2 must stay ticked
		// after Back and Next, and it is sent as "4", while Eight on question 3 is sent as "9".
		Steps.click(exam, "Next");
		tick(exam, "Tadasana");
		Steps.click(exam, "Back");
		Steps.click(exam, "Next");
		assertTrue("the answer ticked before Back is still ticked", box(exam, "Tadasana").isChecked());
		Steps.click(exam, "Next");
		tick(exam, "Eight");
		Steps.click(exam, "Submit");
		assertEquals(JsonParser.parseString("{\"1\":\"0\",\"2\":\"4\",\"3\":\"9\"}"), last("submissions").get("exam"));
	}

	@Test
	public void examTimeUpSendsTheTickedAnswerAndASubmittedExamStopsItsTimer() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		StartExam exam = startExam(home);
		tick(exam, "Four");
		// After 130 minutes the exam's timer must end the screen by itself. It then sends only
		// question 1, which is the one ticked, rather than all three keys.
		AppHost.wait(Duration.ofMinutes(130));
		assertTrue(exam.isFinishing());
		assertEquals(JsonParser.parseString("{\"1\":\"2\"}"), last("submissions").get("exam"));
		// Counts the submissions before a second exam is submitted by hand. The timer of that exam
		// must not add a copy, so the count grows by exactly one.
		int sent = AppHost.server().data().getAsJsonArray("submissions").size();
		StartExam again = startExam(home);
		Steps.click(again, "Next");
		Steps.click(again, "Next");
		Steps.click(again, "Submit");
		AppHost.wait(Duration.ofMinutes(130));
		assertEquals(sent + 1, AppHost.server().data().getAsJsonArray("submissions").size());
	}

	// appointment days

	@Test
	public void appointmentRefusesAPastDayAndAllowsADayOfNextYear() throws Exception {
		Appointments screen = appointments();
		// "prev" shows last month, where day 1 is always past, so the tap must give the toast and
		// start nothing.
		tap(screen, "prev");
		tap(screen, Integer.valueOf(1));
		assertEquals("Select Feature Date Only.", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.next(screen));
		// Thirteen "next" taps from last month land twelve months ahead of this one, always in the
		// next year. Day 1 there must open TakeAppoint.
		for (int i = 0; i < 13; i++) {
			tap(screen, "next");
		}
		assertTrue(pick(screen, 1) instanceof TakeAppoint);
	}

	// TakeAppoint validation

	@Test
	public void takeAppointMarksTheFirstBlankFieldInOrderAndSendsNothing() throws Exception {
		Appointments screen = appointments();
		TakeAppoint form = pick(screen, ((CalendarView) screen.findViewById(R.id.calendar1_view))
				.getSelectedDay().get(Calendar.DAY_OF_MONTH));
		int[] ids = {R.id.appointname, R.id.appointemail, R.id.appointphone};
		String[] errors = {"Name should be filled.", "Email should be filled.", "Phone should be filled."};
		// Each pass submits with the rest of the form blank. The first blank field in name, email,
		// phone order gets its error and no service may start, and then that field is filled.
		for (int i = 0; i < ids.length; i++) {
			form.findViewById(R.id.appointsubmit).performClick();
			assertNull("no request", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
			EditText field = (EditText) form.findViewById(ids[i]);
			assertEquals(errors[i], String.valueOf(field.getError()));
			// " Ann" has a leading space, and it must still count as filled because the next pass
			// expects the email error.
			field.setText(i == 0 ? " Ann" : "x");
		}
		assertFalse(form.isFinishing());
	}

	private static Appointments appointments() throws Exception {
		return (Appointments) Steps.open(Steps.home(Steps.sample()), "Appointments");
	}

	private static void tap(Activity screen, Object tag) {
		// Tags are Integer day numbers or the strings "prev" and "next". findViewWithTag matches
		// with equals, so a day must be passed as an Integer.
		View view = screen.getWindow().getDecorView().findViewWithTag(tag);
		assertNotNull("a view tagged " + tag, view);
		view.performClick();
		AppHost.settle();
	}

	/** Picks that day of the shown month and returns the TakeAppoint it opens. */
	private static TakeAppoint pick(Appointments screen, int day) throws Exception {
		tap(screen, Integer.valueOf(day));
		Activity next = AppHost.next(screen);
		assertTrue("TakeAppoint opens, not " + next, next instanceof TakeAppoint);
		return (TakeAppoint) next;
	}

	private static void fill(TakeAppoint form, String name, String email, String phone, String message) {
		((EditText) form.findViewById(R.id.appointname)).setText(name);
		((EditText) form.findViewById(R.id.appointemail)).setText(email);
		((EditText) form.findViewById(R.id.appointphone)).setText(phone);
		((EditText) form.findViewById(R.id.appointmessage)).setText(message);
	}

	private static void login(HomeScreen home, String password) {
		Steps.click(home, "Online Exam");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	/** Logs in with the right password and registers, returning the StartExam opened. */
	private static StartExam startExam(HomeScreen home) throws Exception {
		// "exam123" is the password these tests treat as correct. The four registration fields are
		// filled before Register.
		login(home, "exam123");
		Activity register = AppHost.next(home);
		assertTrue("RegisterForExam opens, not " + register, register instanceof RegisterForExam);
		((EditText) register.findViewById(R.id.regfirstname)).setText("Sam");
		((EditText) register.findViewById(R.id.reglastname)).setText("Ray");
		((EditText) register.findViewById(R.id.regemail)).setText("sam@example.org");
		((EditText) register.findViewById(R.id.regphone)).setText("555 0102");
		Steps.click(register, "Register");
		Activity exam = AppHost.next(register);
		assertTrue("StartExam opens, not " + exam, exam instanceof StartExam);
		return (StartExam) exam;
	}

	private static CheckBox box(Activity exam, String option) {
		View answer = Steps.find(exam.getWindow().getDecorView(), option);
		assertNotNull("option " + option, answer);
		// The option's text view is found first, and then the anscheck box is taken from the same
		// row, its parent.
		return (CheckBox) ((View) answer.getParent()).findViewById(R.id.anscheck);
	}

	private static void tick(Activity exam, String option) {
		box(exam, option).performClick();
		AppHost.settle();
	}

	private static JsonObject last(String store) throws Exception {
		JsonArray all = AppHost.server().data().getAsJsonArray(store);
		// Fails with the store's name when nothing was stored, rather than with an index error.
		assertTrue("the server stored " + store, all.size() > 0);
		return all.get(all.size() - 1).getAsJsonObject();
	}

	private static String s(JsonObject o, String key) {
		// A missing key gives null, so the joined comparison above shows "null" in place of
		// throwing.
		return o.has(key) ? o.get(key).getAsString() : null;
	}
}
