/*
 * Performs a blocking HTTP GET and returns the response body as a string. If any exception occurs,
 * it returns the literal zero instead; this includes a status of 300 or above, which
 * BasicResponseHandler rejects.
 */
package com.valrarix.st1.snepi.utils;

import android.util.Log;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrltoValue {
	public static String getValuefromUrl(String url) {
		String result;
		DefaultHttpClient httpclient = new DefaultHttpClient();

		try {

			HttpGet httpget = new HttpGet(url);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			result = httpclient.execute(httpget, responseHandler);
			Log.v("PAGE", result);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = "zero";
		} finally {
			// Runs on both paths, so each call creates and shuts down its own client.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

}
