package com.valrarix.st1.snepi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.utils.WebServices;

public class HomeActivity extends BaseActivity {

	private TextView txt;
	private ImageView banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hometxt);
		txt=(TextView) findViewById(R.id.hometxt);
		banner=(ImageView) findViewById(R.id.banner);

		// Both "type" and "category" extras must be present, since equals is called on them
		// directly. The home text is set for type "home", the about text for type "about".
		if(getIntent().getStringExtra("type").equals("home")){
			txt.setText(appData.getHomeData().getHomeText());
			
		}else if(getIntent().getStringExtra("type").equals("about")){
			txt.setText(appData.getAboutData().getAboutText());
		}
		// The banner is hidden only for the category "About Us" (any case) combined with this
		// CUSTOMERID value.
		if(getIntent().getStringExtra("category").equalsIgnoreCase("About Us") &&
				WebServices.CUSTOMERID.equals("100052")){
			banner.setVisibility(View.GONE);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("category"));
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}

	}

}
