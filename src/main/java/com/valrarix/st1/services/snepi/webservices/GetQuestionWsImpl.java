/*
 * Fetches exam questions. retrieveQuestions form-posts the pairs to WebServices.startexam and
 * decodes the JSON array into questionsData, which getQuestionsData returns. The HTTP client is
 * always shut down in a finally block, even when an exception is thrown.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valrarix.st1.snepi.data.QuestionsData;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQuestionWsImpl extends BaseWsImpl {
	private ArrayList<QuestionsData> questionsData;

	public ArrayList<QuestionsData> getQuestionsData() {
		return questionsData;
	}

	/**
	 * Request headers are cleared before posting. A URI syntax error becomes WSAccessException,
	 * and a WSBusinessException is rethrown with only its message, dropping its cause.
	 */
	public void retrieveQuestions(ArrayList<BasicNameValuePair> postData) throws WSAccessException,
			WSBusinessException {
		try {
			this.setRequestHeaders(null);
			this.postJSONData(postData, this.convertToURI(WebServices.startexam));
			JsonElement rawJson = this.getRawJson();
			extractQuestions(rawJson);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			throw new WSBusinessException(e.getMessage());
		} finally {
			this.closeHttpclient();
		}
	}

	private void extractQuestions(JsonElement obj) {
		Type dataListType = new TypeToken<List<QuestionsData>>() {
		}.getType();
		// The response must be a JSON array of question objects. A null body makes questionsData
		// null.
		questionsData = gson.fromJson(obj, dataListType);
	}

}
