/*
 * Checked exception for web-service access failures. The services pass its message text to
 * receivers unchanged under ST1Constants.ERROR_MSG.
 */
package com.valrarix.st1.snepi.exceptions;

public class WSAccessException  extends Exception{

	private static final long serialVersionUID = 1L;

	public WSAccessException() {
		super();
	}

	public WSAccessException(String detailMessage) {
		super(detailMessage);
	}

	public WSAccessException(Throwable throwable) {
		super(throwable);
	}

	public WSAccessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
}
