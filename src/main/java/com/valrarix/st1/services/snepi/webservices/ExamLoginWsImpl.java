/*
 * Performs the exam login. login form-posts the pairs to WebServices.examlogin, decodes the JSON
 * reply into a RegisterData, and getRegisterData exposes that object's message. The HTTP client is
 * always shut down in a finally block.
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

public class ExamLoginWsImpl extends BaseWsImpl {
	private RegisterData registerData;

	/**
	 * Valid only after login has parsed a response. Before that, registerData is null and this
	 * throws NullPointerException.
	 */
	public String getRegisterData() {
		return registerData.getMessage();
	}

	/**
	 * Request headers are cleared first, so headers left by an earlier call are not reused. A URI
	 * syntax error becomes WSAccessException, and a WSBusinessException is rethrown with only its
	 * message.
	 */
	public void login(ArrayList<BasicNameValuePair> postData) throws WSAccessException,
			WSBusinessException {
		try {
			this.setRequestHeaders(null);
			this.postJSONData(postData, this.convertToURI(WebServices.examlogin));
			JsonElement rawJson = this.getRawJson();
			extractMessage(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			throw new WSBusinessException(e.getMessage());
		} finally {
			this.closeHttpclient();
		}
	}

	private void extractMessage(JsonElement obj) {
		// The whole response object is mapped onto RegisterData. A null body gives null here.
		registerData = gson.fromJson(obj, RegisterData.class);
	}

}
