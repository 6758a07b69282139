/*
 * Holds the fixed customer and product ids sent with requests and the full URL of each web-service
 * endpoint. Each URL is built by appending a script name to one base address.
 */
package com.valrarix.st1.snepi.utils;

/**
 * all webservice urls
 */
public class WebServices {
	
	/**
	 * customer id
	 */
	public static String CUSTOMERID = "YOUR_CUSTOMER_ID";

	/**
	 * product id
	 */
	public static String PRODUCTID = "YOUR_PRODUCT_ID";

	/**
	 * Read once when the class loads. The st1.host system property overrides the default base, and
	 * every URL below is concatenated from it at that point, so later property changes do not
	 * affect them.
	 */
	private static String HOST = System.getProperty("st1.host", "https://www.apptemplates.example/mobileapps/mobiletemplates/ST1/");

	public static String isLogin = HOST + "islogin.php";

	public static String login = HOST + "login.php";

	public static String category1 = HOST + "getcategory1.php";

	public static String homeservice = HOST + "st1service.php";

	public static String registerevent = HOST + "registerforevent.php";

	public static String registerstudent = HOST + "registerstudent.php";

	/**
	 * Resolves to the same login.php as login.
	 */
	public static String examlogin = HOST + "login.php";

	public static String startexam = HOST + "startexam.php";

	public static String submitexam = HOST + "submitexam.php";

	public static String ssscontact = HOST + "ssscontact.php";

	public static String classcategory = HOST + "getclasscategory.php";

	public static String classesbymonth = HOST + "getclassesbymonth.php";

	public static String classesbyagenda = HOST + "getclassesbyagenda.php";

	public static String classesbycat = HOST + "getclassesbycat.php";

	public static String appoint_time = HOST + "getappoint_timings.php";

	public static String take_appoint = HOST + "take_appointment.php";

	public static String push = HOST + "pushregister.php";

	public static String thumb = HOST + "thumb.php";

}
