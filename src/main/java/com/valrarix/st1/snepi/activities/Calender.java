/*
 * Shows a calendar of events in four views: a month grid, a day-by-day list of the month's events,
 * an agenda of all events, and events filtered by category. Background tasks fetch JSON arrays
 * from the web services and parse them into parallel String arrays and date-keyed maps held in
 * fields. The UI-thread listeners and view builders then read those same fields, so the month
 * list, day taps and day markers depend on doback or monthdoback having finished first. Bottom tab
 * layouts and the action bar switch which layout is visible, and then call onPrepareOptionsMenu
 * again to swap the menu. Every event tap opens ClassDetail with the event's fields as extras.
 */
package com.valrarix.st1.snepi.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.adapter.snepi.adapter.CurrentdateAppointmentListAdapter;
import com.valrarix.st1.adapter.snepi.adapter.ListAdapter;
import com.valrarix.st1.adapter.snepi.adapter.SectionedAdapter;
import com.valrarix.st1.snepi.calendar.CalendarDayMarker;
import com.valrarix.st1.snepi.calendar.Methods;
import com.valrarix.st1.snepi.customviews.CalendarView;
import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.utils.ImageLoader;
import com.valrarix.st1.snepi.utils.UrltoValue;
import com.valrarix.st1.snepi.utils.WebServices;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Acts as the click listener for the three bottom tab layouts and as the item listener for the
 * category list, both while picking categories and while showing their events. The gesture
 * callbacks are all inert.
 */
public class Calender extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		GestureDetector.OnGestureListener {

	private CalendarView calendar;
	TextView text;
	/**
	 * The tab icons are swapped between their normal and "_off" drawables so that exactly one tab
	 * looks selected after each view switch.
	 */
	ImageView monthbutton, agendabutton, categoriesbutton;
	ImageView b1, b2, b3;
	Button b4, slideButton;
	ListView list, agendalist, categorylist, catlist, monthlist;
	RelativeLayout listlayout, calenderlayout, agendalistlayout,
			categorylistlayout, monthlayout;
	LinearLayout catlistlayout, bottom;
	LinearLayout agendalayout, monthlistlayout, categorieslayout;
	TextView monthtext, textone, texttwo, textthree, cattext;
	SlidingDrawer slidingDrawer;
	ImageView image;
	LinearLayout linear1, linear2, linear3;
	/**
	 * Holds the last raw body fetched by doback, agendadoback or monthdoback, whichever ran most
	 * recently. showcalendarList only checks that it is non-empty before building.
	 */
	String response;
	/**
	 * mMap maps a yyyy-MM-dd start date to that day's event titles joined with "#", and markDays
	 * uses it as marker text. monthMap maps the same key to full event records joined with the
	 * separator string "qorvash". agendaMap is the agenda task's equivalent for all events.
	 */
	HashMap<String, String> mMap, agendaMap, monthMap;
	/**
	 * The arrays are parallel: index i in each describes the i-th object of the last month
	 * response. doback and monthdoback replace all of them together, so their lengths always match
	 * after a completed fetch.
	 */
	String[] postid, eventtitle, eventdesc, cost, start, end, address, addres, sdate,
			edate, stime, etime, zip, phone,
			latitude, longitude, description, state, city, postalcode, venue,
			venueid, venueimage, color;
	/**
	 * These arrays are filled from the category search results, indexed in the order of that
	 * response.
	 */
	String[] csdate, cedate, cstime, cetime, cpostid, cstart, cend, ceventtitle, ceventdesc, ccost, caddress, czip;
	String[] aadress, aeventdesc, asdate, aedate, astime, aetime, aeventtitle, acost, apostid, azip;
	String[] searchtitles, searchstimes, searchezip, searcheaddr, searchecost,
			searchedesc, searchedates, searchetimes, searchsdates;
	/**
	 * Holds the current or selected day as strings. month and day are kept at two digits, so that
	 * year + "-" + month + "-" + day matches the yyyy-MM-dd dates split from the server's start
	 * values.
	 */
	String date, day, month, year;
	SectionedAdapter adapter;
	MyAdapter myAdapter;
	/**
	 * False while the category list shows categories to tick, and true once it shows the events
	 * found by showByCat. onItemClick uses it to decide what a tapped row means.
	 */
	boolean click = false;
	MyProgressDialog dialog;
	/**
	 * Holds the last menu passed to onPrepareOptionsMenu. The view switches call that method again
	 * with it so the menu items follow the visible layout.
	 */
	Menu menu;
	ImageLoader imageLoader;
	Bitmap bit;
	Runnable r;
	Bitmap bm1, bm2, bm3;
	int ch1 = 0, cm1 = 0, cp1 = 0, cr1 = 0, cn1 = 0, an1 = 0;
	String[] photos, videos1, videos2, videos3;
	String[] cphotos, cvideos1, cvideos2, cvideos3;
	String[] agendasdate, agendaedate, agendastime, agendaetime, agendapostid,
			agendaeventtitle, agendacost, agendaaddress, agendazip,
			agendaeventdesc, agendaphotos, agendavideos1, agendavideos2,
			agendavideos3, agendastart, agendaend;
	Date date1, date2;
	SimpleDateFormat curFormater;
	String[] catid, catname, catcolor;
	/**
	 * The agenda is fetched only the first time its tab is opened in this activity instance. It is
	 * set to 1 before the task starts, so a second tap while loading does not start another fetch,
	 * and back to 0 when the fetch fails, so the next tap tries again.
	 */
	int check = 0;
	/**
	 * Holds the month list's section dates in the order their sections were added. The month list
	 * click handler indexes it by section, so it is cleared and refilled each time that list is
	 * rebuilt.
	 */
	ArrayList<String> dates = new ArrayList<String>();
	ArrayList<String> arrlist = new ArrayList<String>();
	/**
	 * Holds one list per entry of sdates at the same index, each containing the createObject maps
	 * for that day's category results.
	 */
	LinkedList[] lists;
	/**
	 * Holds the category ids currently ticked in the picker. They are joined into the catid query
	 * parameter and cleared once results are shown.
	 */
	ArrayList<String> catids = new ArrayList<String>();
	/**
	 * Holds the distinct yyyy-MM-dd start dates of the category results in ascending order.
	 * showByCat clears it before each fetch, so days from an earlier search do not remain.
	 */
	ArrayList<String> sdates = new ArrayList<String>();
	String[] cvenue, agendavenue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Calendar");

		arrlist.removeAll(arrlist);

		bottom = (LinearLayout) findViewById(R.id.bottom);

		calenderlayout = (RelativeLayout) findViewById(R.id.calender);
		listlayout = (RelativeLayout) findViewById(R.id.list);
		monthlayout = (RelativeLayout) findViewById(R.id.monthlayout);
		monthlist = (ListView) findViewById(R.id.monthlistview);
		monthtext = (TextView) findViewById(R.id.textinmonth);
		agendalistlayout = (RelativeLayout) findViewById(R.id.agendalistlayout);
		agendalist = (ListView) findViewById(R.id.listinagenda);
		catlistlayout = (LinearLayout) findViewById(R.id.catlistlayout);
		cattext = (TextView) findViewById(R.id.cattext);
		catlist = (ListView) findViewById(R.id.catlist);
		catlist.setOnItemClickListener(this);

		monthlistlayout = (LinearLayout) findViewById(R.id.monthlistlayout);
		monthlistlayout.setOnClickListener(this);
		agendalayout = (LinearLayout) findViewById(R.id.agendalayout);
		agendalayout.setOnClickListener(this);
		categorieslayout = (LinearLayout) findViewById(R.id.categorieslayout);
		categorieslayout.setOnClickListener(this);

		monthbutton = (ImageView) findViewById(R.id.listbutton);
		agendabutton = (ImageView) findViewById(R.id.agenda);
		categoriesbutton = (ImageView) findViewById(R.id.categories);

		list = (ListView) findViewById(R.id.listview);
		text = (TextView) findViewById(R.id.text);

		calendar = (CalendarView) findViewById(R.id.calendar_view);

		// This adapter is only a placeholder; each list view builds and installs its own
		// SectionedAdapter before showing.
		adapter = new SectionedAdapter() {

			protected View getHeaderView(String caption, int index,
					View convertView, ViewGroup parent) {
				View result = getLayoutInflater().inflate(
						R.layout.section_header, null);

				TextView header = (TextView) result.findViewById(R.id.header);
				header.setText(caption);

				return (result);
			}
		};

		// The dialog is dismissed by doback.onPostExecute on both its success and failure paths.
		dialog = MyProgressDialog.show(this, null, null);
		doback dob = new doback();
		dob.execute();

	}

	/**
	 * Rebuilds the menu from what is visible: calendar_menu, which carries the calendarList item,
	 * while the month grid shows, and done_menu while the category layout shows. The two checks
	 * are independent, so the menu is empty when neither layout is visible.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		this.menu = menu;
		menu.clear();
		if (calenderlayout.getVisibility() == View.VISIBLE)
			getSupportMenuInflater().inflate(R.menu.calendar_menu, menu);
		if (catlistlayout.getVisibility() == View.VISIBLE)
			getSupportMenuInflater().inflate(R.menu.done_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// calendarList opens the month list and doneBtn runs the category search. Each one then
		// refreshes the menu, because the visible layout has changed.
		switch (item.getItemId()) {
		case R.id.calendarList:
			showcalendarList();
			onPrepareOptionsMenu(menu);
			break;

		case R.id.doneBtn:
			showByCat();
			onPrepareOptionsMenu(menu);
			break;

		case android.R.id.home:

			// The layouts are tested in a fixed order and the first visible one wins. From the
			// grid, Up leaves the activity; from any other view, it returns to the grid with the
			// month tab highlighted.
			if (calenderlayout.getVisibility() == View.VISIBLE) {
				finish();
			} else if (monthlayout.getVisibility() == View.VISIBLE) {
				getSupportActionBar().setTitle("Calendar");
				calenderlayout.setVisibility(View.VISIBLE);
				monthlayout.setVisibility(View.GONE);
				catlistlayout.setVisibility(View.GONE);
				agendalistlayout.setVisibility(View.GONE);

				monthbutton.setImageResource(R.drawable.calender);
				agendabutton.setImageResource(R.drawable.agenda_off);
				categoriesbutton.setImageResource(R.drawable.categories_off);
				onPrepareOptionsMenu(menu);

			} else if (listlayout.getVisibility() == View.VISIBLE) {
				getSupportActionBar().setTitle("Calendar");
				listlayout.setVisibility(View.GONE);
				calenderlayout.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);

				monthbutton.setImageResource(R.drawable.calender);
				agendabutton.setImageResource(R.drawable.agenda_off);
				categoriesbutton.setImageResource(R.drawable.categories_off);
				onPrepareOptionsMenu(menu);

			} else if (agendalistlayout.getVisibility() == View.VISIBLE) {

				catlistlayout.setVisibility(View.GONE);
				monthlayout.setVisibility(View.GONE);
				agendalistlayout.setVisibility(View.GONE);
				calenderlayout.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);

				monthbutton.setImageResource(R.drawable.calender);
				agendabutton.setImageResource(R.drawable.agenda_off);
				categoriesbutton.setImageResource(R.drawable.categories_off);
				onPrepareOptionsMenu(menu);

			} else if (catlistlayout.getVisibility() == View.VISIBLE) {

				catlistlayout.setVisibility(View.GONE);
				monthlayout.setVisibility(View.GONE);
				agendalistlayout.setVisibility(View.GONE);
				calenderlayout.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);

				monthbutton.setImageResource(R.drawable.calender);
				agendabutton.setImageResource(R.drawable.agenda_off);
				categoriesbutton.setImageResource(R.drawable.categories_off);

				// Resetting click means that the next tap on the category list is treated as
				// ticking a category, not as opening an event.
				click = false;
				onPrepareOptionsMenu(menu);

			} else if (catlist.getVisibility() == View.VISIBLE) {

				catlist.setVisibility(View.GONE);
				catlistlayout.setVisibility(View.VISIBLE);

				calenderlayout.setVisibility(View.GONE);
				agendalistlayout.setVisibility(View.GONE);
				monthlayout.setVisibility(View.GONE);
				listlayout.setVisibility(View.GONE);
				monthlist.setVisibility(View.GONE);
				onPrepareOptionsMenu(menu);

			}
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Wraps one "#"-joined event record under the key "values". onItemClick reads the record back
	 * through that key.
	 */
	public Map<String, ?> createObject(String values) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("values", values);

		return item;
	}

	@Override
	public void onClick(View v) {
		// The three branches are not exclusive in form, but v can equal only one of the layouts.
		// Each branch sets the icons and the layout visibility for its tab.
		if (v.equals(monthlistlayout)) {

			monthbutton.setImageResource(R.drawable.calender);
			agendabutton.setImageResource(R.drawable.agenda_off);
			categoriesbutton.setImageResource(R.drawable.categories_off);
			calenderlayout.setVisibility(View.VISIBLE);
			catlistlayout.setVisibility(View.GONE);
			monthlayout.setVisibility(View.GONE);
			agendalistlayout.setVisibility(View.GONE);
			listlayout.setVisibility(View.GONE);
			onPrepareOptionsMenu(menu);
		}
		if (v.equals(agendalayout)) {

			monthbutton.setImageResource(R.drawable.calender_off);
			agendabutton.setImageResource(R.drawable.agenda);
			categoriesbutton.setImageResource(R.drawable.categories_off);
			agendalistlayout.setVisibility(View.VISIBLE);
			calenderlayout.setVisibility(View.GONE);
			catlistlayout.setVisibility(View.GONE);
			monthlayout.setVisibility(View.GONE);
			listlayout.setVisibility(View.GONE);
			onPrepareOptionsMenu(menu);
			if (check == 0) {
			check = 1;
				dialog = MyProgressDialog.show(this, null, null);
				agendadoback dob = new agendadoback();
				dob.execute();
			}

		}
		if (v.equals(categorieslayout)) {

			monthbutton.setImageResource(R.drawable.calender_off);
			agendabutton.setImageResource(R.drawable.agenda_off);
			categoriesbutton.setImageResource(R.drawable.categories);
			catlist.setVisibility(View.VISIBLE);
			cattext.setVisibility(View.GONE);
			click = false;
			// The picker adapter is rebuilt on each tab tap from the categories parsed by doback.
			// Its rows read their ticks from catids, so categories still ticked stay shown as
			// ticked.
			MyCatAdapter adapter = new MyCatAdapter(Calender.this, catid, catname,
					catcolor);

			catlist.setAdapter(adapter);
			catlistlayout.setVisibility(View.VISIBLE);
			calenderlayout.setVisibility(View.GONE);
			agendalistlayout.setVisibility(View.GONE);
			monthlayout.setVisibility(View.GONE);
			listlayout.setVisibility(View.GONE);
			monthlist.setVisibility(View.GONE);
			onPrepareOptionsMenu(menu);
		}
	}

	/**
	 * Copies sdate into a list for Methods.getDate, then puts a marker on every date that has an
	 * mMap entry, with the joined titles as the marker text. Each marker is passed in its own
	 * setDaysWithEvents call.
	 */
	private void markDays() {
		ArrayList<String> startDate = new ArrayList<String>();
		for (int i = 0; i < sdate.length; i++) {
			startDate.add(sdate[i]);
		}
		for (int i = 0; i < startDate.size(); i++) {
			String date = Methods.getDate(i, startDate);
			if (mMap.containsKey(date)) {
				int year = Methods.getYear(date);
				int month = Methods.getMonth(date);
				int day = Methods.getDay(date);
				calendar.setDaysWithEvents(new CalendarDayMarker[] { new CalendarDayMarker(
						year, month - 1, day, Color.DKGRAY, R.drawable.cell,
						mMap.get(date)) });
			}
		}
		// Today is formatted as yyyy-MM-dd, the same form as the mMap keys. Its marker is set
		// after the loop with the date_pur drawable, and with empty text when today has no events.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (mMap.containsKey(today)) {
			calendar.setDaysWithEvents(new CalendarDayMarker[] { new CalendarDayMarker(
					Calendar.getInstance(), Color.DKGRAY, R.drawable.date_pur,
					mMap.get(today)) });
		} else {
			calendar.setDaysWithEvents(new CalendarDayMarker[] { new CalendarDayMarker(
					Calendar.getInstance(), Color.DKGRAY, R.drawable.date_pur,
					"") });
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {

		// When click is true, the row holds a category result record. Fields are 0 post id, 1
		// title, 2 start date, 3 start time, 4 end date, 5 end time, 6 address, 7 cost, 8
		// description, 9 postal code, 10 venue, 11 photos and 12 to 14 videos, as built in
		// categoriesdoback.
		if (click) {

			String[] split = ((Map<String, Object>) parent.getAdapter().getItem(
					position)).get("values").toString().split("#", -1);
			Intent in = new Intent(this, ClassDetail.class);
			in.putExtra("postid", split[0]);
			in.putExtra("start", split[2]);
			in.putExtra("end", split[4]);
			in.putExtra("title", split[1]);
			in.putExtra("venue", split[10]);
			in.putExtra("desc", split[8]);

			// The limit -1 keeps trailing empty fields, so a record whose venue and media fields
			// are empty still has all 15 entries.
			if (split.length > 11 && split[11] != null) {
				in.putExtra("photos", split[11]);
			}
			if (split.length > 12 && split[12] != null) {
				in.putExtra("videos1", split[12]);
			}
			if (split.length > 13 && split[13] != null) {
				in.putExtra("videos2", split[13]);
			}
			if (split.length > 14 && split[14] != null) {
				in.putExtra("videos3", split[14]);
			}

			startActivity(in);
		} else {

			// position indexes catid because the picker adapter builds its rows from catid in
			// order.
			String catId = catid[position];
			ImageView checkbox = (ImageView) view.findViewById(R.id.checkBox1);

			// Tapping toggles the id in catids and updates the tapped row's tick directly.
			// MyCatAdapter also reads catids on every bind, so recycled rows show the same state.
			if (catids.contains(catId)) {
				catids.remove(catId);
				checkbox.setImageResource(0);
			} else {

				catids.add(catId);
				checkbox.setImageResource(R.drawable.check_on);
			}

		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Builds the month list from monthMap, year and month, which doback or monthdoback must have
	 * set. Each day of the month that has events becomes one section of event rows.
	 */
	private void showcalendarList() {

		// dates is cleared here because its order must match the sections added below.
		dates.removeAll(dates);

		monthbutton.setImageResource(R.drawable.calender);
		agendabutton.setImageResource(R.drawable.agenda_off);
		categoriesbutton.setImageResource(R.drawable.categories_off);
		// An empty response means no month data was fetched, so nothing is shown and the grid
		// stays visible.
		if (!response.equals("")) {

			curFormater = new SimpleDateFormat("yyyy-MM");
			Date dateObj1 = null;
			try {
				dateObj1 = curFormater.parse(year + "-" + month);
			} catch (Exception e) {
				e.printStackTrace();
			}
			curFormater = new SimpleDateFormat("MMMM yyyy");

			adapter = new SectionedAdapter() {

				protected View getHeaderView(String caption, int index,
						View convertView, ViewGroup parent) {
					View result = getLayoutInflater().inflate(
							R.layout.section_header, null);
					TextView header = (TextView) result
							.findViewById(R.id.header);
					header.setText(caption);

					return (result);
				}
			};
			
			// The loop always runs from 1 to 31. In shorter months, the later days simply find no
			// key. Sections are added in day order; for example, i = 7 looks up year-month-07 and
			// i = 12 looks up year-month-12.
			for (int i = 1; i <= 31; i++) {

				// Days below 10 are stored with a leading zero
				if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6
						|| i == 7 || i == 8 || i == 9) {
					if (monthMap.containsKey(year + "-" + month + "-0" + i)) {

						// Splitting on the separator gives one record per event on this day, in
						// the order the response listed them.
						String[] tempevent = monthMap.get(
								year + "-" + month + "-0" + i).split("qorvash");
						String header = year + "-" + month + "-0" + i;
						dates.add(header);
						curFormater = new SimpleDateFormat("yyyy-MM-dd");
						try {
							dateObj1 = curFormater.parse(header);
						} catch (Exception e) {
							e.printStackTrace();
						}
						curFormater = new SimpleDateFormat("MMMM dd, yyyy");

						String[] eventtimes = new String[tempevent.length];
						String[] eventtitles = new String[tempevent.length];
						String[] esdate = new String[tempevent.length];
						String[] eedate = new String[tempevent.length];
						String[] eetime = new String[tempevent.length];
						String[] edesc = new String[tempevent.length];
						String[] ecost = new String[tempevent.length];
						String[] epid = new String[tempevent.length];
						String[] evenue = new String[tempevent.length];
						String[] epotos = new String[tempevent.length];
						String[] evideos1 = new String[tempevent.length];
						String[] evideos2 = new String[tempevent.length];
						String[] evideos3 = new String[tempevent.length];

						for (int j = 0; j < tempevent.length; j++) {

							// Record fields are 0 start date, 1 start time, 2 end date, 3 end
							// time, 4 title, 5 description, 6 cost, 7 post id, 8 address, 9 postal
							// code, 10 photos, 11 to 13 videos and 14 venue. The -1 limit keeps
							// trailing empty fields, so index 14 exists even when the venue is
							// empty.
							String[] temp = tempevent[j].split("#", -1);

							eventtimes[j] = temp[1];
							eventtitles[j] = temp[4];
							esdate[j] = temp[0];
							eedate[j] = temp[2];
							eetime[j] = temp[3];
							edesc[j] = temp[5];
							ecost[j] = temp[6];
							epid[j] = temp[7];
							epotos[j] = temp[10];
							evideos1[j] = temp[11];
							evideos2[j] = temp[12];
							evideos3[j] = temp[13];
							evenue[j]=temp[14];

							String stime = eventtimes[j];
							String etime = eetime[j];

							SimpleDateFormat formatter = new SimpleDateFormat(
									"hh:mm");
							try {

								try {
									date1 = formatter.parse(stime);
									date2 = formatter.parse(etime);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								SimpleDateFormat sdt = new SimpleDateFormat(
										"K:mm a");
								stime = sdt.format(date1);
								etime = sdt.format(date2);

								eetime[j] = etime;
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							}

						}

						// Each row shows a title and start time, and carries the post id that the
						// click handler matches on. The section caption is the day, formatted as
						// "MMMM dd, yyyy".
						myAdapter = new MyAdapter(eventtitles, eventtimes, epid);
						adapter.addSection(curFormater.format(dateObj1),
								myAdapter);
					}

				} else {

					// Days 10 to 31 need no padding, so the key is built from i as it is.
					if (monthMap.containsKey(year + "-" + month + "-" + i)) {

						String[] tempevent = monthMap.get(
								year + "-" + month + "-" + i).split("qorvash");
						
						String header = year + "-" + month + "-" + i;
						dates.add(header);
						curFormater = new SimpleDateFormat("yyyy-MM-dd");
						try {
							dateObj1 = curFormater.parse(header);
						} catch (Exception e) {
							e.printStackTrace();
						}
						curFormater = new SimpleDateFormat("MMMM dd, yyyy");

						String[] eventtimes = new String[tempevent.length];
						String[] eventtitles = new String[tempevent.length];
						String[] esdate = new String[tempevent.length];
						String[] eedate = new String[tempevent.length];
						String[] eetime = new String[tempevent.length];
						String[] edesc = new String[tempevent.length];
						String[] ecost = new String[tempevent.length];
						String[] epid = new String[tempevent.length];
						String[] epotos = new String[tempevent.length];
						String[] evideos1 = new String[tempevent.length];
						String[] evideos2 = new String[tempevent.length];
						String[] evideos3 = new String[tempevent.length];
						String[] evenue = new String[tempevent.length];

						for (int j = 0; j < tempevent.length; j++) {

							String[] temp = tempevent[j].split("#", -1);
							eventtimes[j] = temp[1];
							eventtitles[j] = temp[4];
							esdate[j] = temp[0];
							eedate[j] = temp[2];
							eetime[j] = temp[3];
							edesc[j] = temp[5];
							ecost[j] = temp[6];
							epid[j] = temp[7];
							epotos[j] = temp[10];
							evideos1[j] = temp[11];
							evideos2[j] = temp[12];
							evideos3[j] = temp[13];
							evenue[j]=temp[14];
							
							
							String stime = eventtimes[j];
							String etime = eetime[j];

							SimpleDateFormat formatter = new SimpleDateFormat(
									"hh:mm");
							try {

								try {
									date1 = formatter.parse(stime);
									date2 = formatter.parse(etime);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								SimpleDateFormat sdt = new SimpleDateFormat(
										"K:mm a");
								stime = sdt.format(date1);
								etime = sdt.format(date2);
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							}
						}

						myAdapter = new MyAdapter(eventtitles, eventtimes, epid);
						adapter.addSection(curFormater.format(dateObj1),
								myAdapter);

					}
				}

			}
			monthlist.setAdapter(adapter);
			monthtext.setVisibility(View.GONE);
			monthlist.setVisibility(View.VISIBLE);

			monthlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {

					// getItem yields the tapped row's post id. The view type of the row minus one
					// is treated as its section's position in dates. Matching both the post id and
					// the start date picks the entry for that day in the full month arrays.
					String pid = parent.getAdapter().getItem(pos).toString();
					for (int i = 0; i < postid.length; i++) {

	
						if (pid.equals(postid[i])
								&& sdate[i].equals(dates.get(parent.getAdapter()
										.getItemViewType(pos) - 1))) {

							Log.e("post id ", postid[i]);
							String start = stime[i];
							String end = etime[i];

							SimpleDateFormat formatter = new SimpleDateFormat(
									"hh:mm");
							try {

								try {
									date1 = formatter.parse(start);
									date2 = formatter.parse(end);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								SimpleDateFormat sdt = new SimpleDateFormat(
										"K:mm a");
								start = sdt.format(date1);
								end = sdt.format(date2);

							} catch (android.net.ParseException e) {
								e.printStackTrace();
							}

							Intent in = new Intent(Calender.this,
									ClassDetail.class);
							in.putExtra("postid", postid[i]);
							// Here start and end carry only the date parts of the event's start
							// and end.
							in.putExtra("start", sdate[i]);
							in.putExtra("end", edate[i]);
							in.putExtra("title", eventtitle[i]);
							in.putExtra("venue", venue[i]);
							in.putExtra("desc", eventdesc[i]);
							if (photos[i] != null) {
								in.putExtra("photos", photos[i]);
							}

							if (videos1[i] != null) {
								in.putExtra("videos1", videos1[i]);
							}
							if (videos2[i] != null) {
								in.putExtra("videos2", videos2[i]);
							}
							if (videos3[i] != null) {
								in.putExtra("videos3", videos3[i]);
							}

							startActivity(in);

						}
					}
				}
			});

			// The month list layout replaces the grid. The bottom bar is left as it was.
			monthlayout.setVisibility(View.VISIBLE);
			calenderlayout.setVisibility(View.GONE);
			catlistlayout.setVisibility(View.GONE);
			agendalistlayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Supplies the rows of one section from three parallel arrays, with one row per post id.
	 * getItem returns the post id, which the click handlers compare against the fetched arrays.
	 */
	class MyAdapter extends BaseAdapter {

		String[] eventtitles;
		String[] eventtimes;
		String[] epid;

		public MyAdapter(String[] eventtitles, String[] eventtimes,
				String[] epid) {

			this.eventtitles = eventtitles;
			this.eventtimes = eventtimes;
			this.epid = epid;

		}

		@Override
		public int getCount() {

			return epid.length;
		}

		@Override
		public Object getItem(int position) {
			return epid[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not used.
			View view = getLayoutInflater().inflate(
					R.layout.currentdateappointmentlist, null);

			TextView time = (TextView) view.findViewById(R.id.time);
			TextView title = (TextView) view.findViewById(R.id.arctic);
			TextView postid = (TextView) view.findViewById(R.id.pid);

			time.setText(eventtimes[position]);
			title.setText(eventtitles[position]);
			postid.setText(epid[position]);
			return view;
		}

	}

	/**
	 * Backed by list1 for the row count, but each row reads its name and colour from the
	 * activity's catname and catcolor arrays at the same position, and its tick from catids.
	 */
	public class MyCatAdapter extends ArrayAdapter<String> {
		private final Activity context;
		private final String[] list1;
		private final String[] list2;
		private final String[] list3;
		boolean checkAll_flag = false;
		boolean checkItem_flag = false;

		public MyCatAdapter(Activity context, String[] list1, String[] list2,
				String[] list3) {
			// Passing list1 to the super class makes its length the row count. catname and
			// catcolor must therefore be at least as long as catid.
			super(context, R.layout.view, list1);
			this.context = context;
			this.list1 = list1;
			this.list2 = list2;
			this.list3 = list3;
		}

		class ViewHolder {
			protected ImageView checkbox;
			protected LinearLayout color;
			protected TextView name;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder viewHolder;
			// The holder is created once per inflated row and kept in the view's tag, so recycled
			// rows skip the findViewById lookups.
			if (view == null) {
				view = context.getLayoutInflater().inflate(R.layout.view, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.text);
				viewHolder.color = (LinearLayout) view.findViewById(R.id.color);
				viewHolder.checkbox = (ImageView) view
						.findViewById(R.id.checkBox1);
				view.setTag(viewHolder);
				view.setTag(R.id.color, viewHolder.color);
				view.setTag(R.id.text, viewHolder.name);
				view.setTag(R.id.checkBox1, viewHolder.checkbox);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// The checkbox's tag records which position the recycled row is currently showing.
			viewHolder.checkbox.setTag(position);
			try {
				// The colour string is upper-cased and parsed by Color.parseColor. A value it
				// cannot parse throws, and the catch leaves the row's background as it was.
				viewHolder.color.setBackgroundColor(Color
						.parseColor(catcolor[position].toUpperCase()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			viewHolder.name.setText(catname[position]);
			// The tick is derived from catids on every bind. Resource 0 clears the image for
			// categories that are not selected.
			viewHolder.checkbox.setImageResource(catids.contains(catid[position]) ? R.drawable.check_on : 0);
			return view;
		}

	}

	/**
	 * Fetches every event of type "event" for the customer and product, with no date filter, and
	 * parses it into the agenda arrays. onPostExecute then groups the events by start date into
	 * the agenda list.
	 */
	class agendadoback extends AsyncTask<URL, Integer, Long> {

		protected Long doInBackground(URL... urls) {
			try {

				Date dt = new Date();
				SimpleDateFormat sdt = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				date = sdt.format(dt);
				
				response = UrltoValue
						.getValuefromUrl(WebServices.classesbyagenda
								+ "?customerid=" + WebServices.CUSTOMERID
								+ "&productid=" + WebServices.PRODUCTID
								+ "&type=event");
				// A body that is not a JSON array throws here and skips all of the parsing below.
				JSONArray jarray = new JSONArray(response);

				agendapostid = new String[jarray.length()];
				agendaeventtitle = new String[jarray.length()];
				agendaeventdesc = new String[jarray.length()];
				agendacost = new String[jarray.length()];
				agendastart = new String[jarray.length()];
				agendaend = new String[jarray.length()];
				agendaaddress = new String[jarray.length()];

				agendasdate = new String[jarray.length()];
				agendaedate = new String[jarray.length()];

				agendastime = new String[jarray.length()];
				agendaetime = new String[jarray.length()];

				agendazip = new String[jarray.length()];

				agendaphotos = new String[jarray.length()];
				agendavideos1 = new String[jarray.length()];
				agendavideos2 = new String[jarray.length()];
				agendavideos3 = new String[jarray.length()];
				agendavenue = new String[jarray.length()];
				agendaMap = new HashMap<String, String>();

				for (int i = 0; i < jarray.length(); i++) {
					agendapostid[i] = jarray.getJSONObject(i).getString(
							"postid");
					agendaeventtitle[i] = jarray.getJSONObject(i).getString(
							"eventtitle");
					agendastart[i] = jarray.getJSONObject(i)
							.getString("start");
					agendaend[i] = jarray.getJSONObject(i).getString("end");
					agendaaddress[i] = jarray.getJSONObject(i).getString(
							"address");
					agendacost[i] = jarray.getJSONObject(i).getString("cost");
					agendaeventdesc[i] = jarray.getJSONObject(i).getString(
							"eventdescription");
					agendazip[i] = jarray.getJSONObject(i).getString(
							"postalcode");
					agendaphotos[i] = jarray.getJSONObject(i).getString(
							"photos_url");
					agendavenue[i]=jarray.getJSONObject(i).getString("venue");
					agendavideos1[i] = jarray.getJSONObject(i).getString(
							"videos_url");
					agendavideos2[i] = jarray.getJSONObject(i).getString(
							"videos_url1");
					agendavideos3[i] = jarray.getJSONObject(i).getString(
							"videos_url2");

					// Events with an empty start get empty date and time parts. Otherwise start
					// and end are split at the space into date and time, and the last three
					// characters are removed from the time; for example, "14:30:00" becomes
					// "14:30".
					if (agendastart[i].equals("")) {
						agendasdate[i] = "";
						agendaedate[i] = "";
						agendastime[i] = "";
						agendaetime[i] = "";
					} else {
						String[] tempstart = agendastart[i].split(" ");
						String[] tempend = agendaend[i].split(" ");

						agendasdate[i] = tempstart[0];
						agendaedate[i] = tempend[0];

						agendastime[i] = tempstart[1].substring(0,
								tempstart[1].length() - 3);
						agendaetime[i] = tempend[1].substring(0,
								tempend[1].length() - 3);
					}

				}

				return null;
			} catch (Exception e) {
				e.printStackTrace();
				check = 0;
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Long result) {
			try {

				adapter = new SectionedAdapter() {

					protected View getHeaderView(String caption, int index,
							View convertView, ViewGroup parent) {
						View result = getLayoutInflater().inflate(
								R.layout.section_header, null);
						TextView header = (TextView) result
								.findViewById(R.id.header);
						header.setText(caption);

						return (result);
					}
				};

				for (int i = 0; i < agendapostid.length; i++) {

					// Agenda records use their own field order: 0 post id, 1 title, 2 description,
					// 3 cost, 4 address, 5 start date, 6 end date, 7 start time, 8 end time, 9
					// postal code, 10 photos, 11 to 13 videos and 14 venue.
					String value = agendapostid[i] + "#"
							+ agendaeventtitle[i] + "#" + agendaeventdesc[i]
							+ "#" + agendacost[i] + "#" + agendaaddress[i] + "#"
							+ agendasdate[i] + "#" + agendaedate[i] + "#"
							+ agendastime[i] + "#" + agendaetime[i] + "#"
							+ agendazip[i] + "#" + agendaphotos[i] + "#"
							+ agendavideos1[i] + "#" + agendavideos2[i] + "#"
							+ agendavideos3[i]+"#"+agendavenue[i];
					// Events on the same start date are appended with the separator. Events
					// without a start are collected under the empty-string key.
					if (agendaMap.containsKey(agendasdate[i])) {
						agendaMap.put(agendasdate[i], agendaMap.get(agendasdate[i])
								+ "qorvash" + value);
					} else {
						agendaMap.put(agendasdate[i], value);
					}

				}

				// Events are visited in response order. The first event seen for a date emits one
				// section holding every event of that date, then the key is removed so later
				// events on the same date add no second section. Sections therefore appear in
				// order of each date's first appearance in the response. Events without a start
				// date get no section, as in the month views.
				final ArrayList<String> agendadates = new ArrayList<String>();
				for (int i = 0; i < agendapostid.length; i++) {
					if (agendasdate[i] != null && !agendasdate[i].equals("")) {
						
						if (agendaMap.containsKey(agendasdate[i])) {
							Log.e("agenda key ", agendasdate[i]);

							String[] temp = agendaMap.get(agendasdate[i]).split(
									"qorvash");

							curFormater = new SimpleDateFormat("yyyy-MM-dd");
							Date dateObj1 = null;
							try {
								dateObj1 = curFormater.parse(agendasdate[i]);
							} catch (Exception e) {
								e.printStackTrace();
							}
							curFormater = new SimpleDateFormat("MMMM dd, yyyy");

							// These arrays are rebuilt for each section. Only the title, start
							// time and post id reach the row adapter.
							azip = new String[temp.length];
							aeventtitle = new String[temp.length];
							asdate = new String[temp.length];
							aedate = new String[temp.length];
							astime = new String[temp.length];
							aetime = new String[temp.length];
							aeventdesc = new String[temp.length];
							acost = new String[temp.length];
							apostid = new String[temp.length];
							aadress = new String[temp.length];

							for (int j = 0; j < temp.length; j++) {

								String[] t = temp[j].split("#", -1);
								apostid[j] = t[0];
								aeventtitle[j] = t[1];
								aeventdesc[j] = t[2];
								acost[j] = t[3];
								aadress[j] = t[4];
								asdate[j] = t[5];
								aedate[j] = t[6];
								astime[j] = t[7];
								aetime[j] = t[8];
								azip[j] = t[9];
							}

							myAdapter = new MyAdapter(aeventtitle, astime, apostid);
							adapter.addSection(curFormater.format(dateObj1),
									myAdapter);
							agendadates.add(agendasdate[i]);
							agendaMap.remove(agendasdate[i]);
						}
					}
				}

				// The agenda list replaces the text view once the sections are built, even when no
				// event had a start date and the list is empty.
				agendalist.setVisibility(View.VISIBLE);

				text.setVisibility(View.GONE);
				agendalist.setAdapter(adapter);

				agendalist
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,
								int pos, long id) {

							// Opens the event with the tapped post id on the tapped section's date;
							// agendadates holds the section dates in section order.
							String pid = parent.getAdapter().getItem(pos).toString();
							Log.e("header", parent.getAdapter().getItemViewType(pos)+"");
							for (int i = 0; i < agendapostid.length; i++) {

								// break stops at the first matching event, so at most one detail
								// screen opens per tap.
								if (pid.equals(agendapostid[i]) && agendasdate[i].equals(agendadates
										.get(parent.getAdapter().getItemViewType(pos) - 1))) {

									Intent in = new Intent(Calender.this,
											ClassDetail.class);
									in.putExtra("postid", pid);
									in.putExtra("start", agendasdate[i]);
									in.putExtra("end", agendaedate[i]);
									in.putExtra("title", agendaeventtitle[i]);
									in.putExtra("venue", agendavenue[i]);
									in.putExtra("desc", agendaeventdesc[i]);
									if (agendaphotos[i] != null) {
										in.putExtra("photos", agendaphotos[i]);
									}

									if (agendavideos1[i] != null) {
										in.putExtra("videos1", agendavideos1[i]);
									}
									if (agendavideos2[i] != null) {
										in.putExtra("videos2", agendavideos2[i]);
									}
									if (agendavideos3[i] != null) {
										in.putExtra("videos3", agendavideos3[i]);
									}

									startActivity(in);
									break;

								}
							}
						}
					});
				// The dialog is dismissed on both paths. If the arrays were never created, the
				// first loop throws and the catch dismisses it.
				dialog.dismiss();
			} catch (Exception e) {

				e.printStackTrace();
				dialog.dismiss();

			}

		}
	}

	/**
	 * Searches events in the ticked categories from today onwards and groups them by start day
	 * into sdates and lists. onPostExecute turns each day into a section of the adapter that
	 * showByCat has just created.
	 */
	class categoriesdoback extends AsyncTask<URL, Integer, Long> {

		@Override
		protected Long doInBackground(URL... urls) {
			try {
				adapter.notifyDataSetChanged();
				String id = "";
				int j = 0;

				// Selected category ids as a comma separated list
				for (int i = 0; i < catids.size(); i++) {

					if (j == 0) {
						id = catids.get(i);
						j = 1;
					} else
						id = id + "," + catids.get(i);

				}

				// With nothing ticked, no request is sent. sdates then stays empty, because
				// showByCat cleared it, and onPostExecute shows the no-results text.
				if (catids.size() > 0) {
					try {

						Date dt = new Date();
						SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd");
						String response = UrltoValue.getValuefromUrl(WebServices.classesbycat
								+ "?catid="
								+ id
								+ "&date="
								+ sdt.format(dt)
								+ "&customerid="
								+ WebServices.CUSTOMERID
								+ "&productid="
								+ WebServices.PRODUCTID
								+ "&type=event");
						JSONArray jarray = new JSONArray(response);

						HashMap<Date, String> m = new HashMap<Date, String>();
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm");
						cpostid = new String[jarray.length()];
						ceventtitle = new String[jarray.length()];
						ceventdesc = new String[jarray.length()];
						ccost = new String[jarray.length()];
						cstart = new String[jarray.length()];
						cend = new String[jarray.length()];
						caddress = new String[jarray.length()];

						csdate = new String[jarray.length()];
						cedate = new String[jarray.length()];

						cstime = new String[jarray.length()];
						cetime = new String[jarray.length()];

						czip = new String[jarray.length()];

						cphotos = new String[jarray.length()];
						cvideos1 = new String[jarray.length()];
						cvideos2 = new String[jarray.length()];
						cvideos3 = new String[jarray.length()];
						cvenue = new String[jarray.length()];

						for (int i = 0; i < jarray.length(); i++) {
							cpostid[i] = jarray.getJSONObject(i)
									.getString("postid");
							ceventtitle[i] = jarray.getJSONObject(i).getString(
									"eventtitle");
							cstart[i] = jarray.getJSONObject(i)
									.getString("start");
							cend[i] = jarray.getJSONObject(i).getString("end");
							caddress[i] = jarray.getJSONObject(i).getString(
									"address");
							ccost[i] = jarray.getJSONObject(i).getString("cost");
							ceventdesc[i] = jarray.getJSONObject(i).getString(
									"eventdescription");
							czip[i] = jarray.getJSONObject(i).getString(
									"postalcode");

							cphotos[i] = jarray.getJSONObject(i).getString(
									"photos_url");
							cvideos1[i] = jarray.getJSONObject(i).getString(
									"videos_url");
							cvideos2[i] = jarray.getJSONObject(i).getString(
									"videos_url1");
							cvideos3[i] = jarray.getJSONObject(i).getString(
									"videos_url2");
							cvenue[i] = jarray.getJSONObject(i).getString(
									"venue");

							// The start and end values are split into date and time parts the same
							// way as in the other fetch tasks.
							if (cstart[i].equals("")) {
								csdate[i] = "";
								cedate[i] = "";
								cstime[i] = "";
								cetime[i] = "";
							} else {
								String[] tempstart = cstart[i].split(" ");
								String[] tempend = cend[i].split(" ");

								csdate[i] = tempstart[0];
								cedate[i] = tempend[0];

								cstime[i] = tempstart[1].substring(0,
										tempstart[1].length() - 3);
								cetime[i] = tempend[1].substring(0,
										tempend[1].length() - 3);

								SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
								try {

									try {
										date1 = formatter.parse(cstime[i]);
										date2 = formatter.parse(cetime[i]);
									} catch (ParseException e) {
										e.printStackTrace();
									}

								} catch (android.net.ParseException e) {
									e.printStackTrace();
								}

							}

							// An empty postal code is stored as "0" in the record.
							if (czip[i].equals("")) {
								czip[i] = "0";
							}

							// This field order is the one onItemClick reads by index, with venue
							// at 10 and the media at 11 to 14. Changing it means changing those
							// indexes as well.
							String value = cpostid[i] + "#"
									+ ceventtitle[i] + "#" + csdate[i] + "#"
									+ cstime[i] + "#" + cedate[i] + "#"
									+ cetime[i] + "#" + caddress[i] + "#"
									+ ccost[i] + "#" + ceventdesc[i] + "#"
									+ czip[i] + "#" + cvenue[i] + "#"
									+ cphotos[i] + "#" + cvideos1[i] + "#"
									+ cvideos2[i] + "#" + cvideos3[i];

							// Keys are start instants at minute precision. Events with the same
							// start minute share one key, their records joined with "qorvash".
							// Events without a start have no key and are left out.
							// java.sql.Date is a java.util.Date, so the TreeMap below orders by
							// time.
							if (!cstart[i].equals("")) {
								// DateFormat.parse(String) stops after the minutes and ignores the
								// rest of the string, such as a seconds part. For example, a time
								// of 9:05:00 yields the key for 9:05.
								Date key = new java.sql.Date(dateFormat.parse(cstart[i]).getTime());
								m.put(key, m.containsKey(key) ? m.get(key) + "qorvash" + value : value);
							}


						}

						// Sorted by start date
						TreeMap<Date, String> m1 = new TreeMap<Date, String>(m);

						// TreeMap iterates its keys in ascending order, so sdates receives each
						// day once, in date order. The day is taken from the key formatted back
						// through dateFormat.
						for (Map.Entry<Date, String> entry : m1.entrySet()) {

							String date = dateFormat.format(entry.getKey());
							String[] sdate = date.split(" ");
							if (!sdates.contains(sdate[0])) {
								sdates.add(sdate[0]);
							}
						}

						// Each list is created before the filling loop, because the loop adds to
						// lists[i] by day index.
						lists = new LinkedList[sdates.size()];

						for (int i = 0; i < lists.length; i++) {
							lists[i] = new LinkedList();
						}

						// For each day, every entry is scanned in key order. Events within a day
						// are therefore added in start-time order, and events sharing a start
						// minute keep their joined order. The cost is days times entries.
						for (int i = 0; i < sdates.size(); i++) {
							for (Map.Entry<Date, String> entry : m1.entrySet()) {
								String date = dateFormat.format(entry.getKey());

								String[] sd = date.split(" ");
								if (sd[0].equals(sdates.get(i))) {
									for (String one : entry.getValue().split("qorvash")) {
										lists[i].add(createObject(one));
									}
								}

							}

						}

					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Long result) {
			try {

				// Sections are added in sdates order, which is ascending, and each section's rows
				// are the maps in lists[i], under a caption formatted as "MMMM dd, yyyy".
				if (sdates.size() > 0) {

					for (int i = 0; i < sdates.size(); i++) {
						ListAdapter ladapter = new ListAdapter(
								Calender.this, R.layout.currentdateappointmentlist,
								lists[i]);

						curFormater = new SimpleDateFormat("yyyy-MM-dd");
						Date dateObj1 = null;
						try {
							dateObj1 = curFormater.parse(sdates.get(i));
						} catch (Exception e) {
							e.printStackTrace();
						}
						curFormater = new SimpleDateFormat("MMMM dd, yyyy");

						adapter.addSection(curFormater.format(dateObj1), ladapter);
					}

					catlist.setVisibility(View.VISIBLE);
					catlist.setAdapter(adapter);

					// The listener is set again here. With click now true, taps on these rows open
					// the event detail.
					catlist.setOnItemClickListener(Calender.this);
					// The selection is cleared after results are shown, so the picker opens with
					// no ticks next time.
					catids.removeAll(catids);

				} else {

					// Both "no category ticked" and "no events found" end here, with the list
					// hidden and the message shown.
					catlist.setVisibility(View.GONE);
					cattext.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();

			} catch (Exception e) {

				dialog.dismiss();
			}

		}
	}

	private void showByCat() {

		// A fresh adapter drops the sections of any earlier search before new ones are added.
		adapter = new SectionedAdapter() {
			protected View getHeaderView(String caption, int index,
					View convertView, ViewGroup parent) {
				View result = getLayoutInflater().inflate(
						R.layout.section_header, null);

				TextView header = (TextView) result.findViewById(R.id.header);
				header.setText(caption);

				return (result);
			}
		};

		// click is set before the task runs, so that taps on the result rows go to the detail
		// branch of onItemClick.
		click = true;
		sdates.removeAll(sdates);
		adapter.notifyDataSetChanged();
		dialog = MyProgressDialog.show(this, null, null);
		categoriesdoback dob = new categoriesdoback();
		dob.execute();

	}

	/**
	 * Runs once from onCreate. It loads the categories and then the current month's events, and
	 * onPostExecute wires up the calendar listeners and marks the days.
	 */
	class doback extends AsyncTask<URL, Integer, Long> {

		protected Long doInBackground(URL... urls) {
			try {

				response = UrltoValue.getValuefromUrl(WebServices.classcategory
						+ "?customerid=" + WebServices.CUSTOMERID
						+ "&productid=" + WebServices.PRODUCTID);

				// The nested try means that a failure to parse categories does not stop the month
				// fetch. catid, catname and catcolor may then stay null.
				try {
					JSONArray catarray = new JSONArray(response);
					catid = new String[catarray.length()];
					catname = new String[catarray.length()];
					catcolor = new String[catarray.length()];
					for (int i = 0; i < catarray.length(); i++) {

						catid[i] = catarray.getJSONObject(i).getString("catid");
						catname[i] = catarray.getJSONObject(i).getString("categoryname");
						catcolor[i] = catarray.getJSONObject(i).getString("catcolor");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Date dt = new Date();
				SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd");
				date = sdt.format(dt);

				// year and month come from today's yyyy-MM-dd string, so both are already in the
				// padded form the query and the map keys use.
				String[] sss = date.split("-");

				year = sss[0];
				month = sss[1];
				day = sss[2];

				response = UrltoValue.getValuefromUrl(WebServices.classesbymonth
						+ "?year=" + year + "&month=" + month + "&customerid="
						+ WebServices.CUSTOMERID + "&productid="
						+ WebServices.PRODUCTID + "&type=event");
				
				
				JSONArray jarray = new JSONArray(response);
				
				postid = new String[jarray.length()];
				eventtitle = new String[jarray.length()];
				eventdesc = new String[jarray.length()];
				cost = new String[jarray.length()];
				start = new String[jarray.length()];
				end = new String[jarray.length()];
				address = new String[jarray.length()];

				sdate = new String[jarray.length()];
				edate = new String[jarray.length()];

				stime = new String[jarray.length()];
				etime = new String[jarray.length()];

				zip = new String[jarray.length()];

				photos = new String[jarray.length()];
				videos1 = new String[jarray.length()];
				videos2 = new String[jarray.length()];
				videos3 = new String[jarray.length()];
				venue = new String[jarray.length()];
				mMap = new HashMap<String, String>();
				monthMap = new HashMap<String, String>();
				

				for (int i = 0; i < jarray.length(); i++) {
					postid[i] = jarray.getJSONObject(i).getString("postid");
					eventtitle[i] = jarray.getJSONObject(i).getString("eventtitle");
					start[i] = jarray.getJSONObject(i).getString("start");
					end[i] = jarray.getJSONObject(i).getString("end");
					address[i] = jarray.getJSONObject(i).getString("address");
					cost[i] = jarray.getJSONObject(i).getString("cost");
					eventdesc[i] = jarray.getJSONObject(i).getString("eventdescription");

					photos[i] = jarray.getJSONObject(i).getString("photos_url");
					videos1[i] = jarray.getJSONObject(i).getString("videos_url");
					videos2[i] = jarray.getJSONObject(i).getString("videos_url1");
					videos3[i] = jarray.getJSONObject(i).getString("videos_url2");
					venue[i] = jarray.getJSONObject(i).getString("venue");
					zip[i] = jarray.getJSONObject(i).getString("postalcode");

					if (start[i].equals("")) {
						sdate[i] = "";
						edate[i] = "";
						stime[i] = "";
						etime[i] = "";
					} else {
						String[] tempstart = start[i].split(" ");
						String[] tempend = end[i].split(" ");

						sdate[i] = tempstart[0];
						edate[i] = tempend[0];

						stime[i] = tempstart[1].substring(0,
								tempstart[1].length() - 3);
						etime[i] = tempend[1].substring(0,
								tempend[1].length() - 3);
					}

					// Only events with a start date enter the two maps, so undated events are
					// neither marked nor listed by day.
					if (!sdate[i].equals("")) {

						// Events of one day are joined with "qorvash", their fields with "#"
						if (mMap.containsKey(sdate[i])) {
							// mMap joins titles with "#"; for example, two events titled A and B
							// on one day give "A#B". monthMap appends the full record after the
							// separator.
							mMap.put(sdate[i], mMap.get(sdate[i]) + "#"
									+ eventtitle[i]);
							monthMap.put(sdate[i], (monthMap.get(sdate[i]) + "qorvash" + sdate[i] + "#" + stime[i] + "#" + edate[i] + "#" + etime[i] + "#" + eventtitle[i] + "#" + eventdesc[i] + "#" + cost[i] + "#" + postid[i] + "#" + address[i] + "#" + zip[i] + "#" + photos[i] + "#" + videos1[i] + "#" + videos2[i] + "#" + videos3[i] + "#" + venue[i]));

						} else {
							mMap.put(sdate[i], eventtitle[i]);
							// Month records use the field order read by showcalendarList: start
							// date, start time, end date, end time, title, description, cost, post
							// id, address, postal code, photos, three videos and venue.
							monthMap.put(sdate[i], (sdate[i] + "#" + stime[i]
									+ "#" + edate[i] + "#" + etime[i] + "#"
									+ eventtitle[i] + "#" + eventdesc[i] + "#"
									+ cost[i] + "#" + postid[i] + "#"
									+ address[i] + "#" + zip[i] + "#"
									+ photos[i] + "#" + videos1[i] + "#"
									+ videos2[i] + "#" + videos3[i] + "#" + venue[i]));
						}

					}
				}

			} catch (Exception e) {

				// A failure leaves the fields partly filled, and onPostExecute still runs and
				// tries to mark the days.
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		/**
		 * Resets year, month and day to today, installs the calendar's month and day listeners,
		 * marks the event days, and then closes the dialog and refreshes the menu.
		 */
		protected void onPostExecute(Long result) {
			try {

				Date dt = new Date();
				SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd");
				date = sdt.format(dt);

				String[] sss = date.split("-");

				year = sss[0];
				month = sss[1];
				day = sss[2];

				calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {

					// Pads the selected month and day to two digits; for example, Calendar.MONTH 2
					// becomes "03". monthdoback then refetches that month and replaces the shared
					// arrays and maps.
					public void onMonthChanged(CalendarView view) {

						Calendar cal = view.getSelectedDay();
						int month1 = cal.get(Calendar.MONTH);
						month = Integer.toString(month1 + 1);
						if (month.length() == 1) {
							month = "0" + month;
						}
						int year1 = cal.get(Calendar.YEAR);
						year = Integer.toString(year1);

						int day1 = cal.get(Calendar.DAY_OF_MONTH);
						day = Integer.toString(day1);

						if (day.length() == 1) {
							day = "0" + day;
						}

						// The selected day becomes date.
						date = year + "-" + month + "-" + day;
						// The day list is hidden and the text view shown in advance, so stale rows
						// from an earlier day are not left visible.
						list.setVisibility(View.GONE);

						text.setVisibility(View.VISIBLE);
						dialog = MyProgressDialog.show(Calender.this, null, null);
						monthdoback dob = new monthdoback();
						dob.execute();

					}
				});

				calendar.setOnSelectedDayChangedListener(new CalendarView.OnSelectedDayChangedListener() {

					// Switches to the day list layout, titles the action bar with the selected
					// day, and lists that day's events from the arrays of the most recent month
					// fetch.
					public void onSelectedDayChanged(CalendarView view) {

						calenderlayout.setVisibility(View.GONE);
						listlayout.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);

						onPrepareOptionsMenu(menu);

						Calendar cal = view.getSelectedDay();

						int month1 = cal.get(Calendar.MONTH);
						month = Integer.toString(month1 + 1);
						if (month.length() == 1) {
							month = "0" + month;
						}
						int year1 = cal.get(Calendar.YEAR);
						year = Integer.toString(year1);

						int day1 = cal.get(Calendar.DAY_OF_MONTH);
						day = Integer.toString(day1);

						if (day.length() == 1) {
							day = "0" + day;
						}

						date = year + "-" + month + "-" + day;

						SimpleDateFormat curFormater = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date dateObj1 = null;
						try {
							dateObj1 = curFormater.parse(date);
						} catch (Exception e) {
							e.printStackTrace();
						}
						curFormater = new SimpleDateFormat("MMMM dd, yyyy");

						getSupportActionBar().setTitle(
								curFormater.format(dateObj1));

						// The first pass fills arrays as large as sdate, because the number of
						// matches is not yet known. The matches are then copied into arrays of
						// exactly count entries, which the adapter and click listener use.
						String[] curspostidpos = new String[sdate.length];
						String[] curstimepos = new String[sdate.length];
						String[] curtitlepos = new String[sdate.length];
						String[] curetimepos = new String[sdate.length];
						String[] curedatepos = new String[sdate.length];
						String[] curaddrpos = new String[sdate.length];
						String[] curcostpos = new String[sdate.length];
						String[] curedescpos = new String[sdate.length];
						String[] curzippos = new String[sdate.length];
						String[] cursdatepos = new String[sdate.length];
						String[] curendatepos = new String[sdate.length];
						String[] curphotospos = new String[sdate.length];
						String[] curvideospos = new String[sdate.length];
						String[] curvideos1pos = new String[sdate.length];
						String[] curvideos2pos = new String[sdate.length];
						String[] curvvenuepos = new String[sdate.length];

						int count = 0;

						// Collect the events of the selected day
						for (int i = 0; i < sdate.length; i++) {

							// This comparison relies on the zero padding above; an unpadded "3"
							// would never equal the "03" in a yyyy-MM-dd date.
							if (date.equals(sdate[i])) {

								curspostidpos[count] = postid[i];
								curstimepos[count] = stime[i];
								curtitlepos[count] = eventtitle[i];
								curetimepos[count] = etime[i];
								curedatepos[count] = edate[i];
								curaddrpos[count] = address[i];
								curcostpos[count] = cost[i];
								curedescpos[count] = eventdesc[i];
								curzippos[count] = zip[i];
								// Here start and end carry the full start and end strings. The
								// month list and agenda pass only the date parts under the same
								// extra names.
								cursdatepos[count] = start[i];
								curendatepos[count] = end[i];
								curphotospos[count] = photos[i];
								curvideospos[count] = videos1[i];
								curvideos1pos[count] = videos2[i];
								curvideos2pos[count] = videos3[i];
								curvvenuepos[count] = venue[i];

								count += 1;

							}

						}

						String[] curpostid = new String[count];
						String[] curstime = new String[count];
						String[] curetitle = new String[count];
						String[] curetime = new String[count];
						String[] curedate = new String[count];
						String[] curaddr = new String[count];
						String[] curcost = new String[count];
						String[] curedesc = new String[count];
						String[] curzip = new String[count];
						String[] cursdate = new String[count];
						String[] curendate = new String[count];
						String[] curphotos = new String[count];
						String[] curvideos = new String[count];
						String[] curvideos1 = new String[count];
						String[] curvideos2 = new String[count];
						String[] curvenue = new String[count];

						// With no events on the day, count stays 0 and the list stays hidden with
						// the text view showing, as set above.
						if (count > 0) {

							for (int i = 0; i < count; i++) {

								curpostid[i] = curspostidpos[i];
								curetitle[i] = curtitlepos[i];
								curstime[i] = curstimepos[i];
								curetime[i] = curetimepos[i];
								curedate[i] = curedatepos[i];
								curaddr[i] = curaddrpos[i];
								curcost[i] = curcostpos[i];
								curedesc[i] = curedescpos[i];
								curzip[i] = curzippos[i];
								cursdate[i] = cursdatepos[i];
								curendate[i] = curendatepos[i];
								curphotos[i] = curphotospos[i];
								curvideos[i] = curvideospos[i];
								curvideos1[i] = curvideos1pos[i];
								curvideos2[i] = curvideos2pos[i];
								curvenue[i] = curvvenuepos[i];

								String stime = curstime[i];
								String etime = curetime[i];

								SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
								try {

									try {
										date1 = formatter.parse(stime);
										date2 = formatter.parse(etime);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									SimpleDateFormat sdt = new SimpleDateFormat("K:mm a");
									stime = sdt.format(date1);
									etime = sdt.format(date2);
								} catch (android.net.ParseException e) {
									e.printStackTrace();
								}

							}

							text.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);

							// The rows show titles and start times. position in the click handler
							// indexes the same count-sized arrays.
							list.setAdapter(new CurrentdateAppointmentListAdapter(
									Calender.this, curetitle, curstime));

							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									Log.e("position clicked ", "" + position);
									Intent in = new Intent(Calender.this,
											ClassDetail.class);
									in.putExtra("postid", curpostid[position]);
									in.putExtra("start", cursdate[position]);
									in.putExtra("end", curendate[position]);
									in.putExtra("title", curetitle[position]);
									in.putExtra("venue", curvenue[position]);
									in.putExtra("desc", curedesc[position]);
									if (curphotos[position] != null) {
										in.putExtra("photos",
												curphotos[position]);
									}

									if (curvideos[position] != null) {
										in.putExtra("videos1",
												curvideos[position]);
									}
									if (curvideos1[position] != null) {
										in.putExtra("videos2",
												curvideos1[position]);
									}
									if (curvideos2[position] != null) {
										in.putExtra("videos3",
												curvideos2[position]);
									}
									startActivity(in);

								}
							});

						}

					}

				});

				// markDays reads sdate and mMap from doInBackground. If the month fetch failed and
				// left them null, the exception is caught and the dialog is still dismissed.
				markDays();

				dialog.dismiss();
				onPrepareOptionsMenu(menu);
			} catch (Exception e) {

				e.printStackTrace();
				dialog.dismiss();

			}

		}
	}

	/**
	 * Parses the month named by year and month, as set by onMonthChanged, into the same shared
	 * arrays and maps that doback fills, without fetching categories again.
	 */
	class monthdoback extends AsyncTask<URL, Integer, Long> {

		protected Long doInBackground(URL... urls) {
			try {

				response = UrltoValue.getValuefromUrl(WebServices.classesbymonth
						+ "?year=" + year + "&month=" + month + "&customerid="
						+ WebServices.CUSTOMERID + "&productid="
						+ WebServices.PRODUCTID + "&type=event");
				JSONArray jarray = new JSONArray(response);

				postid = new String[jarray.length()];
				eventtitle = new String[jarray.length()];
				eventdesc = new String[jarray.length()];
				cost = new String[jarray.length()];
				start = new String[jarray.length()];
				end = new String[jarray.length()];
				address = new String[jarray.length()];

				sdate = new String[jarray.length()];
				edate = new String[jarray.length()];

				stime = new String[jarray.length()];
				etime = new String[jarray.length()];

				zip = new String[jarray.length()];

				photos = new String[jarray.length()];
				videos1 = new String[jarray.length()];
				videos2 = new String[jarray.length()];
				videos3 = new String[jarray.length()];
				venue = new String[jarray.length()];
				mMap = new HashMap<String, String>();
				monthMap = new HashMap<String, String>();

				for (int i = 0; i < jarray.length(); i++) {
					postid[i] = jarray.getJSONObject(i).getString("postid");
					eventtitle[i] = jarray.getJSONObject(i).getString(
							"eventtitle");
					start[i] = jarray.getJSONObject(i).getString("start");
					end[i] = jarray.getJSONObject(i).getString("end");
					address[i] = jarray.getJSONObject(i).getString("address");
					cost[i] = jarray.getJSONObject(i).getString("cost");
					eventdesc[i] = jarray.getJSONObject(i).getString(
							"eventdescription");

					photos[i] = jarray.getJSONObject(i)
							.getString("photos_url");
					venue[i] = jarray.getJSONObject(i)
							.getString("venue");
					videos1[i] = jarray.getJSONObject(i).getString("videos_url");
					videos2[i] = jarray.getJSONObject(i)
							.getString("videos_url1");
					videos3[i] = jarray.getJSONObject(i)
							.getString("videos_url2");
					zip[i] = jarray.getJSONObject(i)
							.getString("postalcode");

					if (start[i].equals("")) {
						sdate[i] = "";
						edate[i] = "";
						stime[i] = "";
						etime[i] = "";
					} else {
						String[] tempstart = start[i].split(" ");
						String[] tempend = end[i].split(" ");

						sdate[i] = tempstart[0];
						edate[i] = tempend[0];

						stime[i] = tempstart[1].substring(0,
								tempstart[1].length() - 3);
						etime[i] = tempend[1].substring(0,
								tempend[1].length() - 3);
					}

					// Events are merged into mMap and monthMap exactly as in doback, so the grid
					// markers and the month list read the same formats after either task.
					if (!sdate[i].equals("")) {

						if (mMap.containsKey(sdate[i])) {

							mMap.put(sdate[i],
									mMap.get(sdate[i]) + "#" + eventtitle[i]);

							
							monthMap.put(sdate[i], (monthMap.get(sdate[i]) + "qorvash"
									+ sdate[i] + "#" + stime[i] + "#" + edate[i]
									+ "#" + etime[i] + "#" + eventtitle[i] + "#"
									+ eventdesc[i] + "#" + cost[i] + "#"
									+ postid[i] + "#" + address[i] + "#" + zip[i]
									+ "#" + photos[i] + "#" + videos1[i] + "#"
									+ videos2[i] + "#" + videos3[i] + "#" + venue[i]));

						} else {
							mMap.put(sdate[i], eventtitle[i]);


							monthMap.put(sdate[i], (sdate[i] + "#" + stime[i] + "#"
									+ edate[i] + "#" + etime[i] + "#"
									+ eventtitle[i] + "#" + eventdesc[i] + "#"
									+ cost[i] + "#" + postid[i] + "#" + address[i]
									+ "#" + zip[i] + "#" + photos[i] + "#"
									+ videos1[i] + "#" + videos2[i] + "#"
									+ videos3[i] + "#" + venue[i]));

						}

					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		/**
		 * Adds markers for the newly fetched month. The dialog is dismissed on both paths.
		 */
		protected void onPostExecute(Long result) {
			try {

				markDays();
				dialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();

			}

		}
	}

}
