/*
 * Flattens appData's events into a single list: a SectionItem header for each key, in key order,
 * followed by an EventItem for each event under that key. EventsAdapter shows the list. Tapping a
 * row serialises that row's event to JSON and opens EventDetail with it.
 */
package com.valrarix.st1.snepi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.valrarix.st1.adapter.snepi.adapter.EventsAdapter;
import com.valrarix.st1.adapter.snepi.data.EventItem;
import com.valrarix.st1.adapter.snepi.data.Item;
import com.valrarix.st1.adapter.snepi.data.SectionItem;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.EventsListData;

import java.util.ArrayList;
import java.util.List;

public class EventsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView eventsList;
	/**
	 * Indices here match adapter positions, which onItemClick relies on to find the tapped event.
	 */
	private ArrayList<Item> items =new ArrayList<Item>();
	/**
	 * Assigned on each tap; the local list of the same name in onCreate shadows it.
	 */
	public static EventsListData.EventsData eventData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicelayout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("category"));

		List<String> keys =appData.getEventsList().getKeys();
		for (int i = 0; i < keys.size(); i++) {
			items.add(new SectionItem(keys.get(i)));
			// Every key must map to a list, since size() is called on the result directly.
			List<EventsListData.EventsData> eventData = appData.getEventsList().getEventsData().get(keys.get(i));
			for (int j = 0; j < eventData.size(); j++) {
				items.add(new EventItem(eventData.get(j)));
			}
		}
		eventsList = (ListView) findViewById(R.id.servicelist);
		EventsAdapter eventAdapter = new EventsAdapter(this, items);
		eventsList.setAdapter(eventAdapter);
		eventsList.setOnItemClickListener(this);


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}

	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		// The cast assumes the position holds an EventItem; a SectionItem at that position would
		// throw ClassCastException.
		eventData= ((EventItem)items.get(pos)).getEventData();
		Intent i =new Intent(this, EventDetail.class);
		i.putExtra("event", new Gson().toJson(eventData));
	startActivity(i);
	}


}
