/*
 * Fetches content for the home screens from one endpoint. retrieveHomeData posts the form pairs to
 * WebServices.homeservice, then uses display_type together with a marker text in the reply to pick
 * which typed field to fill. It returns a label naming that field, and the caller then reads the
 * field through the matching getter. Fields that were not chosen keep their earlier values. The
 * HTTP client is shut down in a finally block.
 */
package com.valrarix.st1.services.snepi.webservices;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valrarix.st1.snepi.data.AboutusData;
import com.valrarix.st1.snepi.data.ContactusData;
import com.valrarix.st1.snepi.data.EventsListData;
import com.valrarix.st1.snepi.data.HomeData;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;
import com.valrarix.st1.snepi.utils.WebServices;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HomeWsImpl extends BaseWsImpl {
	private HomeData homeData;
	private AboutusData aboutData;
	private ContactusData contactusData;
	/**
	 * Raw list of maps, each holding lists of string maps. The service and teacher replies are
	 * kept in this untyped shape.
	 */
	private List<Map<String, List<Map<String, String>>>> serviceList;
	private List<Map<String, List<Map<String, String>>>> teacherList;
	private EventsListData eventsList;

	public HomeData getHomeData() {
		return homeData;
	}

	public AboutusData getAboutusData() {
		return aboutData;
	}

	public ContactusData getContactusData() {
		return contactusData;
	}

	public List<Map<String, List<Map<String, String>>>> getServiceList() {
		return serviceList;
	}

	public List<Map<String, List<Map<String, String>>>> getTeacherList() {
		return teacherList;
	}

	public EventsListData getEventsList() {
		return eventsList;
	}

	/**
	 * display_type must be non-null. A reply that matches no branch returns null and fills no
	 * field.
	 */
	public String retrieveHomeData(ArrayList<BasicNameValuePair> postData, String display_type)
			throws WSAccessException, WSBusinessException, Exception {
		String result = null;
		try {
			this.setRequestHeaders(null);
			this.postJSONData(postData, this.convertToURI(WebServices.homeservice));
			JsonElement rawJson = this.getRawJson();
			// Tests run in order, so a type-2 reply that contains both "aboutus_txt" and
			// "home_txt" is treated as about data. Likewise, a type-1 reply that contains both
			// "serviceid" and "teacher_id" is treated as services.
			if (display_type.equals("2") && rawJson.toString().contains("aboutus_txt")) {
				extractAboutData(rawJson);
				return "about";
			} else if (display_type.equals("2") && rawJson.toString().contains("home_txt")) {
				extractHomeData(rawJson);
				return "home";
			} else if (display_type.equals("1") && rawJson.toString().contains("serviceid")) {
				extractServiceData(rawJson);
				return "service";
			} else if (display_type.equals("1") && rawJson.toString().contains("teacher_id")) {
				extractTeacherData(rawJson);
				return "teachers";
			} else if (display_type.equals("6") && rawJson.toString().contains("\"events\"")) {
				extractEventsData(rawJson);
				return "events";
			} else if (display_type.equals("5") && rawJson.toString().contains("website_img")) {
				extractContactData(rawJson);
				return "contactus";
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new WSAccessException(e.getMessage());
		} catch (WSBusinessException e) {
			throw new WSBusinessException(e.getMessage());
		} finally {
			// This runs after each early return above too, so the client is shut down on every
			// path.
			this.closeHttpclient();
		}

		return result;
	}

	private void extractHomeData(JsonElement obj) {
		homeData = gson.fromJson(obj, HomeData.class);
	}

	private void extractAboutData(JsonElement obj) {
		aboutData = gson.fromJson(obj, AboutusData.class);
	}

	private void extractContactData(JsonElement obj) {
		contactusData = gson.fromJson(obj, ContactusData.class);
	}

	private void extractServiceData(JsonElement obj) {
		// Each element is an object whose values are arrays of string-to-string objects. Gson
		// decodes into plain lists and maps for these types.
		Type serviceType = new TypeToken<List<Map<String, List<Map<String, String>>>>>() {
		}.getType();
		serviceList = gson.fromJson(obj, serviceType);
	}

	private void extractTeacherData(JsonElement obj) {
		Type teacherType = new TypeToken<List<Map<String, List<Map<String, String>>>>>() {
		}.getType();
		teacherList = gson.fromJson(obj, teacherType);
	}

	private void extractEventsData(JsonElement obj) {
		eventsList = gson.fromJson(obj, EventsListData.class);
	}

}
