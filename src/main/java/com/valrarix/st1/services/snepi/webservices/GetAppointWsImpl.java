/*
 * Fetches appointment timings. retrieveAppointTimes form-posts the pairs to
 * WebServices.appoint_time and decodes the JSON array into timingData, which getTimingsData
 * returns. The HTTP client is always shut down in a finally block, even when an exception is
 * thrown.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valrarix.st1.snepi.data.TimingData;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetAppointWsImpl extends BaseWsImpl {
	private ArrayList<TimingData> timingData;

	public ArrayList<TimingData> getTimingsData() {
		return timingData;
	}

	/**
	 * Request headers are cleared before posting. A URI syntax error becomes WSAccessException,
	 * and a WSBusinessException is rethrown with only its message.
	 */
	public void retrieveAppointTimes(ArrayList<BasicNameValuePair> postData) throws WSAccessException,
			WSBusinessException {
		try {
			this.setRequestHeaders(null);
			this.postJSONData(postData, this.convertToURI(WebServices.appoint_time));
			JsonElement rawJson = this.getRawJson();
			extractTimings(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			throw new WSBusinessException(e.getMessage());
		} finally {
			this.closeHttpclient();
		}
	}

	private void extractTimings(JsonElement obj) {
		Type dataListType = new TypeToken<List<TimingData>>() {
		}.getType();
		// The response must be a JSON array of timing objects. A null body leaves timingData null.
		timingData = gson.fromJson(obj, dataListType);
	}

}
