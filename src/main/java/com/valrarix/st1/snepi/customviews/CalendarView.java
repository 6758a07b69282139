/*
 * Month calendar made of plain widgets built once in init: a header with "<", title and ">", a
 * weekday initials row and a 6×7 grid of day cells. Two Calendars drive it. selected is the chosen
 * day at midnight and shown is the first day of the displayed month. refresh repaints the title
 * and every cell from them and the markers map. Day clicks and month buttons update these fields
 * first, then refresh, then notify the matching listener, so listeners already see the new state.
 */
package com.valrarix.st1.snepi.customviews;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.st1.snepi.calendar.CalendarDayMarker;

/**
 * Month grid built from plain widgets: a header ("<", title, ">"), a row of weekday initials and
 * 6 rows of 7 day cells. Cells of the shown month carry their day number as an Integer tag.
 */
public class CalendarView extends LinearLayout {

	/**
	 * Fired after a month button has moved the shown month, moved the selected day with it and
	 * refreshed.
	 */
	public interface OnMonthChangedListener {
		void onMonthChanged(CalendarView view);
	}

	/**
	 * Fired only after a click on a day cell, not when a month button moves the selection.
	 */
	public interface OnSelectedDayChangedListener {
		void onSelectedDayChanged(CalendarView view);
	}

	private static final int TEXT_DARK = Color.rgb(33, 33, 33);
	private static final int CELL_LIGHT = Color.rgb(238, 238, 238);
	/**
	 * Fill for the selected day, used unless a marker with a drawable covers that cell.
	 */
	private static final int SELECTED_BG = Color.rgb(21, 101, 192);

	private final Calendar selected = Calendar.getInstance();
	/** First day of the displayed month. */
	private final Calendar shown = Calendar.getInstance();
	/** Markers keyed by year*10000 + month*100 + day (month 0-based); a later marker replaces. */
	private final Map<Integer, CalendarDayMarker> markers = new HashMap<Integer, CalendarDayMarker>();
	/**
	 * Row-major 6 weeks × 7 days. The largest need is 6 leading blanks + 31 days = 37 cells, which
	 * fits in 42.
	 */
	private final TextView[] cells = new TextView[42];
	private TextView title;
	private OnMonthChangedListener monthListener;
	private OnSelectedDayChangedListener dayListener;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnMonthChangedListener(OnMonthChangedListener listener) {
		monthListener = listener;
	}

	public void setOnSelectedDayChangedListener(OnSelectedDayChangedListener listener) {
		dayListener = listener;
	}

	/** Returns a copy of the selected day. */
	public Calendar getSelectedDay() {
		return (Calendar) selected.clone();
	}

	/** Adds markers to those already set; a marker for an already marked day replaces it. */
	public void setDaysWithEvents(CalendarDayMarker[] days) {
		// A null array or null entries add nothing, but the grid is still redrawn.
		if (days != null) {
			for (CalendarDayMarker m : days) {
				if (m != null) {
					markers.put(key(m.getYear(), m.getMonth(), m.getDay()), m);
				}
			}
		}
		refresh();
	}

	private static int key(int year, int month, int day) {
		// month ≤ 11 and day ≤ 31 keep month*100+day under 10000, so days never share a key; month
		// 2, day 9 adds 209 to year*10000.
		return year * 10000 + month * 100 + day;
	}

	private int dp(int value) {
		// Converts dp to pixels; at density 2.0, dp(40) is 80 pixels.
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	private void init() {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Clearing the time fields leaves only the date, and shown copies it before moving to day
		// 1.
		selected.set(Calendar.HOUR_OF_DAY, 0);
		selected.set(Calendar.MINUTE, 0);
		selected.set(Calendar.SECOND, 0);
		selected.set(Calendar.MILLISECOND, 0);
		shown.setTime(selected.getTime());
		shown.set(Calendar.DAY_OF_MONTH, 1);

		Context context = getContext();
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		Button prev = monthButton("<", "prev", "Previous month", -1);
		Button next = monthButton(">", "next", "Next month", 1);
		title = new TextView(context);
		title.setTag("title");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(TEXT_DARK);
		title.setTextSize(18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		header.addView(prev, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout names = new LinearLayout(context);
		names.setOrientation(HORIZONTAL);
		// The symbols array is indexed by Calendar day constants 1 to 7, with Sunday 1 and index 0
		// unused.
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		int first = shown.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			// The index rotates from the locale's first weekday. With first = 2 (Monday), i = 0
			// picks 2 and i = 6 picks (1+6)%7+1 = 1, Sunday.
			String name = weekdays[(first - 1 + i) % 7 + 1];
			TextView tv = new TextView(context);
			tv.setText(name.length() > 0 ? name.substring(0, 1) : "");
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			names.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// One listener serves all 42 cells. Only cells tagged with an Integer day of the shown
		// month react; blank cells carry a null tag.
		OnClickListener cellClick = new OnClickListener() {
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag instanceof Integer) {
					selected.setTime(shown.getTime());
					selected.set(Calendar.DAY_OF_MONTH, (Integer) tag);
					refresh();
					if (dayListener != null) {
						dayListener.onSelectedDayChanged(CalendarView.this);
					}
				}
			}
		};
		int margin = dp(1);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(HORIZONTAL);
			for (int col = 0; col < 7; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setOnClickListener(cellClick);
				LayoutParams lp = new LayoutParams(0, dp(40), 1);
				lp.setMargins(margin, margin, margin, margin);
				line.addView(cell, lp);
				cells[row * 7 + col] = cell;
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// refresh must run after title and all cells exist, since it writes to each of them.
		refresh();
	}

	/** Moves the shown month by delta, keeps the day number (clamped) selected, then notifies. */
	private Button monthButton(String text, String tag, String description, final int delta) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTag(tag);
		button.setContentDescription(description);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeMonth(delta);
			}
		});
		return button;
	}

	private void changeMonth(int delta) {
		// Since shown always sits on day 1, adding months never clamps or skips a month.
		shown.add(Calendar.MONTH, delta);
		// The day number is clamped to the new month: a selected 31st becomes the 30th in a 30-day
		// month.
		int day = Math.min(selected.get(Calendar.DAY_OF_MONTH), shown.getActualMaximum(Calendar.DAY_OF_MONTH));
		selected.setTime(shown.getTime());
		selected.set(Calendar.DAY_OF_MONTH, day);
		refresh();
		if (monthListener != null) {
			monthListener.onMonthChanged(this);
		}
	}

	/** Rebuilds title and cells for the shown month. */
	private void refresh() {
		// Formats in the default locale, which names the month.
		title.setText(new SimpleDateFormat("MMMM yyyy").format(shown.getTime()));
		int year = shown.get(Calendar.YEAR);
		int month = shown.get(Calendar.MONTH);
		// Blank cells before day 1. With the month starting on a Wednesday (4) and weeks starting
		// Sunday (1), (4-1+7)%7 = 3. With weeks starting Monday (2) and the 1st a Sunday (1), it
		// is 6.
		int offset = (shown.get(Calendar.DAY_OF_WEEK) - shown.getFirstDayOfWeek() + 7) % 7;
		int length = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
		boolean selectedHere = selected.get(Calendar.YEAR) == year && selected.get(Calendar.MONTH) == month;
		int selectedDay = selected.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			TextView cell = cells[i];
			int day = i - offset + 1;
			// Outside the month, the tag is cleared so the shared click listener ignores the cell,
			// and the background is reset because cells are reused across months.
			if (day < 1 || day > length) {
				cell.setText("");
				cell.setTag(null);
				cell.setClickable(false);
				cell.setBackgroundColor(Color.TRANSPARENT);
				continue;
			}
			cell.setText(String.valueOf(day));
			cell.setTag(day);
			cell.setClickable(true);
			boolean isSelected = selectedHere && day == selectedDay;
			CalendarDayMarker marker = markers.get(key(year, month, day));
			// A marker drawable replaces the background even on the selected day. A marker with
			// resource 0 falls back to the plain colors.
			if (marker != null && marker.getResource() != 0) {
				cell.setBackgroundResource(marker.getResource());
			} else {
				cell.setBackgroundColor(isSelected ? SELECTED_BG : CELL_LIGHT);
			}
			if (isSelected) {
				cell.setTextColor(Color.WHITE);
				cell.setTypeface(Typeface.DEFAULT_BOLD);
				cell.setShadowLayer(2, 1, 1, Color.BLACK);
			} else {
				cell.setTextColor(TEXT_DARK);
				cell.setTypeface(Typeface.DEFAULT);
				// Resets the shadow and font a previously selected cell may still carry from an
				// earlier refresh.
				cell.setShadowLayer(0, 0, 0, 0);
			}
		}
	}
}
