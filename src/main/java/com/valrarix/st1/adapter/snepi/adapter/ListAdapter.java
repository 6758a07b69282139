package com.valrarix.st1.adapter.snepi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrarix.st1.snepi.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of class records kept under "values" as fields joined with "#": field 1 is the title and
 * field 3 the start time. getItem gives the row's map.
 */
public class ListAdapter extends ArrayAdapter<Map<String, ?>> {

	private final int layout;

	public ListAdapter(Context context, int layout, List<Map<String, ?>> rows) {
		super(context, layout, rows);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		String[] fields = getItem(position).get("values").toString().split("#");
		((TextView) row.findViewById(R.id.arctic)).setText(fields[1]);
		((TextView) row.findViewById(R.id.time)).setText(fields[3]);
		return row;
	}
}
