/*
 * Posts form parameters to the registerevent endpoint and parses the JSON reply with Gson into
 * RegisterData. register sets headers, posts, reads and parses the reply, then closes the HTTP
 * client in its finally block; getRegisterData returns only the reply's message.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.valrarix.st1.snepi.data.RegisterData;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RegisterWsImpl extends BaseWsImpl {


	private RegisterData registerData;


	/**
	 * Call only after register has succeeded: registerData is null before that, so this call
	 * throws NullPointerException.
	 */
	public String getRegisterData() {
		return registerData.getMessage();
	}


	public void register(ArrayList<BasicNameValuePair> postData)
			throws WSAccessException, WSBusinessException {
		try {
			setRequestHeaders(null);
			super.postJSONData(postData, convertToURI(WebServices.registerevent));
			JsonElement rawJson = super.getRawJson();
			extractMessage(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			throw new WSBusinessException(e.getMessage());
		} finally {
			closeHttpclient();

		}
	}

	private void extractMessage(JsonElement obj) {

		registerData = gson.fromJson(obj, RegisterData.class);

	}

}
