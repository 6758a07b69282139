/*
 * Posts form parameters to the registerstudent endpoint and keeps the Gson-parsed reply as
 * RegisterData, exposed through getRegisterObj. register sets headers, posts, reads the raw JSON
 * and parses it, and the finally block closes the HTTP client on success or failure.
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

public class RegisterWsExam extends BaseWsImpl {


	/**
	 * Holds the reply from the most recent successful register; null before any.
	 */
	private RegisterData registerData;


	public RegisterData getRegisterObj() {
		return registerData;
	}


	public void register(ArrayList<BasicNameValuePair> postData)
			throws WSAccessException, WSBusinessException {
		try {
			setRequestHeaders(null);
			super.postJSONData(postData, convertToURI(WebServices.registerstudent));
			JsonElement rawJson = super.getRawJson();
			extractMessage(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			// A fresh WSBusinessException is thrown with only the message kept.
			throw new WSBusinessException(e.getMessage());
		} finally {
			closeHttpclient();

		}
	}

	private void extractMessage(JsonElement obj) {

		registerData = gson.fromJson(obj, RegisterData.class);

	}

}
