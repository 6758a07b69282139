/*
 * Lists either services or teachers, chosen by the "catname" extra, and uses the "category" extra
 * as the action bar title. The data from appData is flattened into one items list, where each map
 * key becomes a SectionItem header followed by one item per entry in its group. Only the service
 * list reacts to taps, opening ServiceDesc with the tapped item.
 */
package com.valrarix.st1.snepi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.adapter.snepi.adapter.ServiceAdapter;
import com.valrarix.st1.adapter.snepi.data.Item;
import com.valrarix.st1.adapter.snepi.data.SectionItem;
import com.valrarix.st1.adapter.snepi.data.ServiceItem;
import com.valrarix.st1.adapter.snepi.data.TeacherItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * The adapter and onItemClick share this list, so a list position maps directly to an index
	 * here.
	 */
	private ArrayList<Item> items = new ArrayList<Item>();
	private ListView serviceList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicelayout);
		
		if(getIntent().getStringExtra("catname").equalsIgnoreCase("service")){
			
			if(appData.getServiceData() != null){
				
				for(int i = 0; i < appData.getServiceData().size(); i++){
					
					// Example: a key A whose group holds two entries adds three items in order:
					// SectionItem A, then two ServiceItems.
					for (String key : appData.getServiceData().get(i).keySet()) {
						
						List<Map<String, String>> groupList = appData.getServiceData().get(i).get(key);
						items.add(new SectionItem(key));
						for(int j = 0; j < groupList.size(); j++){
							
							Map<String, String> obj = groupList.get(j);
							// Each field is read from the entry's map by name; a name missing from
							// the map gives null.
							items.add(new ServiceItem(obj.get("serviceid"), obj.get("servicetitle"), obj.get("serviceimg"), obj.get("servicedesc"), 
									obj.get("have_reg"), obj.get("reg_cat")));
						}
					}
				}
			}
			
		}else if(getIntent().getStringExtra("catname").equalsIgnoreCase("teachers")){
			
			if(appData.getTeacherData() != null){
				
				for(int i = 0; i < appData.getTeacherData().size(); i++){
					
					for (String key : appData.getTeacherData().get(i).keySet()) {
						
						List<Map<String, String>> groupList = appData.getTeacherData().get(i).get(key);
						items.add(new SectionItem(key));
						for(int j = 0; j < groupList.size(); j++){
							
							Map<String, String> obj = groupList.get(j);
							items.add(new TeacherItem(obj.get("teacher_id"), obj.get("teacher_name"), obj.get("teacher_pic"), obj.get("teacher_qual1"), 
									obj.get("teacher_qual2"), obj.get("teacher_qual3")));
						}
					}
				}
			}
		}
		
		ServiceAdapter serviceAdapter = new ServiceAdapter(this, items, getIntent().getStringExtra("catname"));
		serviceList = (ListView) findViewById(R.id.servicelist);
		serviceList.setAdapter(serviceAdapter);
		if(getIntent().getStringExtra("catname").equalsIgnoreCase("service")){
			
			serviceList.setOnItemClickListener(this);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("category"));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The action bar's up arrow just finishes this screen.
	    case android.R.id.home:
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent serviceDesc = new Intent(ServiceActivity.this, ServiceDesc.class);
		// The item travels as a Serializable extra, and ServiceDesc reads it back with
		// getSerializableExtra.
		serviceDesc.putExtra("serviceObj", (ServiceItem) items.get(position));
		serviceDesc.putExtra("category", getIntent().getStringExtra("category"));
		startActivity(serviceDesc);
		
	}

}
