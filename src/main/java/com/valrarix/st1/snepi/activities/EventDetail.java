/*
 * Displays one event that EventsActivity passes as JSON in the "event" extra: title, dates, a
 * comma-joined location and description. Up to four link buttons are switched to VISIBLE, each
 * only when its URL is non-null and non-empty. A tap on one of them opens that URL in a browser
 * through showUrl, and the up arrow finishes the screen.
 */
package com.valrarix.st1.snepi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.data.EventsListData;

public class EventDetail extends BaseActivity implements View.OnClickListener{
	TextView name;
	TextView start;
	TextView end;
	TextView desc;
	TextView where;
	Button photos;
	Button videos1;
	Button videos2;
	Button videos3;
	/**
	 * Parsed once in onCreate; onClick reads the URLs from it.
	 */
	EventsListData.EventsData eventData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classdetail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Event Detail");

		// The event comes from the intent, where the list puts it as JSON, so a screen that the
		// system recreates still has it. It is read once here.
		eventData=new Gson().fromJson(getIntent().getStringExtra("event"), EventsListData.EventsData.class);
		
		name= (TextView) findViewById(R.id.eventname);
		name.setText(eventData.getEventTitle());
		
		start= (TextView) findViewById(R.id.start);
		start.setText(eventData.getStartDate());
		
		end= (TextView) findViewById(R.id.end);
		end.setText(eventData.getEndDate());
		
		where= (TextView) findViewById(R.id.where);
		where.setText(eventData.getVenue()+","+eventData.getEventAddress()+","+eventData.getCity()+","
						+eventData.getProvince()+","+eventData.getCountry()+","+eventData.getPostalCode());
		
		desc= (TextView) findViewById(R.id.desc);
		desc.setText(eventData.getEventDesc());
		
		photos= (Button) findViewById(R.id.photos);
		photos.setOnClickListener(this);
		// With a null or empty photo URL the button keeps whatever visibility the layout gives it.
		if(!(eventData.getPhotoUrl()== null || eventData.getPhotoUrl().length()==0))
			photos.setVisibility(View.VISIBLE);
		
		videos1= (Button) findViewById(R.id.videos1);
		videos1.setOnClickListener(this);
		
		videos2= (Button) findViewById(R.id.videos2);
		videos2.setOnClickListener(this);
		
		videos3= (Button) findViewById(R.id.videos3);
		videos3.setOnClickListener(this);
		
		// The numbering is offset by one: videos1 uses getVideosUrl, videos2 uses getVideosUrl1
		// and videos3 uses getVideosUrl2, matching the pairing in onClick.
		if(!(eventData.getVideosUrl()== null || eventData.getVideosUrl().length()==0))
			videos1.setVisibility(View.VISIBLE);
		if(!(eventData.getVideosUrl1()== null || eventData.getVideosUrl1().length()==0))
			videos2.setVisibility(View.VISIBLE);
		if(!(eventData.getVideosUrl2()== null || eventData.getVideosUrl2().length()==0))
			videos3.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		// Both branches, home included, pass the item on to super, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photos:
			showUrl(eventData.getPhotoUrl());
			break;
		case R.id.videos1:
			showUrl(eventData.getVideosUrl());
			break;
		case R.id.videos2:
			showUrl(eventData.getVideosUrl1());
			break;
		case R.id.videos3:
			showUrl(eventData.getVideosUrl2());
			break;

		default:
			break;
		}

	}

	/**
	 * The URL is passed to Uri.parse as stored, with no scheme added.
	 */
	private void showUrl(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
		startActivity(browserIntent);  
	}
}
