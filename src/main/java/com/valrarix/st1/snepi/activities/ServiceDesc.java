/*
 * Shows one service's title, description and image, all taken from the ServiceItem passed as the
 * "serviceObj" extra. DownloadImageTask fetches the image on a background thread, then resizes it
 * to the banner size and hides the progress bar. A register button appears only when the item's
 * have_reg is "1", and it opens RegisterForEvent with the service id and reg_cat.
 */
package com.valrarix.st1.snepi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.adapter.snepi.data.ServiceItem;
import com.valrarix.st1.snepi.utils.Utils;

import java.io.InputStream;
import java.net.URL;

public class ServiceDesc extends BaseActivity implements View.OnClickListener{

	private ImageView img;
	private TextView desc;
	private TextView title;
	private ProgressBar pLoad;
	private Button registration;
	private ServiceItem item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicedesc);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("category"));
		
		img = (ImageView) this.findViewById(R.id.detailpic);
		title = (TextView) this.findViewById(R.id.servicetitle);
		desc = (TextView) this.findViewById(R.id.sdesc);
		pLoad = (ProgressBar) this.findViewById(R.id.pload);
		registration = (Button) this.findViewById(R.id.register);
		
		item = (ServiceItem) getIntent().getSerializableExtra("serviceObj");
		
		title.setText(item.title);
		desc.setText(item.desc);
		// The null check means an item with no have_reg value keeps the button hidden.
		if(item.have_reg != null && item.have_reg.equals("1")){
			
			registration.setVisibility(View.VISIBLE);
			registration.setOnClickListener(this);
		}
		
		new DownloadImageTask(img).execute(item.image);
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
	
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Runs off the UI thread and uses only the first URL. Any exception is printed, and the
	     * method then returns a null bitmap.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            mIcon11 = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return mIcon11;
	    }

	    /**
	     * Runs on the UI thread. The progress bar is hidden whether or not the download succeeded.
	     */
	    protected void onPostExecute(Bitmap result) {
	    	if(bmImage!= null){
	    		
	    		bmImage.setImageBitmap(Utils.getResizedBitmap(result,bannerHeight,bannerWidth));
	    	}
	    	
	    	pLoad.setVisibility(View.GONE);
	    }
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.register:
				Intent regIntent = new Intent(ServiceDesc.this, RegisterForEvent.class);
				regIntent.putExtra("serviceid", item.serviceid);
				// reg_cat is passed under the key "extra".
				regIntent.putExtra("extra", item.reg_cat);
				startActivity(regIntent);
				break;

		default:
			break;
		}
	}
}
