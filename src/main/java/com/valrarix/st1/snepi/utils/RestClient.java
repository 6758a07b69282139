/*
 * Collects name/value parameters with AddParam, then Execute sends them to the fixed URL as a
 * UTF-8 query string or form body and stores the body text for getResponse. Parameters are never
 * cleared, so a second Execute resends all earlier ones.
 */
package com.valrarix.st1.snepi.utils;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Sends the added parameters as a form POST or as a GET query and keeps the reply body.
 */
public class RestClient {

	public enum RequestMethod {
		GET, POST
	}

	private final String url;

	private final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * A status of 300 or more throws, as does a failed connection.
	 */
	public void Execute(RequestMethod method) throws Exception {
		HttpUriRequest request;
		if (method == RequestMethod.GET) {
			// Parameters a=1 and b="x y" give url?a=1&b=x+y. With no parameters the URL still ends
			// in "?".
			request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// Each call builds a new client, and the finally block shuts its connections down even
			// when execute throws.
			response = client.execute(request, new BasicResponseHandler());
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Null until an Execute succeeds; a failed call leaves the previous body in place.
	 */
	public String getResponse() {
		return response;
	}
}
