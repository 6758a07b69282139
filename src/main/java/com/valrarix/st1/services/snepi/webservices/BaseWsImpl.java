/*
 * Calls JSON web services by pairing an Apache HttpClient with a Gson instance that has a Date
 * adapter registered. Each public request method builds a GET, POST, form POST, multipart POST or
 * DELETE. extractHTTPResponse executes it and turns the status code into either a body stream or
 * an exception. convertToJsonElement then parses that stream into the jsonElement field, which
 * subclasses read through getRawJson or getRequestedData. Request headers, the last response
 * headers and the parsed body are all instance state, so each read reflects the most recent
 * request on this object. Static helpers convert between Date and the /Date(ms±hhmm)/ text form.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.JSONDateDeserializer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BaseWsImpl {
	protected Gson gson;
	protected JsonParser jsonParser;
	/**
	 * Body of the most recent response that had a stream to parse. A request with no stream leaves
	 * the previous value in place.
	 */
	private JsonElement jsonElement;
	private String userToken;
	private boolean secureTokenReqd;
	private int status;
	private String message;
	private DefaultHttpClient httpClient;
	/**
	 * Extra headers that setHeadersToRequest copies onto GET requests. POST and DELETE requests
	 * never read this map.
	 */
	private HashMap<String, String> requestHeaders;
	/**
	 * Headers of the last response with status 200, 201 or 400. Responses with status 422 or 500
	 * do not update this field.
	 */
	private Header[] responseHeaders;

	public BaseWsImpl() {
		super();

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Date.class,
				new JSONDateDeserializer());
		gson = gsonBuilder.create();
		jsonParser = new JsonParser();
		// Each instance builds its own client, with 60000 ms (one minute) limits both for
		// connecting and for waiting on socket data.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		}
	}

	/**
	 * A null input becomes the empty string. Otherwise the value is trimmed and then form-encoded
	 * as UTF-8, so " a b&c " becomes "a+b%26c".
	 */
	public String encodeString(String searchVal) {
		try {
			if (searchVal != null)
				searchVal = searchVal.trim();
			else
				searchVal = "";
			searchVal = URLEncoder.encode(searchVal, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return searchVal;

	}

	public String convertObjectToJSON(Object data) {
		return gson.toJson(data);
	}

	/**
	 * The response stream must be parsed before the connection manager is shut down, because
	 * shutting it down closes the connection the stream reads from.
	 */
	public void queryForJSON(URI uri) throws WSAccessException,
			WSBusinessException {
		HttpGet httpGetMethod = createHTTPGetMethod(uri);
		InputStream data = extractHTTPResponse(httpGetMethod);
		convertToJsonElement(data);
		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * Sends postData's toString() as a raw UTF-8 body. A null postData sends a POST with no body.
	 */
	public void postJSONData(Object postData, URI uri)
			throws WSAccessException, WSBusinessException {
		String postDataString = null;
		if (postData != null)
			postDataString = postData.toString();
		HttpPost method = createHttpPostMethod(uri, postDataString);
		InputStream data = extractHTTPResponse(method);
		convertToJsonElement(data);
		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * Sends the pairs as an application/x-www-form-urlencoded body. Every subclass shown uses this
	 * overload.
	 */
	@SuppressWarnings("deprecation")
	public void postJSONData(ArrayList<BasicNameValuePair> postData, URI uri)
			throws WSAccessException, WSBusinessException {
		HttpPost method = createHttpPostMethod(uri, postData);
		InputStream data = extractHTTPResponse(method);
		convertToJsonElement(data);
		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * postData must hold a file_path entry. That file becomes a file part, and every other entry
	 * is sent as a text part.
	 */
	public void postFileJSONData(HashMap<String, String> postData, URI uri)
			throws WSAccessException, WSBusinessException {
		HttpPost method = createHttpFilePostMethod(uri, postData);
		InputStream data = extractHTTPResponse(method);
		convertToJsonElement(data);
		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * Only the status is checked here. The response body is never parsed, so jsonElement keeps its
	 * earlier value.
	 */
	public void deleteRequest(URI uri) throws WSAccessException,
			WSBusinessException {
		System.out.println(uri);
		HttpDelete httpDeleteMethod = new HttpDelete(uri);
		extractHTTPResponse(httpDeleteMethod);
		httpClient.getConnectionManager().shutdown();
	}

	private HttpGet createHTTPGetMethod(URI uri) {
		HttpGet method = new HttpGet(uri);
		setHeadersToRequest(method);
		return method;
	}

	/**
	 * A transport failure during execute becomes InvalidConnectionException, and a protocol error
	 * becomes WSAccessException. The status code then chooses the outcome, and a response with no
	 * status takes the final branch.
	 */
	public InputStream extractHTTPResponse(HttpUriRequest method)
			throws WSAccessException, WSBusinessException {
		HttpResponse response = null;
		try {
			response = httpClient.execute(method);
		} catch (ClientProtocolException e) {
			throw new WSAccessException("Invalid HTTP response "
					+ e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new InvalidConnectionException(
					"A network error occurred. Please try again. "
							+ e.getMessage());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new InvalidConnectionException(
					"A network error occurred. Please try again. "
							+ e.getMessage());
		}
		InputStream data = null;
		// Stays 0 when there is no response, and 0 matches no branch below except the last.
		int respStatus = 0;
		if (response != null) {
			respStatus = response.getStatusLine().getStatusCode();
			System.out.println("Response status " + respStatus);
		}
		if (respStatus == 401) {
			throw new WSAccessException("HTTP 401");
		} else if (respStatus == 400) {
			// A 400 body is returned like a success, so callers get the server's error JSON
			// through jsonElement rather than as an exception.
			try {
				data = response.getEntity().getContent();
				setResponseHeaders(response.getAllHeaders());
			} catch (IllegalStateException e) {
				throw new WSAccessException("Invalid HTTP response");
			} catch (IOException e) {
				throw new WSAccessException("Invalid HTTP response");
			}
		} else if (respStatus == 200 || respStatus == 201) {
			try {
				data = response.getEntity().getContent();
				setResponseHeaders(response.getAllHeaders());
			} catch (IllegalStateException e) {
				throw new WSAccessException("Invalid HTTP response");
			} catch (IOException e) {
				throw new WSAccessException("Invalid HTTP response");
			}
		} else if (respStatus == 422) {
			// A 422 body is returned, but the response headers are not saved.
			try {
				data = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				throw new WSAccessException("Invalid HTTP response");
			} catch (IOException e) {
				throw new WSAccessException("Invalid HTTP response");
			}
		} else if (respStatus == 500) {
			// A 500 body is returned as well. Failing to read it raises WSBusinessException rather
			// than WSAccessException.
			try {
				data = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				throw new WSBusinessException("Invalid HTTP response");
			} catch (IOException e) {
				throw new WSBusinessException("Invalid HTTP response");
			}
		} else {
			// Every other status, such as 404 or 503, raises this same exception.
			throw new WSBusinessException("Request timedout");
		}
		return data;
	}

	/**
	 * A null stream is skipped, leaving jsonElement unchanged.
	 */
	private void convertToJsonElement(InputStream data) throws WSAccessException {
		if (data != null) {
			try {
				JsonReader jsonReader = new JsonReader(new InputStreamReader(
						data, Charset.forName("UTF-8")));
				// Lenient mode lets the reader accept input that strict JSON rejects, such as
				// unquoted names or single-quoted strings.
				jsonReader.setLenient(true);
				jsonElement = jsonParser.parse(jsonReader);
				System.out.println(jsonElement);
			} catch (JsonIOException e) {
				throw new WSAccessException(e);
			} catch (JsonSyntaxException e) {
				throw new WSAccessException(e);
			}
		}
	}

	private void parseServiceResponse() throws WSAccessException {
	}

	private HttpPost createHttpPostMethod(URI uri, String postDataString)
			throws WSAccessException {
		// No headers from requestHeaders are added here, so the request carries no JSON
		// Content-Type.
		HttpPost method = new HttpPost(uri);
		if (postDataString != null) {
			StringEntity se = null;
			try {
				se = new StringEntity(postDataString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new WSAccessException("Invalid HTTP request");
			}
			// Turning off Expect: 100-continue sends the body straight away instead of first
			// waiting for the server's go-ahead.
			method.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			method.setEntity(se);
		}
		return method;
	}

	private HttpPost createHttpPostMethod(URI uri,
			ArrayList<BasicNameValuePair> postData)
			throws WSAccessException {
		HttpPost method = new HttpPost(uri);
		// A null list yields a bare POST. An empty list still turns off expect-continue but
		// attaches no entity.
		if (postData != null) {
			if (!postData.isEmpty()) {
				try {
					method.setEntity(new UrlEncodedFormEntity(postData,
							"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new WSAccessException("Invalid HTTP request");
				}
			}
			method.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
		}
		return method;
	}

	private HttpPost createHttpFilePostMethod(URI uri,
			HashMap<String, String> postData) {
		HttpPost method = new HttpPost(uri);
		MultipartEntity reqEntity = new MultipartEntity();
		// The file is looked up with the exact key "file_path". The loop below matches that key
		// ignoring case, so a "FILE_PATH" entry would get this same file part.
		FileBody fileBody = new FileBody(new File(
				postData.get("file_path")));
		for (Map.Entry<String, String> me : postData.entrySet()) {
			try {
				if (!me.getKey().equalsIgnoreCase("file_path"))
					reqEntity.addPart(me.getKey(), new StringBody(me
							.getValue(), Charset.forName("UTF-8")));
				else
					reqEntity.addPart(me.getKey(), fileBody);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		method.setEntity(reqEntity);
		return method;
	}

	/**
	 * Content-Type is set first, so a Content-Type entry in requestHeaders replaces it. Entries
	 * with null values are skipped.
	 */
	private void setHeadersToRequest(HttpRequestBase method) {
		method.setHeader("Content-Type", "application/json");
		if (getRequestHeaders() != null && getRequestHeaders().size() > 0) {
			Iterator<String> mapKeyIterator = getRequestHeaders().keySet()
					.iterator();
			while (mapKeyIterator.hasNext()) {
				String hdrKey = mapKeyIterator.next();
				if (getRequestHeaders().get(hdrKey) != null) {
					String hdrKeyVal = getRequestHeaders().get(hdrKey)
							.toString();

					System.out.println(hdrKey + " - " + hdrKeyVal);

					method.setHeader(hdrKey, hdrKeyVal);
				}
			}
		}
	}

	@SuppressWarnings("resource")
	public HashMap<String, String> extractObjAsMapFromJSON(
			Reader reader) {
		// Returns null when reader is null or when Gson fails for any reason, because every
		// exception is swallowed.
		HashMap<String, String> result = null;
		Type collectionType = new TypeToken<HashMap<String, String>>() {
		}.getType();
		if (reader != null) {
			try {
				result = gson.fromJson(reader, collectionType);
			} catch (JsonIOException e) {
			} catch (Exception e) {
			}

		}
		return result;
	}

	public URI convertToURI(String url) throws URISyntaxException {
		return new URI(url);
	}

	/**
	 * Expects a signed four-digit offset just before ')'. For "/Date(1500000000000+0530)/", ms is
	 * 1500000000000 and the offset "+0530" adds 5h30m, which is 19800000 ms, giving 1500019800000.
	 */
	public static Date parseJsonDate(String jsDate) {
		int start = jsDate.indexOf('(') + 1;
		// The offset's sign ends the milliseconds; a '-' just after '(' is their own sign.
		int len = (jsDate.indexOf('-', start + 1) == -1) ? jsDate.indexOf('+') : jsDate
				.indexOf('-', start + 1);
		len = len - start;
		long ms = Long.parseLong(jsDate.substring(start, start + len));
		String offset = getJsonDateOffset(jsDate);
		char type = offset.charAt(0);
		// The offset's digits are read as hhmm: characters 1–2 are hours and characters 3–4 are
		// minutes.
		long msHours = (Integer.parseInt(offset.substring(1, 3))) * 60 * 60 * 1000;
		long msMinutes = (Integer.parseInt(offset.substring(3, 5))) * 60 * 1000;
		long msOffset = msHours + msMinutes;

		if (type == '+')
			ms += msOffset;
		else if (type == '-')
			ms -= msOffset;
		return new Date(ms); // convert milliseconds to date object
	}

	public static String toJsonDateLiteral(Date date) {
		return "/Date(" + date.getTime() + ")/";
	}

	/**
	 * Takes the five characters before ')', which are the sign followed by four digits.
	 */
	private static String getJsonDateOffset(String jsDate) {
		int start = jsDate.indexOf(')') - 5;
		int len = 5;
		return jsDate.substring(start, start + len);
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public JsonElement getRawJson() throws WSAccessException {
		return jsonElement;
	}

	/**
	 * Reads one member of the top-level JSON object, so jsonElement must already hold an object
	 * from an earlier request.
	 */
	public JsonElement getRequestedData(String fieldName)
			throws WSAccessException {
		JsonElement reqDataObj = null;
		if (getStatus() == 0) {
			reqDataObj = jsonElement.getAsJsonObject().get(fieldName);
		} else {
			parseServiceResponse();
		}
		return reqDataObj;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	private boolean isSecureTokenReqd() {
		return secureTokenReqd;
	}

	public void setSecureTokenReqd(boolean secureTokenReqd) {
		this.secureTokenReqd = secureTokenReqd;
	}

	/**
	 * Produces a literal that parseJsonDate reads back unchanged, because the "-0000" offset
	 * subtracts nothing.
	 */
	public String formatToWSDateFormat(Date dateVal) {
		return "/Date(" + formatDateToStrNoOffset(dateVal) + "-0000)/";
	}

	public void setHeader() {

	}

	/**
	 * Zeroes the seconds and milliseconds in UTC, so 1500000012345 ms becomes 1500000000000 (the
	 * whole minute).
	 */
	public String formatDateToStrNoOffset(Date dateVal) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTime(dateVal);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return Long.toString(cal.getTimeInMillis());
	}

	public void closeHttpclient() {
		httpClient.getConnectionManager().shutdown();
	}

	public Header[] getResponseHeaders() {
		return responseHeaders;
	}

	private void setResponseHeaders(Header[] responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	public HashMap<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	public void setRequestHeaders(HashMap<String, String> requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

}
