/*
 * Robolectric tests for the home screen's icon grid and for the screens its categories open: text
 * pages, services, teachers, events, contact, app info and event registration. Each test parses
 * the sample JSON and may edit the customer's categories before HomeScreen is built through
 * Steps.home. Flows then follow started activities with AppHost.next or check the intents a screen
 * starts with shadowOf. Errors are read from the latest alert dialog or from a field's error, and
 * a registration is read from what AppHost's server stored.
 */
package com.valrarix.st1.snepi.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrarix.st1.adapter.snepi.data.SectionItem;
import com.valrarix.st1.adapter.snepi.data.ServiceItem;
import com.valrarix.st1.snepi.utils.WebServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/**
 * Home icons, home and about text, services, teachers, events, contact, app info and event
 * registration.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/**
	 * Parses a fresh copy each call, so edits made by one test never reach another.
	 */
	private static JsonObject sample() throws Exception {
		return JsonParser.parseString(Steps.sample()).getAsJsonObject();
	}

	/**
	 * Home builds its icons from this array, one per category.
	 */
	private static JsonArray categories(JsonObject data) {
		return data.getAsJsonObject("customers").getAsJsonObject("YOUR_CUSTOMER_ID").getAsJsonArray("categories");
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Each child of iconcontainer is one row, a LinearLayout holding that row's icons.
	 */
	private static int[] rowSizes(HomeScreen home) {
		LinearLayout rows = (LinearLayout) home.findViewById(R.id.iconcontainer);
		int[] sizes = new int[rows.getChildCount()];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = ((LinearLayout) rows.getChildAt(i)).getChildCount();
		}
		return sizes;
	}

	@Test
	public void homeShowsOneIconPerCategoryInRowsWithImages() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		// The sample's nine categories fill rows of 4, 4 and 1.
		assertArrayEquals(new int[] { 4, 4, 1 }, rowSizes(home));
		View icon = ((LinearLayout) ((LinearLayout) home.findViewById(R.id.iconcontainer)).getChildAt(0)).getChildAt(0);
		assertEquals("Home", ((TextView) icon.findViewById(R.id.iconName)).getText().toString());
		assertNotNull(((ImageView) icon.findViewById(R.id.iconImg)).getDrawable());
		// The icon's image must be set and its progress bar gone, so loading has finished.
		assertEquals(View.GONE, ((ProgressBar) icon.findViewById(R.id.pload)).getVisibility());
		Steps.click(home, "Powered By Acme Works");
		assertEquals(AppInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void iconsPerRowFollowTheCategoryCount() throws Exception {
		// With five categories the rows are 2, 2 and 1. Removing from the front until four remain
		// gives a single row of four, so the row width follows the count.
		JsonObject data = sample();
		JsonArray five = new JsonArray();
		for (int i = 0; i < 5; i++) {
			five.add(categories(data).get(i));
		}
		data.getAsJsonObject("customers").getAsJsonObject("YOUR_CUSTOMER_ID").add("categories", five);
		assertArrayEquals(new int[] { 2, 2, 1 }, rowSizes(Steps.home(data.toString())));
		while (five.size() > 4) {
			five.remove(0);
		}
		assertArrayEquals(new int[] { 4 }, rowSizes(Steps.home(data.toString())));
	}

	@Test
	public void categoryErrorsShowAnAlert() throws Exception {
		String category1 = WebServices.category1;
		try {
			// A missing script on the thumb host must give the generic alert. A closed port on
			// localhost must give the network alert.
			WebServices.category1 = WebServices.thumb.replace("thumb.php", "nosuch.php");
			Steps.home(Steps.sample());
			assertEquals("Some thing went wrong please try again later.", alert());
			WebServices.category1 = "http://127.0.0.1:1/getcategory1.php";
			Steps.home(Steps.sample());
			assertEquals("Network Not Available.", alert());
		} finally {
			// category1 is a static field, so it is restored even when an assertion fails.
			WebServices.category1 = category1;
		}
	}

	@Test
	public void homeAndAboutTextOpenWithTheirCategory() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		// Home and About Us both show their text in hometxt. About's intent carries the type
		// "about".
		Activity text = Steps.open(home, "Home");
		assertTrue(text instanceof HomeActivity);
		assertTrue(((TextView) text.findViewById(R.id.hometxt)).getText().toString().startsWith("Welcome to Riverside"));
		assertEquals("Home", ((HomeActivity) text).getSupportActionBar().getTitle());
		Activity about = Steps.open(home, "About Us");
		assertEquals("about", about.getIntent().getStringExtra("type"));
		assertTrue(((TextView) about.findViewById(R.id.hometxt)).getText().toString().startsWith("Riverside Arts School was founded"));
	}

	@Test
	public void contentMatchingNoParserSaysNoDataFound() throws Exception {
		JsonObject data = sample();
		// Content with only a "welcome" key must give the "No Data Found" alert.
		categories(data).get(0).getAsJsonObject().add("content", JsonParser.parseString("{\"welcome\":\"hi\"}"));
		Steps.click(Steps.home(data.toString()), "Home");
		assertEquals("No Data Found", alert());
	}

	@Test
	public void servicesListSectionsAndRowsAndOpenTheirDescription() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		ServiceActivity services = (ServiceActivity) Steps.open(home, "Services");
		ListView list = (ListView) services.findViewById(R.id.servicelist);
		// Position 0 is the disabled Courses header and 1 is service 101. Position 3 is the
		// Facilities header, so Courses holds two services.
		assertEquals("Courses", ((SectionItem) list.getAdapter().getItem(0)).title);
		assertFalse(list.getAdapter().isEnabled(0));
		assertEquals("101", ((ServiceItem) list.getAdapter().getItem(1)).serviceid);
		assertEquals("Facilities", ((SectionItem) list.getAdapter().getItem(3)).title);

		list.performItemClick(null, 1, 1);
		ServiceDesc desc = (ServiceDesc) AppHost.next(services);
		assertEquals("Beginner Yoga Course", ((TextView) desc.findViewById(R.id.servicetitle)).getText().toString());
		assertTrue(((TextView) desc.findViewById(R.id.sdesc)).getText().toString().startsWith("Eight weekly"));
		assertNotNull(((ImageView) desc.findViewById(R.id.detailpic)).getDrawable());
		// Register passes the service id and "course" as extra.
		Steps.click(desc, "Register");
		Intent register = shadowOf(desc).getNextStartedActivity();
		assertEquals(RegisterForEvent.class.getName(), register.getComponent().getClassName());
		assertEquals("101", register.getStringExtra("serviceid"));
		assertEquals("course", register.getStringExtra("extra"));

		// Position 4, the first Facilities row, opens a description with the register button gone.
		list.performItemClick(null, 4, 4);
		ServiceDesc noReg = (ServiceDesc) AppHost.next(services);
		assertEquals(View.GONE, noReg.findViewById(R.id.register).getVisibility());
	}

	@Test
	public void teachersListRowsThatOpenNothing() throws Exception {
		ServiceActivity teachers = (ServiceActivity) Steps.open(Steps.home(Steps.sample()), "Teachers");
		assertNotNull(Steps.find(teachers.getWindow().getDecorView(), "Maya Lindqvist"));
		// A teacher's lines are shown in one text view, joined by newlines.
		assertNotNull(Steps.find(teachers.getWindow().getDecorView(), "RYT 500\n10 years of teaching\nPrenatal yoga"));
		ListView list = (ListView) teachers.findViewById(R.id.servicelist);
		// The adapter holds five entries, and tapping a row starts no activity.
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(teachers).getNextStartedActivity());
	}

	@Test
	public void eventsListByKeyAndOpenTheirDetail() throws Exception {
		EventsActivity events = (EventsActivity) Steps.open(Steps.home(Steps.sample()), "Events");
		// Events are grouped under a month header such as "December 2026".
		assertNotNull(Steps.find(events.getWindow().getDecorView(), "December 2026"));
		((ListView) events.findViewById(R.id.servicelist)).performItemClick(null, 1, 1);
		EventDetail detail = (EventDetail) AppHost.next(events);
		assertEquals("Winter Recital", ((TextView) detail.findViewById(R.id.eventname)).getText().toString());
		assertEquals("2026-12-19 18:00:00", ((TextView) detail.findViewById(R.id.start)).getText().toString());
		// The place is the venue followed by the address after a comma with no space. Video 2 is
		// shown and video 3 is gone.
		assertTrue(((TextView) detail.findViewById(R.id.where)).getText().toString().startsWith("Main Hall,12 River Road"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.videos2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.videos3).getVisibility());
		Steps.click(detail, "Photos");
		Intent browse = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://photos.example.org/recital", browse.getDataString());

		// The system recreates the detail screen in a new process, with its intent but no static fields.
		EventsActivity.eventData = null;
		// Clearing eventData makes the detail rebuild from its intent alone.
		EventDetail recreated = AppHost.launch(EventDetail.class, detail.getIntent());
		assertEquals("Winter Recital", ((TextView) recreated.findViewById(R.id.eventname)).getText().toString());
	}

	@Test
	public void contactShowsMapAddressAndActions() throws Exception {
		JsonObject data = sample();
		// Adds a website to the sixth category, the one the test then opens as Contact Us.
		categories(data).get(5).getAsJsonObject().getAsJsonObject("content").addProperty("website", "riverside.example.org");
		ContactUs contact = (ContactUs) Steps.open(Steps.home(data.toString()), "Contact Us");
		GoogleMap map = ((SupportMapFragment) contact.getSupportFragmentManager().findFragmentById(R.id.contactmap)).getMap();
		// The camera centres on the coordinates, with one marker whose title is the same address
		// the text view shows.
		assertEquals(45.4215, map.getCameraTarget().latitude, 1e-9);
		assertEquals(-75.6972, map.getCameraTarget().longitude, 1e-9);
		assertEquals(1, map.getMarkers().size());
		assertEquals("12 River Road, Springfield, ON K1A 0B1", map.getMarkers().get(0).getTitle());
		assertEquals("12 River Road, Springfield, ON K1A 0B1", ((TextView) contact.findViewById(R.id.txtaddress)).getText().toString());
		assertNotNull(((ImageView) contact.findViewById(R.id.phone)).getDrawable());

		contact.findViewById(R.id.phone).performClick();
		assertEquals("tel:+1 613 555 0100", shadowOf(contact).getNextStartedActivity().getDataString());
		contact.findViewById(R.id.email).performClick();
		assertEquals("contactus", shadowOf(contact).getNextStartedActivity().getStringExtra("extra"));
		contact.findViewById(R.id.website).performClick();
		assertEquals("http://riverside.example.org", shadowOf(contact).getNextStartedActivity().getDataString());
		contact.findViewById(R.id.info).performClick();
		assertEquals(AppInfo.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appInfoActsOnTheSupportContactOnceLoaded() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		Steps.click(home, "Powered By Acme Works");
		shadowOf(home).getNextStartedActivity();
		// AppInfo is built directly. A phone tap before AppHost.settle starts nothing because the
		// support contact is not loaded yet, and the same tap afterwards dials it.
		AppInfo info = org.robolectric.Robolectric.buildActivity(AppInfo.class).setup().get();
		info.findViewById(R.id.phone).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
		AppHost.settle();
		info.findViewById(R.id.phone).performClick();
		assertEquals("tel:+1 800 555 0199", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.email).performClick();
		// The started intent carries the mail intent under EXTRA_INTENT, as a chooser does.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@apptemplates.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		info.findViewById(R.id.website).performClick();
		assertEquals("https://apptemplates.example", shadowOf(info).getNextStartedActivity().getDataString());
	}

	@Test
	public void eventRegistrationPostsTheFormAndShowsTheReply() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		ServiceActivity services = (ServiceActivity) Steps.open(home, "Services");
		((ListView) services.findViewById(R.id.servicelist)).performItemClick(null, 1, 1);
		ServiceDesc desc = (ServiceDesc) AppHost.next(services);
		Steps.click(desc, "Register");
		RegisterForEvent form = (RegisterForEvent) AppHost.next(desc);
		((EditText) form.findViewById(R.id.regname)).setText("Ann Lee");
		((EditText) form.findViewById(R.id.regemail)).setText("ann@example.org");
		((EditText) form.findViewById(R.id.regphone)).setText("555 0101");
		((EditText) form.findViewById(R.id.regdesc)).setText("Mondays please");
		Steps.click(form, "Register");
		assertEquals("Thank you for registering.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The stored registration keeps regdesc as description and the service id as eventid, with
		// the "course" extra passed on.
		JsonObject stored = AppHost.server().data().getAsJsonArray("registrations").get(0).getAsJsonObject();
		assertEquals("Ann Lee", stored.get("name").getAsString());
		assertEquals("Mondays please", stored.get("description").getAsString());
		assertEquals("101", stored.get("eventid").getAsString());
		assertEquals("course", stored.get("extra").getAsString());
	}

	@Test
	public void blankRegistrationFieldGetsItsErrorAndNoRequest() throws Exception {
		// Launched with no intent. With only the name filled, email gets its error, no service
		// starts and the form stays open.
		RegisterForEvent form = AppHost.launch(RegisterForEvent.class, null);
		((EditText) form.findViewById(R.id.regname)).setText("Ann Lee");
		Steps.click(form, "Register");
		assertEquals("Email Required.", ((EditText) form.findViewById(R.id.regemail)).getError().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertFalse(form.isFinishing());
	}
}
