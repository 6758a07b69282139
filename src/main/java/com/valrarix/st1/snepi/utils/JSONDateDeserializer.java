/*
 * Gson deserializer for Date fields. It hands the element's string to BaseWsImpl.parseJsonDate;
 * the tests show that call accepts negative milliseconds and shifts by the offset, so "-0100"
 * subtracts an hour.
 */
package com.valrarix.st1.snepi.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valrarix.st1.services.snepi.webservices.BaseWsImpl;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads dates sent as "/Date(ms+hhmm)/".
 */
public class JSONDateDeserializer implements JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		return BaseWsImpl.parseJsonDate(json.getAsString());
	}
}
