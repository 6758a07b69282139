/*
 * Robolectric tests for the class calendar screen Calender and its ClassDetail, for the Methods
 * date parsers and for SectionedAdapter positions. cls() builds one class as JSON, and data() puts
 * a list of them into the sample as the customer's classes. openCalendar() reaches Calender from
 * the home screen with that data. All dates are derived from TODAY, so the same assertions hold on
 * any run day. Views are reached through tags on the month grid, list ids and the menu Calender
 * keeps, and shown text is checked through AppHost.describe, whose fields are joined by " | ".
 */
package com.valrarix.st1.snepi.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrarix.st1.adapter.snepi.adapter.SectionedAdapter;
import com.valrarix.st1.snepi.calendar.Methods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Read once when the class loads, so every derived date in one run agrees.
	 */
	static final Calendar TODAY = Calendar.getInstance();
	/**
	 * The second class day this month is always different from today and exists in every month.
	 * Today the 12th gives 25, and today the 27th gives 3.
	 */
	static final int OTHER = TODAY.get(Calendar.DAY_OF_MONTH) < 20 ? 25 : 3;

	static String day(int monthsOn, int dayOfMonth) {
		Calendar c = (Calendar) TODAY.clone();
		// Day 1 is set before adding months so that a long month does not spill into the wrong
		// target. With TODAY on Jan 31, day(1, 10) goes Jan 1, Feb 1, Feb 10.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthsOn);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String header(String day) throws Exception {
		// Reformats a yyyy-MM-dd date into the list header form, for example "March 05, 2026" for
		// 2026-03-05 in an English locale.
		return new SimpleDateFormat("MMMM dd, yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(day));
	}

	static JsonObject cls(String id, String cat, String title, String day, String time, String venue, String photo, String video) {
		JsonObject o = new JsonObject();
		// Every class ends at 23:00:00 on its own day and shares the address and cost. The extra
		// video fields and postalcode are empty, and start gets ":00" seconds added.
		String[][] f = { { "postid", id }, { "catid", cat }, { "eventtitle", title }, { "start", day + " " + time + ":00" },
				{ "end", day + " 23:00:00" }, { "address", "12 River Road" }, { "cost", "15" },
				{ "eventdescription", title + " notes" }, { "postalcode", "" }, { "venue", venue },
				{ "photos_url", photo }, { "videos_url", video }, { "videos_url1", "" }, { "videos_url2", "" } };
		for (String[] kv : f)
			o.addProperty(kv[0], kv[1]);
		return o;
	}

	/** The sample with these classes as the customer's classes. */
	static String data(JsonObject... classes) throws Exception {
		// Parses a fresh sample each call, so one test's classes never reach another.
		JsonObject all = JsonParser.parseString(Steps.sample()).getAsJsonObject();
		JsonArray arr = new JsonArray();
		for (JsonObject c : classes)
			arr.add(c);
		all.getAsJsonObject("customers").getAsJsonObject("YOUR_CUSTOMER_ID").add("classes", arr);
		return all.toString();
	}

	/**
	 * Declared after TODAY, which static initialisation needs because day() reads TODAY.
	 */
	static final String TODAY_S = day(0, TODAY.get(Calendar.DAY_OF_MONTH));

	static Calender openCalendar() throws Exception {
		// Sun Yoga is today in category 1 with photo and video. Tango is on OTHER in category 2
		// with no media, and Late Yoga is on the 10th of next month in category 1.
		return openCalendar(
				cls("41", "1", "Sun Yoga", TODAY_S, "09:00", "Studio A", "https://p.example/sun", "https://v.example/sun"),
				cls("42", "2", "Tango", day(0, OTHER), "18:30", "Studio B", "", ""),
				cls("43", "1", "Late Yoga", day(1, 10), "07:15", "Studio C", "", ""));
	}

	static Calender openCalendar(JsonObject... classes) throws Exception {
		Activity cal = Steps.open(Steps.home(data(classes)), "Class Calendar");
		assertTrue("Calender opens, not " + cal, cal instanceof Calender);
		return (Calender) cal;
	}

	static int mark(Activity a, int dayOfMonth) {
		View cell = a.findViewById(R.id.calendar_view).findViewWithTag(Integer.valueOf(dayOfMonth));
		// Returns the drawable resource id of that day cell's background, found by its Integer
		// tag.
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	/** Selects the item of the action bar menu that Calender keeps (the one it prepared last). */
	static void menu(Calender cal, int id) {
		MenuItem item = cal.menu.findItem(id);
		assertNotNull("menu shows item " + id, item);
		cal.onOptionsItemSelected(item);
		AppHost.settle();
	}

	/** Taps the row of this list that shows the text and returns the screen it opens. */
	static Activity tap(Activity a, int listId, String text) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		AppHost.settle();
		// Only rows that are on screen are searched. The adapter position is the first visible
		// position plus the child index.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Steps.find(list.getChildAt(i), text) != null) {
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
				AppHost.settle();
				return AppHost.next(a);
			}
		}
		// fail throws, so the return after it is never reached.
		fail("'" + text + "' in list: " + AppHost.describe(a));
		return null;
	}

	static void shows(Activity a, String text) {
		assertTrue(AppHost.describe(a), AppHost.describe(a).contains(text));
	}

	static void assertDetail(Activity d, String title) {
		assertTrue("ClassDetail opens, not " + d, d instanceof ClassDetail);
		// The pipes around the title make it match a whole shown field and not part of a longer
		// one.
		shows(d, "| " + title + " |");
	}

	@Test
	public void classCalendarMarksListsAndOpensClasses() throws Exception {
		Calender cal = openCalendar();
		int today = TODAY.get(Calendar.DAY_OF_MONTH);
		// Today must use date_pur. The Tango day must use cell, and the neighbouring day, which
		// has no class, must not.
		assertEquals(R.drawable.date_pur, mark(cal, today));
		assertEquals(R.drawable.cell, mark(cal, OTHER));
		assertNotEquals(R.drawable.cell, mark(cal, OTHER == 25 ? 26 : 4));

		menu(cal, R.id.calendarList);
		String sun = header(TODAY_S) + " | 09:00 | Sun Yoga", tango = header(day(0, OTHER)) + " | 18:30 | Tango";
		// The month list orders by date, so today and OTHER appear in whichever order their days
		// fall.
		shows(cal, OTHER > today ? sun + " | " + tango : tango + " | " + sun);
		assertDetail(tap(cal, R.id.monthlistview, "Tango"), "Tango");
		cal.findViewById(R.id.monthlistlayout).performClick();

		// On next month's grid the Late Yoga day, the 10th, must also use cell. "prev" then
		// returns to this month.
		cal.findViewById(R.id.calendar_view).findViewWithTag("next").performClick();
		AppHost.settle();
		assertEquals(R.drawable.cell, mark(cal, 10));
		cal.findViewById(R.id.calendar_view).findViewWithTag("prev").performClick();
		AppHost.settle();

		cal.findViewById(R.id.calendar_view).findViewWithTag(Integer.valueOf(OTHER)).performClick();
		AppHost.settle();
		shows(cal, "18:30 | Tango");
		assertDetail(tap(cal, R.id.listview, "Tango"), "Tango");

		// The agenda hides the day list and lists classes across months, down to next month's Late
		// Yoga.
		cal.findViewById(R.id.agendalayout).performClick();
		AppHost.settle();
		assertFalse("day list hidden", cal.findViewById(R.id.listview).isShown());
		shows(cal, header(TODAY_S) + " | 09:00 | Sun Yoga");
		shows(cal, header(day(1, 10)) + " | 07:15 | Late Yoga");
		assertDetail(tap(cal, R.id.listinagenda, "Late Yoga"), "Late Yoga");

		// After ticking Yoga and pressing Done, only the two category 1 classes are listed, and
		// "Tango" must appear nowhere on screen.
		cal.findViewById(R.id.categorieslayout).performClick();
		AppHost.settle();
		tap(cal, R.id.catlist, "Yoga");
		menu(cal, R.id.doneBtn);
		shows(cal, header(TODAY_S) + " | 09:00 | Sun Yoga | " + header(day(1, 10)) + " | 07:15 | Late Yoga");
		assertNull(Steps.find(cal.getWindow().getDecorView(), "Tango"));
		assertDetail(tap(cal, R.id.catlist, "Late Yoga"), "Late Yoga");

		// After Music is tapped and Done pressed, the cattext view must be visible.
		cal.findViewById(R.id.categorieslayout).performClick();
		tap(cal, R.id.catlist, "Music");
		menu(cal, R.id.doneBtn);
		assertTrue(AppHost.describe(cal), cal.findViewById(R.id.cattext).isShown());
	}

	@Test
	public void classDetailShowsFieldsMediaAndRegisters() throws Exception {
		Calender cal = openCalendar();
		// Tapping today's cell fills the day list that the Sun Yoga row is tapped from.
		cal.findViewById(R.id.calendar_view).findViewWithTag(Integer.valueOf(TODAY.get(Calendar.DAY_OF_MONTH))).performClick();
		AppHost.settle();
		ClassDetail d = (ClassDetail) tap(cal, R.id.listview, "Sun Yoga");
		// The detail shows title, start, end, venue and description in that order. Only "Video 1"
		// appears because videos_url1 and videos_url2 are empty.
		shows(d, "| Sun Yoga | " + TODAY_S + " 09:00:00 | " + TODAY_S + " 23:00:00 | Studio A | Sun Yoga notes | Photos | Video 1");
		assertFalse(AppHost.describe(d), AppHost.describe(d).contains("Video 2") || AppHost.describe(d).contains("Video 3"));
		Steps.click(d, "Video 1");
		assertEquals("https://v.example/sun", shadowOf(d).getNextStartedActivity().getDataString());
		Steps.click(d, "Photos");
		assertEquals("https://p.example/sun", shadowOf(d).getNextStartedActivity().getDataString());

		// ClassDetail prepares a fresh MenuBuilder itself, so that regBtn exists to select.
		MenuBuilder m = new MenuBuilder(d);
		d.onPrepareOptionsMenu(m);
		d.onOptionsItemSelected(m.findItem(R.id.regBtn));
		Intent reg = shadowOf(d).getNextStartedActivity();
		assertEquals(RegisterForEvent.class.getName(), reg.getComponent().getClassName());
		assertEquals("41", reg.getStringExtra("serviceid"));
		// Registration passes the class postid as serviceid and "calendar2" as extra.
		assertEquals("calendar2", reg.getStringExtra("extra"));
	}

	@Test
	public void monthListTakesAClassWithEmptyTrailingFieldsAndLeavesItsDayTime() throws Exception {
		// Venue, photo and video are all empty, so the record's last fields are blank. The month
		// list must still open the class, and today's day list must still show its time.
		Calender cal = openCalendar(cls("71", "1", "Noon Pilates", TODAY_S, "12:00", "", "", ""));
		menu(cal, R.id.calendarList);
		assertDetail(tap(cal, R.id.monthlistview, "Noon Pilates"), "Noon Pilates");
		cal.findViewById(R.id.monthlistlayout).performClick();
		cal.findViewById(R.id.calendar_view).findViewWithTag(Integer.valueOf(TODAY.get(Calendar.DAY_OF_MONTH))).performClick();
		AppHost.settle();
		shows(cal, "12:00 | Noon Pilates");
	}

	@Test
	public void agendaOpensTheTappedDateOfARepeatedClass() throws Exception {
		// Both Choir classes share postid 81, on the 3rd and 17th of next month.
		Calender cal = openCalendar(cls("81", "3", "Choir", day(1, 3), "17:00", "Hall", "", ""),
				cls("81", "3", "Choir", day(1, 17), "17:00", "Hall", "", ""));
		cal.findViewById(R.id.agendalayout).performClick();
		AppHost.settle();
		((ListView) cal.findViewById(R.id.listinagenda)).performItemClick(null, 3, 3);
		Activity d = AppHost.next(cal);
		assertDetail(d, "Choir");
		shows(d, "| " + day(1, 17) + " |");
	}

	@Test
	public void categoriesKeepTheirTicksAndEveryClassOfAMinute() throws Exception {
		// Two category 1 classes start at the same minute on the same day, and Breathe has no
		// venue. Both must be listed and both must open.
		Calender cal = openCalendar(cls("91", "1", "Stretch", day(1, 5), "10:00", "Studio A", "", ""),
				cls("92", "1", "Breathe", day(1, 5), "10:00", "", "", ""));
		cal.findViewById(R.id.categorieslayout).performClick();
		AppHost.settle();
		tap(cal, R.id.catlist, "Yoga");
		// Leaving for the month list and coming back must keep the Yoga tick. Only the Yoga row
		// may have a tick drawable, and it must be check_on.
		cal.findViewById(R.id.monthlistlayout).performClick();
		cal.findViewById(R.id.categorieslayout).performClick();
		AppHost.settle();
		ListView list = (ListView) cal.findViewById(R.id.catlist);
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView tick = (ImageView) list.getChildAt(i).findViewById(R.id.checkBox1);
			boolean yoga = Steps.find(list.getChildAt(i), "Yoga") != null;
			assertEquals(yoga, tick.getDrawable() != null);
			if (yoga)
				assertEquals(R.drawable.check_on, shadowOf(tick.getDrawable()).getCreatedFromResId());
		}
		menu(cal, R.id.doneBtn);
		shows(cal, "10:00 | Stretch | 10:00 | Breathe");
		assertDetail(tap(cal, R.id.catlist, "Breathe"), "Breathe");
	}

	@Test
	public void methodsParseDates() {
		assertEquals(2026, Methods.getYear("2026-03-05"));
		// Months come back 1-based, so March is 3 and not Calendar's 2. The Add variants take a
		// date with a time after it.
		assertEquals(3, Methods.getMonth("2026-03-05"));
		assertEquals(5, Methods.getDay("2026-03-05"));
		assertEquals(2026, Methods.getYearAdd("2026-03-05 14:30:00"));
		assertEquals(3, Methods.getMonthAdd("2026-03-05 14:30:00"));
		assertEquals(5, Methods.getDayAdd("2026-03-05 14:30:00"));
	}

	@Test
	public void calenderRecordsSplitOnHashAndQorvash() throws Exception {
		AppHost.server().load(data(cls("51", "1", "Early", TODAY_S, "08:00", "Hall", "", ""),
				cls("52", "1", "Later", TODAY_S, "14:30", "Yard", "https://p.example/l", "")));
		// Launched straight after loading the data, without the home screen in between.
		Calender cal = AppHost.launch(Calender.class, null);
		// monthMap keeps one string per day, with records joined by "qorvash" and fields by "#".
		// The indices below are those of date, time, title, postid, photo and venue.
		String[] day = cal.monthMap.get(TODAY_S).split("qorvash");
		assertEquals(2, day.length);
		String[] later = day[1].split("#");
		assertEquals(TODAY_S, later[0]);
		assertEquals("14:30", later[1]);
		assertEquals("Later", later[4]);
		assertEquals("52", later[7]);
		assertEquals("https://p.example/l", later[10]);
		assertEquals("Yard", later[14]);
		// mMap keeps the day's titles in order, joined by "#".
		assertEquals("Early#Later", cal.mMap.get(TODAY_S));

		cal.findViewById(R.id.categorieslayout).performClick();
		tap(cal, R.id.catlist, "Yoga");
		menu(cal, R.id.doneBtn);
		// After filtering to Yoga, adapter position 2 is expected to hold Later. Its "values"
		// record uses a different "#" layout, from postid through photo.
		String[] rec = ((Map<?, ?>) ((ListView) cal.findViewById(R.id.catlist)).getAdapter().getItem(2))
				.get("values").toString().split("#");
		assertArrayEquals(new String[] { "52", "Later", TODAY_S, "14:30", TODAY_S, "23:00", "12 River Road", "15",
				"Later notes", "0", "Yard", "https://p.example/l" }, rec);
	}

	@Test
	public void sectionedAdapterPositions() {
		SectionedAdapter a = new SectionedAdapter() {
			protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
				return null;
			}
		};
		// Resource id 0 does no harm here because no item view is ever inflated.
		a.addSection("one", new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new String[] { "a", "b" }));
		a.addSection("two", new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new String[] { "c" }));
		// Each section takes a header position before its items, so positions are 0 "one", 1 a, 2
		// b, 3 "two", 4 c, five in all. A header position returns its caption.
		assertEquals(5, a.getCount());
		assertEquals("one", a.getItem(0));
		assertEquals("b", a.getItem(2));
		assertEquals("c", a.getItem(4));
		// An item's view type is its section index plus one, so b in section 0 gives 1 and c in
		// section 1 gives 2.
		assertEquals(0, a.getItemViewType(2) - 1);
		assertEquals(1, a.getItemViewType(4) - 1);
		// Header positions are disabled, so not every item is enabled.
		assertFalse(a.isEnabled(3));
		assertTrue(a.isEnabled(4));
		assertFalse(a.areAllItemsEnabled());
	}
}
