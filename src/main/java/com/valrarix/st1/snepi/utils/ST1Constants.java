package com.valrarix.st1.snepi.utils;

/**
 * Constants class
 */
public class ST1Constants {

	/**
	 * No error
	 */
	public static final int NO_ERROR = 0;

	/*
	 * status code for access exception
	 */
	public static int accessErrorCode = 400;

	/*
	 * Business error
	 */
	public static String businessError = "Some thing went wrong please try again later.";

	/*
	 * network error
	 */
	public static String networkError = "Network Not Available.";

	/**
	 * ERROR and ERROR_MSG are the extra keys used in service result broadcasts. ERROR holds
	 * WS_ACCESS_EXCEPTION (1), CONNECTION_EXCEPTION (2) or APP_EXCEPTION (3), so these codes must
	 * stay distinct.
	 */
	public static String ERROR = "ERROR";

	public static String NETWORK_ERROR = "NETWORK_ERROR";

	public static int WS_ACCESS_EXCEPTION = 1;

	public static int CONNECTION_EXCEPTION = 2;

	public static String APP_ERROR = "APP_ERROR";

	public static int APP_EXCEPTION = 3;

	/*
	 * for error message
	 */
	public static final String ERROR_MSG = "ERROR_MSG";

	/**
	 * project sender ID
	 */
	public static String GCM_SENDER_ID = "Your-Sender-ID";

}
