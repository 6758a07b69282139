/*
 * Shows one event's details, passed in the launching intent, with links to its photos and up to
 * three videos and a registration menu item. onCreate copies the title, time, venue and
 * description extras into text views. It makes each link button visible only when that button's
 * extra is present and non-empty, and it keeps postid for registration. A button click opens the
 * matching extra as a URL, and the menu's regBtn starts RegisterForEvent with that id.
 */
package com.valrarix.st1.snepi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class ClassDetail extends BaseActivity implements View.OnClickListener {


	
	TextView name;
	TextView start;
	TextView end;
	TextView where;
	TextView desc;
	Button videos1, videos2, videos3;
	Button photos;
	/**
	 * Event id from the postid extra, forwarded as serviceid when registering; null if the extra
	 * is absent.
	 */
	String pid;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classdetail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Event Detail");
        name=(TextView)findViewById(R.id.eventname);
        name.setText(getIntent().getStringExtra("title"));
        
        start=(TextView)findViewById(R.id.start);
        start.setText(getIntent().getStringExtra("start"));
        
        end=(TextView)findViewById(R.id.end);
        end.setText(getIntent().getStringExtra("end"));
        
        where=(TextView)findViewById(R.id.where);
        where.setText(getIntent().getStringExtra("venue"));
        
        desc=(TextView)findViewById(R.id.desc);
        desc.setText(getIntent().getStringExtra("desc"));
        
        photos=(Button)findViewById(R.id.photos);
        photos.setOnClickListener(this);
        // A null or empty photos extra leaves the button with whatever visibility the layout gives
        // it.
        if(getIntent().getStringExtra("photos")!=null && getIntent().getStringExtra("photos").length()!=0)
        photos.setVisibility(View.VISIBLE);
        
        videos1=(Button)findViewById(R.id.videos1);
        videos1.setOnClickListener(this);
        videos2=(Button)findViewById(R.id.videos2);
        videos2.setOnClickListener(this);
        videos3=(Button)findViewById(R.id.videos3);
        videos3.setOnClickListener(this);
        if(getIntent().getStringExtra("videos1")!=null && getIntent().getStringExtra("videos1").length()!=0)
        videos1.setVisibility(View.VISIBLE);
        if(getIntent().getStringExtra("videos2")!=null && getIntent().getStringExtra("videos2").length()!=0)
        videos2.setVisibility(View.VISIBLE);
        if(getIntent().getStringExtra("videos3")!=null && getIntent().getStringExtra("videos3").length()!=0)
            videos3.setVisibility(View.VISIBLE);
        pid=getIntent().getStringExtra("postid");
        
	}
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	 // Replaces the menu with the one holding R.id.regBtn; returning true lets the menu show.
    	 menu.clear();
    	 getSupportMenuInflater().inflate(R.menu.reg_menu, menu);
         return true;
    }
	@Override
	public void onClick(View v) {

		// Each case reads its URL from the intent again at click time instead of keeping it from
		// onCreate.
		switch(v.getId()){
		case R.id.photos:{
			showUrl(getIntent().getStringExtra("photos"));
			break;
			}
		
		case R.id.videos1:{
			showUrl(getIntent().getStringExtra("videos1"));break;
			
		}
			case R.id.videos2:{
				showUrl(getIntent().getStringExtra("videos2"));
		break;}
			case R.id.videos3:{
				showUrl(getIntent().getStringExtra("videos3"));
		break;}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	break;
	        case R.id.regBtn:{
	        	
	        	Intent i=new Intent(this, RegisterForEvent.class);
	        	i.putExtra("serviceid", pid);
	        	// RegisterForEvent also gets the fixed value calendar2 under the "extra" key.
	        	i.putExtra("extra", "calendar2");
	        	startActivity(i);
	        	break;
	        }
	        default:
	            break;
	    }
	    // Every branch breaks rather than returning, so the result is always the superclass's,
	    // even for home and regBtn.
	    return super.onOptionsItemSelected(item);
	}
	private void showUrl(String url){
		// Uri.parse does not validate, so whatever text the extra holds goes into the ACTION_VIEW
		// intent unchanged.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}
}
