/*
 * Posts form parameters to the login endpoint and keeps Gson's parse of the JSON reply as
 * LoginCheckData. checkValidLogin sets headers, posts, reads the raw JSON and parses it, and
 * always closes the HTTP client in its finally block; getLoginCheckData returns the latest parsed
 * result.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.valrarix.st1.snepi.data.LoginCheckData;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LoginCheckWsImpl extends BaseWsImpl {


	/**
	 * Null until checkValidLogin parses a reply; each later successful call replaces it.
	 */
	private LoginCheckData loginData;


	public LoginCheckData getLoginCheckData() {
		return loginData;
	}


	public void checkValidLogin(ArrayList<BasicNameValuePair> postData)
			throws WSAccessException, WSBusinessException {
		try {
			setRequestHeaders(null);
			super.postJSONData(postData, convertToURI(WebServices.login));
			JsonElement rawJson = super.getRawJson();
			extractLoginCheckData(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			// Rethrown as a new WSBusinessException that carries only the original message.
			throw new WSBusinessException(e.getMessage());
		} finally {
			closeHttpclient();

		}
	}

	private void extractLoginCheckData(JsonElement obj) {

		loginData = gson.fromJson(obj, LoginCheckData.class);

	}

}
