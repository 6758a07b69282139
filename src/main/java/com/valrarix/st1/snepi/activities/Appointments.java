/*
 * Lets the user pick a day on a calendar and, for today or a later day, asks GetAppointTimes for
 * that day's times before moving on to TakeAppoint. markCurrentDate marks today on the calendar
 * and stores it as curdate. The day-selection listener builds seldate in the same yyyy-MM-dd form,
 * compares the two and starts the service. The service's local broadcast, received only while the
 * activity is resumed, either shows its error or calls goNext with the last selected date.
 */
package com.valrarix.st1.snepi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.actionbarsherlock.view.MenuItem;
import com.valrarix.st1.snepi.calendar.CalendarDayMarker;
import com.valrarix.st1.snepi.calendar.Methods;
import com.valrarix.st1.snepi.customviews.CalendarView;
import com.valrarix.st1.snepi.dialog.MyProgressDialog;
import com.valrarix.st1.snepi.services.GetAppointTimes;
import com.valrarix.st1.snepi.utils.ST1Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Appointments extends BaseActivity {


	/**
	 * day, month and year are scratch strings that the selection listener and markCurrentDate both
	 * overwrite; curdate and seldate hold zero-padded yyyy-MM-dd strings.
	 */
	String day,month,year,curdate,seldate;
	private CalendarView calendar;
	private GetAppointReceiver appointReceiver;
		
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.calendar1);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setTitle("Appointment");
	        calendar = (CalendarView) findViewById(R.id.calendar1_view);
	    
	        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
	            @Override
	            public void onMonthChanged(CalendarView view) {
	           
	            	// Re-marking on each month change also refreshes curdate to today.
	            	markCurrentDate();
	            }
	        });
	        calendar.setOnSelectedDayChangedListener(new CalendarView.OnSelectedDayChangedListener() {
	            @Override
	            public void onSelectedDayChanged(CalendarView view) {
	                Calendar cal = view.getSelectedDay();
	                int monthcal = cal.get(Calendar.MONTH);
	    			// Calendar.MONTH is zero-based, so one is added: index 2 becomes "3", then is
	    			// padded to "03" so seldate has the same width as curdate.
	    			month = Integer.toString(monthcal + 1);
	    			if(month.length()==1){
	    				month="0"+month;
	    			}
	    			int yearcal = cal.get(Calendar.YEAR);
	    			year = Integer.toString(yearcal);
	    			int daycal = cal.get(Calendar.DATE);
	    			day = Integer.toString(daycal);
	    			if(day.length()==1){
	    				day="0"+day;
	    			}
	    			seldate = year + "-" + month + "-" + day;
					
					DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// Both strings are parsed and then re-formatted inside compareDates; a
						// ParseException is only printed, and then no dialog or service is
						// started.
						if(compareDates(formatter.parse(curdate),formatter.parse(seldate))){
						
							myDialog= MyProgressDialog.show(Appointments.this, null, null);    	
							Intent i= new Intent(Appointments.this, GetAppointTimes.class);
							i.putExtra("date", seldate);
							startService(i);}else
							{ showMess("Select Feature Date Only.");}
					} catch (ParseException e) {
						e.printStackTrace();
					}
	           
	            	}});
	        // Sets curdate before the user can select a day, so the parse of curdate in the
	        // listener always has a value.
	        markCurrentDate();
	    }
	
	  public void goNext(){
		  Intent i=new Intent(this, TakeAppoint.class);
		  i.putExtra("date", seldate);
		  startActivity(i);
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
		
		public void markCurrentDate(){
			 Calendar c = Calendar.getInstance();
					int monthcur = c.get(Calendar.MONTH);
					month = Integer.toString(monthcur + 1);
					if(month.length()==1){
					month = "0"+month;
					}
					int year1 = c.get(Calendar.YEAR);
					year = Integer.toString(year1);
					int daycur = c.get(Calendar.DATE);
					day = Integer.toString(daycur);
					if(day.length()==1){
					day = "0"+day;
					}
					curdate = year + "-" + month + "-" + day;
	                // From here these locals shadow the string fields, which keep today's padded
	                // values.
	                int year = Methods.getYear(curdate);
	                int month = Methods.getMonth(curdate);
	                int day = Methods.getDay(curdate);
	                calendar.setDaysWithEvents( new CalendarDayMarker[]{ new CalendarDayMarker(year, month - 1, day, Color.DKGRAY, R.drawable.date_pur, "")
	                });
		}
	    /**
		 * Register IntentReceiver For Get Appointment Times
		 */
		private void registerReceiver() {
			// Receives only broadcasts whose action is the R.string.get_appoint_times text, and
			// only between onResume and onPause.
			IntentFilter categoryFilter = new IntentFilter(getString(R.string.get_appoint_times));
			appointReceiver = new GetAppointReceiver();
			LocalBroadcastManager.getInstance(this).registerReceiver(appointReceiver,
					categoryFilter);
		}

		private void unregisterReceiver() {
			if (appointReceiver != null) {
				LocalBroadcastManager.getInstance(this)
						.unregisterReceiver(appointReceiver);
				appointReceiver = null;
			}
		}

		/**
		 * IntentReceiver For Get Appointment Times
		 * 
		 */
		private class GetAppointReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (myDialog != null)
					myDialog.dismiss();				
				if (intent.getStringExtra(ST1Constants.ERROR_MSG) != null) {
					showAlert("Error", intent.getStringExtra(ST1Constants.ERROR_MSG));		
				} else {
					// Reaching here means the times request succeeded; goNext sends seldate, which
					// is the day that started the request unless another day was selected since.
					goNext();
				}
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
			unregisterReceiver();

		}

		@Override
		protected void onResume() {
			super.onResume();
			registerReceiver();
		}
		/**
		 * Returns true when d2 is on or after d1's day; fixed-width yyyy-MM-dd strings sort in
		 * date order. For example, in the same year and month, a selected day ending "-04" against
		 * today ending "-05" compares "04" < "05" and is rejected, while today itself is accepted.
		 */
		private boolean compareDates(Date d1,Date d2){
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String date1 = sf.format(d2);
			String date2 = sf.format(d1);
			return date1.compareTo(date2) >= 0;
		}
}
