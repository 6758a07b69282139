/*
 * Posts form parameters to the ssscontact endpoint and keeps the JSON reply, parsed by Gson, as an
 * SSSContact. sssContact sets headers, posts, reads and parses the reply, and always closes the
 * HTTP client afterwards; getContactData returns the latest parsed contact.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.valrarix.st1.snepi.data.SSSContact;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SSSContactWsImpl extends BaseWsImpl {


	/**
	 * Null until sssContact parses a reply; replaced on every later success.
	 */
	private SSSContact contactData;


	public SSSContact getContactData() {
		return contactData;
	}


	public void sssContact(ArrayList<BasicNameValuePair> postData)
			throws WSAccessException, WSBusinessException {
		try {
			setRequestHeaders(null);
			super.postJSONData(postData, convertToURI(WebServices.ssscontact));
			JsonElement rawJson = super.getRawJson();
			extractMessage(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			// Rethrown as a new instance holding just the message.
			throw new WSBusinessException(e.getMessage());
		} finally {
			closeHttpclient();

		}
	}

	private void extractMessage(JsonElement obj) {

		contactData = gson.fromJson(obj, SSSContact.class);

	}

}
