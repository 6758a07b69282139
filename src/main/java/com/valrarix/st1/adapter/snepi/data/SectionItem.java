/*
 * Header entry; ServiceAdapter shows its title and disables its position.
 */
package com.valrarix.st1.adapter.snepi.data;

public class SectionItem implements Item {

	public final String title;

	public SectionItem(String title) {
		this.title = title;
	}
}
