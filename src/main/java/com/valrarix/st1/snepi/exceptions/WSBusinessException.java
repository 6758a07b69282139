/*
 * Checked exception for business-level web-service failures. The services report it with the fixed
 * ST1Constants.businessError text instead of its own message.
 */
package com.valrarix.st1.snepi.exceptions;

public class WSBusinessException  extends Exception{

	private static final long serialVersionUID = 1L;
	
	public WSBusinessException() {
		super();
	}

	public WSBusinessException(String detailMessage) {
		super(detailMessage);
	}

	public WSBusinessException(Throwable throwable) {
		super(throwable);
	}

	public WSBusinessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
}
