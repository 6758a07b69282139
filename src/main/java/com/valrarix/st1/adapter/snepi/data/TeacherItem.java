/*
 * Teacher entry; ServiceAdapter shows name, loads pic, and lists the non-blank qual1 to qual3
 * lines.
 */
package com.valrarix.st1.adapter.snepi.data;

public class TeacherItem implements Item {

	public final String id, name, pic, qual1, qual2, qual3;

	public TeacherItem(String id, String name, String pic, String qual1, String qual2, String qual3) {
		this.id = id;
		this.name = name;
		this.pic = pic;
		this.qual1 = qual1;
		this.qual2 = qual2;
		this.qual3 = qual3;
	}
}
