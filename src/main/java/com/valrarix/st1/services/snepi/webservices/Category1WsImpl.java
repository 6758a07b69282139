/*
 * Fetches the Category1 list. retrieveCategory1 clears the extra request headers, form-posts the
 * pairs to the WebServices.category1 address, and decodes the parsed JSON array into
 * category1Data, which getCategory1Data then returns. The client is shut down in a finally block
 * whether the call succeeds or fails.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valrarix.st1.snepi.data.Category1Data;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Category1WsImpl extends BaseWsImpl {
	private ArrayList<Category1Data> category1Data;

	public ArrayList<Category1Data> getCategory1Data() {
		return category1Data;
	}

	/**
	 * A bad URI becomes WSAccessException. A WSBusinessException is rethrown carrying only its
	 * message, so its cause and stack trace are dropped.
	 */
	public void retrieveCategory1(ArrayList<BasicNameValuePair> postData) throws WSAccessException,
			WSBusinessException {
		try {
			this.setRequestHeaders(null);
			this.postJSONData(postData, this.convertToURI(WebServices.category1));
			JsonElement rawJson = this.getRawJson();
			extractCategory1(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			throw new WSBusinessException(e.getMessage());
		} finally {
			this.closeHttpclient();
		}
	}

	private void extractCategory1(JsonElement obj) {
		Type dataListType = new TypeToken<List<Category1Data>>() {
		}.getType();
		// If no body was parsed, the JSON is null and Gson returns null. Gson builds an ArrayList
		// for a List type, which is what lets the result be stored in this field.
		category1Data = gson.fromJson(obj, dataListType);
	}

}
