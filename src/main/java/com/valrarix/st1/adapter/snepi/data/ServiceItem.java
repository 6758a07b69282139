/*
 * Service entry with public final fields set once by the constructor. ServiceAdapter shows title
 * and image; the rest travel with the object when serialized.
 */
package com.valrarix.st1.adapter.snepi.data;

import java.io.Serializable;

/**
 * Serializable so that ServiceDesc receives it as an intent extra.
 */
public class ServiceItem implements Item, Serializable {

	private static final long serialVersionUID = 1L;

	public final String serviceid, title, image, desc, have_reg, reg_cat;

	public ServiceItem(String serviceid, String title, String image, String desc, String have_reg,
			String reg_cat) {
		this.serviceid = serviceid;
		this.title = title;
		this.image = image;
		this.desc = desc;
		this.have_reg = have_reg;
		this.reg_cat = reg_cat;
	}
}
