/*
 * Static helpers that read entries from a title list and pull numbers out of "YYYY-MM-DD" date
 * text. getImage maps a list entry to a drawable id. The getYear, getMonth and getDay methods
 * parse by splitting on dashes, while the *Add versions parse by fixed character positions.
 */
package com.valrarix.st1.snepi.calendar;

import com.valrarix.st1.snepi.R;

import java.util.ArrayList;

public class Methods {
	
	/**
	 * returns the icon number that is needed.
	 * @param position index into the list
	 * @param ListTitle list of titles
	 * @return icon number
	 */
	public static int getImage(int position, ArrayList<String> ListTitle) {
		int icoonnummer=0;
		String maand2=ListTitle.get(position).toString();		
		String maand1=maand2;
		if(maand1.equals("agenda")){
			
			icoonnummer=R.drawable.agenda;
			System.out.println(icoonnummer);
		}else if (maand1.equals("valves")){
			icoonnummer=R.drawable.valves;
			System.out.println(icoonnummer);
		}
		else if (maand1.equals("links")){
			icoonnummer=R.drawable.links;
			System.out.println(icoonnummer);
		}
		else {

			icoonnummer=R.drawable.documents;
			System.out.println(icoonnummer);
		}
	
		return icoonnummer;
		
	}
	public static String getPosition(int position,ArrayList<String> ListTitle) {
		String maand;
		maand=ListTitle.get(position).toString();
		return maand;
	}	

	public static String getDate(int position, ArrayList<String> ListTitle) {
		String datum;
		datum=ListTitle.get(position).toString();
		return datum;
	}
	
	public static String getDate2(String datum) {
		String datum2="";
		datum2=datum;
		return datum2;
	}
	
	
		public static int getYear(String dateToAdd){
			int jaar;
			String jaartal;
			// Non-digit text makes parseInt throw NumberFormatException, and a leading zero is
			// accepted, so "07" gives 7.
			jaartal=dateToAdd.split("-")[0];	
			jaar =Integer.parseInt(jaartal);
			return jaar;	
	//************** RETURNS THE YEAR
		}
		public static int getMonth(String dateToAdd){
			int maand;
			String maandtal;
			
			// Needs at least two dash-separated parts, or index 1 throws
			// ArrayIndexOutOfBoundsException.
			maandtal=dateToAdd.split("-")[1];	
			maand =Integer.parseInt(maandtal);
		
			return maand;	
	//************** RETURNS THE MONTH
		}	 
		public static int getDay(String dateToAdd){
			int dag;
			String dagtal;
						dagtal=dateToAdd.split("-")[2];	
			dag =Integer.parseInt(dagtal);
		
			return dag;	
		//************** RETURNS THE DAY IN MONTH
		}
		
		
		public static int getYearAdd(String dateToAdd){
			int jaar;
			String jaartal;
			jaartal=dateToAdd.substring(0, 4);
					
			jaar =Integer.parseInt(jaartal);
		
			return jaar;	
	//************** RETURNS THE YEAR
		}
		public static int getMonthAdd(String dateToAdd){
			int maand;
			String maandtal;
			String maand3=dateToAdd;
			
			// Indices 5 and 6 are the two month digits after "YYYY-". A one-digit month such as
			// "YYYY-3-..." yields "3-" and makes parseInt throw.
			maandtal=maand3.substring(5,7);
			
			maand =Integer.parseInt(maandtal);
		
			return maand;	
	//************** RETURNS THE MONTH
		}
		
		 
		public static int getDayAdd(String dateToAdd){
			int dag;
			String dagtal;
			String []tempdate;
			// Splitting on a space drops any time part after the date. substring(8) then keeps
			// everything from index 8, which is the day digits after "YYYY-MM-".
			tempdate=dateToAdd.split(" ");
			String tempdate2 = tempdate[0];
			dagtal=tempdate2.substring(8);
			dag =Integer.parseInt(dagtal);
		
			return dag;	
		//************** RETURNS THE DAY IN MONTH
		}
	
	
}
