/*
 * Posts form parameters to the submitexam endpoint, logs the raw JSON reply, and parses it with
 * Gson into RegisterData. submitExam sets headers, posts, logs, parses, and closes the HTTP client
 * in its finally block; getRegisterData returns only the reply's message.
 */
package com.valrarix.st1.services.snepi.webservices;

import android.util.Log;

import com.google.gson.JsonElement;
import com.valrarix.st1.snepi.data.RegisterData;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SubmitExamWsImpl extends BaseWsImpl {


	/**
	 * Replaced on each successful submitExam; the getter reads its message.
	 */
	private RegisterData registerData;


	/**
	 * Call only after submitExam has succeeded; registerData is null before that.
	 */
	public String getRegisterData() {
		return registerData.getMessage();
	}


	public void submitExam(ArrayList<BasicNameValuePair> postData)
			throws WSAccessException, WSBusinessException {
		try {
			setRequestHeaders(null);
			super.postJSONData(postData, convertToURI(WebServices.submitexam));
			JsonElement rawJson = super.getRawJson();
			// The whole reply is written to the log at error level, under this tag, before it is
			// parsed.
			Log.e("response is ", rawJson.toString());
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
