/*
 * Sends form parameters to the isLogin endpoint and stores the JSON reply, parsed by Gson, as
 * LoginData. checkIsLogin sets headers, posts, reads and parses the reply, and closes the HTTP
 * client whatever the outcome; getLoginData then returns that object.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.valrarix.st1.snepi.data.LoginData;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LoginWsImpl extends BaseWsImpl {


	/**
	 * Null before the first successful checkIsLogin; each later success overwrites it.
	 */
	private LoginData loginData;


	public LoginData getLoginData() {
		return loginData;
	}


	public void checkIsLogin(ArrayList<BasicNameValuePair> postData)
			throws WSAccessException, WSBusinessException {
		try {
			setRequestHeaders(null);
			super.postJSONData(postData, convertToURI(WebServices.isLogin));
			JsonElement rawJson = super.getRawJson();
			extractLoginData(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			throw new WSBusinessException(e.getMessage());
		} finally {
			closeHttpclient();

		}
	}

	private void extractLoginData(JsonElement obj) {

		loginData = gson.fromJson(obj, LoginData.class);

	}

}
