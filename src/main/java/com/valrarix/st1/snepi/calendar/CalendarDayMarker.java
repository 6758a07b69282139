/*
 * Holds one marked calendar day: year, month, day, an int color and an int resource, plus
 * free-text title, name, notes, reminders, money, phone and hours strings. Either constructor
 * fills the six core values, and the text fields stay null until set. Each getter and setter pair
 * reads or writes the same public field, so direct field access and the accessors always see the
 * same value.
 */
package com.valrarix.st1.snepi.calendar;

import java.util.Calendar;

public class CalendarDayMarker{
	private int _year;
	private int _month;
	private int _day;
	private int _color;
	private int _resource;
	/**
	 * Each marker keeps its own title and details.
	 */
	public String moneyspent;
	public String phonecalls;
	public String hoursspent;
	public String _title;
	public String reminders;
	public String name;
	

	public String notes;

	
	public CalendarDayMarker(int year, int month, int day, int color, int resource,String title){
		_year=year;
		_month=month;
		_day=day;
		_color=color;
		_resource=resource;
		_title=title;
	}
	
	/**
	 * Takes the month from Calendar.MONTH, which counts from zero, so January is stored as 0 here;
	 * the other constructor stores whatever month it is given.
	 */
	public CalendarDayMarker(Calendar calendar,int color, int resource,String title){
		init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),color,resource,title);
	}
	
	private void init(int year, int month, int day, int color, int resource,String title){
		_year=year;
		_month=month;
		_day=day;
		_color=color;
		_resource=resource;
		_title=title;
	}

	public void setYear(int year){	_year=year;}
	public int getYear(){return _year;}
	public void setMonth(int month){_month=month;}
	public int getMonth(){return _month;}
	public void setDay(int day){_day=day;}
	public int getDay(){return _day;}
	public void setColor(int color){_color=color;}
	public int getColor(){return _color;}
	public void setResource(int resource){_resource=resource;}
	public int getResource(){return _resource;}

	/**
	 * No check is made here or in the other text setters, so null or empty strings are kept as
	 * given.
	 */
	public void setHours(String hours) {
		hoursspent=hours;
	}

	public String getHours() {
		return hoursspent;
	}

	public void setMoney(String money) {
		moneyspent=money;
		
	}

	public String getMoney() {
		return moneyspent;
	}

	public void setPhone(String phone) {
		phonecalls=phone;
		
	}

	public String getPhone() {
		return phonecalls;
	}
	
	public void setReminder(String remind) {
		reminders=remind;
	}

	public String getReminder() {
		return reminders;
	}

	public void setName(String name2) {
		name=name2;
	}
	public String getName() {
		return name;
	}

	public void setNote(String note) {
		notes=note;
	}
	public String getNote() {
		return notes;
	}



}
