/*
 * Stand-in for Google Play services (not served in a form this app can use): the status code it reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
