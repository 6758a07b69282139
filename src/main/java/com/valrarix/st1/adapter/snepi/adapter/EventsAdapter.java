package com.valrarix.st1.adapter.snepi.adapter;

import android.content.Context;

import com.valrarix.st1.adapter.snepi.data.Item;

import java.util.ArrayList;

/**
 * Event sections and rows: title and start of each event.
 */
public class EventsAdapter extends ServiceAdapter {

	public EventsAdapter(Context context, ArrayList<Item> items) {
		super(context, items, "events");
	}
}
