/*
 * Posts form parameters to the take_appoint endpoint and parses the JSON reply with Gson into
 * RegisterData. takeAppointment sets headers, posts, reads and parses the reply, and closes the
 * HTTP client whatever happens; getRegisterData returns the reply's message.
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

public class TakeAppointWsImpl extends BaseWsImpl {


	private RegisterData registerData;


	/**
	 * Call only after takeAppointment has succeeded: before that registerData is null and this
	 * throws NullPointerException.
	 */
	public String getRegisterData() {
		return registerData.getMessage();
	}


	public void takeAppointment(ArrayList<BasicNameValuePair> postData)
			throws WSAccessException, WSBusinessException {
		try {
			setRequestHeaders(null);
			super.postJSONData(postData, convertToURI(WebServices.take_appoint));
			JsonElement rawJson = super.getRawJson();
			extractMessage(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			// A new WSBusinessException is thrown that keeps only the message.
			throw new WSBusinessException(e.getMessage());
		} finally {
			closeHttpclient();

		}
	}

	private void extractMessage(JsonElement obj) {

		registerData = gson.fromJson(obj, RegisterData.class);

	}

}
