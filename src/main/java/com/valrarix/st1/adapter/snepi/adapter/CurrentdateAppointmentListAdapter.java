/*
 * Shows the chosen day's classes, one row per entry, with the title at position i shown beside
 * times[i]. The titles array backs the ArrayAdapter, so getCount and getItem come from it, while
 * times is only read by index.
 */
package com.valrarix.st1.adapter.snepi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrarix.st1.snepi.R;

/**
 * The classes of the chosen day: title and start time, row by row.
 */
public class CurrentdateAppointmentListAdapter extends ArrayAdapter<String> {

	private final Activity context;

	private final String[] times;

	public CurrentdateAppointmentListAdapter(Activity context, String[] titles, String[] times) {
		super(context, R.layout.currentdateappointmentlist, titles);
		this.context = context;
		this.times = times;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused. The times array
		// must be at least as long as titles, or indexing it throws.
		View row = context.getLayoutInflater().inflate(R.layout.currentdateappointmentlist, parent, false);
		((TextView) row.findViewById(R.id.arctic)).setText(getItem(position));
		((TextView) row.findViewById(R.id.time)).setText(times[position]);
		return row;
	}
}
